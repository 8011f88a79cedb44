/*
 * Runs the deferred part of CMS startup on the data manager's work queue. It registers the cluster
 * adapters, refreshes enablement, applies the polling preferences, runs InitialSetup then
 * FinalSetup, and opens the start windows. It reaches CMS state only through CMS's static
 * accessors.
 */
package cisco.dsbu.cms.main;

import unnamed.HelpSystem;
import unnamed.ActionDispatcher;
import unnamed.DataException;
import unnamed.ClusterData;
import unnamed.DeviceInfo;
import unnamed.FinalSetup;
import unnamed.InitialSetup;
import unnamed.CMSPreferences;

public class StartupTask implements Runnable {

	private final CMS cms;

	public StartupTask(CMS cms) {
		this.cms = cms;
	}

	public void run(){
		cms.registerClusterServices();
		CMS.getMenuBar(cms).updateItems(cms, null);
		CMS.getToolBar(cms).updateItems(cms, null);
		try {
			// If get throws DataException, the preferences, both setups and the start windows are
			// all skipped, and the failure is only logged.
			ClusterData clusterData = (ClusterData)CMS.getController(cms).getDataManager().get("clusterdata");
			DeviceInfo device = clusterData.getDevice();
			CMSPreferences preferences = CMSPreferences.getInstance();
			String prefValue = preferences.get("clusterdatapolling", "5");
			// Preferences are in minutes and are converted to seconds; the default "5" gives 300.
			int minutes = Integer.parseInt(prefValue);
			CMS.log.info("CMS: cluster data polling interval preference is "+minutes+" minutes");
			CMS.getController(cms).getDataManager().setPollInterval("clusterdata", minutes*60);
			prefValue = preferences.get("leddatapolling", "5");
			minutes = Integer.parseInt(prefValue);
			CMS.log.info("CMS: led data polling interval preference is "+minutes+" minutes");
			CMS.getController(cms).getDataManager().setPollInterval("clusterLED", minutes*60);
			CMS.log.info("CMS: ip addresses polling interval preference is "+minutes+" minutes");
			CMS.getController(cms).getDataManager().setPollInterval("ipaddresses", minutes*60);
			InitialSetup.apply(CMS.getController(cms));
			FinalSetup.apply(CMS.getController(cms));
			// The defaults are front panel off and topology on.
			boolean startUpWithFP = Boolean.parseBoolean(preferences.get("StartupFP","false"));
			boolean startUpWithTG = Boolean.parseBoolean(preferences.get("StartupTopo", "true"));
			// A device with this capability never opens the front panel at start, and the help
			// system is rebuilt from another help set with the same topic keys as in init, minus
			// What's New.
			if(device.hasCapability("is_ics7750_ssp")){
				startUpWithFP = false;
				CMS.setHelpSystem(cms, new HelpSystem(CMS.getController(cms), "g_cms.toc", "g_cms.inx"));
				CMS.getHelpSystem(cms).addWindowHelp(">Help>Help For Active Window...");
				CMS.getHelpSystem(cms).addTopic(">Help>Overview...", "ui");
				CMS.getHelpSystem(cms).addTopic(">Help>Contents...", "");
				CMS.getHelpSystem(cms).addTopic(">Help>Legend...", "leghelp");
			}
			ActionDispatcher dispatcher = CMS.getController(cms).getActionDispatcher();
			if(startUpWithFP){
				dispatcher.dispatch(">View>Front Panel...");
			}
			// Topology opens only when the cluster data reports a cluster.
			if(startUpWithTG && clusterData.isCluster()){
				dispatcher.dispatch(">View>Topology...");
			}
		} catch(DataException d) {
			CMS.log.info("CMS: Unable to read or set polling interval preferences - " + d.toString());
		}
	}
}
