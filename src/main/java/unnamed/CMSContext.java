/*
 * Holds one applet's shared parts. It reads the applet's parameters and code base, owns the data
 * manager and action dispatcher it creates itself, and keeps the desktop, session service and
 * polling task that are set later. Other classes in the package reach the status bar and polling
 * task directly. DataManager schedules its polls on pollingTask, so that field must be set before
 * any adapter is registered.
 */
package unnamed;

import cisco.dsbu.cms.boot.external.CMSApplet;

import java.net.URL;

/** What the applet's parts share: its parameters, desktop, data and actions. */
public class CMSContext {

	public StatusBar statusBar;
	PollingTask pollingTask;
	private final CMSApplet applet;
	private final DataManager dataManager = new DataManager(this);
	private final ActionDispatcher actionDispatcher = new ActionDispatcher();
	private Desktop desktop;
	private SessionService sessionService;

	public CMSContext(CMSApplet applet) {
		this.applet = applet;
	}

	public URL getCodeBase() {
		return applet.getCodeBase();
	}

	public boolean hidesStatusBar() {
		// Only the exact value "true" counts; a missing parameter gives null and so false.
		return "true".equals(applet.getParameter("hideStatusBar"));
	}

	public boolean isStartupDeferred() {
		return "true".equals(applet.getParameter("deferStartup"));
	}

	public void setDesktop(Desktop desktop) {
		this.desktop = desktop;
	}

	public Desktop getDesktop() {
		return desktop;
	}

	public void setSessionService(SessionService sessionService) {
		this.sessionService = sessionService;
	}

	public void setPollingTask(PollingTask pollingTask) {
		this.pollingTask = pollingTask;
	}

	public DataManager getDataManager() {
		return dataManager;
	}

	public Connection getConnection() {
		// Builds a fresh Connection on each call; it holds only the code base, so there is nothing
		// to share.
		return new Connection(getCodeBase());
	}

	public ActionDispatcher getActionDispatcher() {
		return actionDispatcher;
	}

	public DeviceInfo[] getDevices() {
		DataItem item = SharedCache.get("clusterdata");
		// Looks in the shared cache, not the data manager, so it gives null until a ClusterData
		// item has been cached under "clusterdata".
		return item instanceof ClusterData ? ((ClusterData)item).getDevices() : null;
	}
}
