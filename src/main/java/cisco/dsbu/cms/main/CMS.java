/*
 * Builds the Swing applet shell for cluster management. init wires one CMSContext into the menu
 * bar, tool bar, desktop, status bar, print actions, session service and help system. It then
 * starts startup either at once through a StartupThread or later through a RootComponentListener;
 * startup queues a StartupTask, which calls registerClusterServices to register polled adapters
 * named clusterdata, ActualSpeedAdapter, clusterLED and ipaddresses. Cluster data changes come
 * back through onStatusChanged, which re-runs menu and tool bar enablement through
 * isDeviceKnownFrom. The static accessors let the startup helpers reach private fields, and stop
 * closes frames, stops those four pollers and resets shared static state.
 */
package cisco.dsbu.cms.main;

import cisco.dsbu.cms.boot.external.CMSApplet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.util.Arrays;
import java.util.List;

import javax.swing.JApplet;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import unnamed.SharedState;
import unnamed.PollingTask;
import unnamed.CMSMenuBar;
import unnamed.StatusBar;
import unnamed.HelpSystem;
import unnamed.MenuAction;
import unnamed.Desktop;
import unnamed.AvailabilityException;
import unnamed.MenuStateSource;
import unnamed.DataException;
import unnamed.ClusterLedAdapter;
import unnamed.IpAddressAdapter;
import unnamed.ActualSpeedAdapter;
import unnamed.ClusterDataAdapter;
import unnamed.ClusterData;
import unnamed.ServerConfig;
import unnamed.SharedCache;
import unnamed.AdapterException;
import unnamed.DeviceInfo;
import unnamed.DataListener;
import unnamed.PrintActions;
import unnamed.SessionService;
import unnamed.CMSFrame;
import unnamed.Log;
import unnamed.CMSToolBar;
import unnamed.WindowCloser;
import unnamed.DataItem;
import unnamed.GlassPaneKeyAdapter;
import unnamed.StartupThread;
import unnamed.GlassPaneMouseAdapter;
import unnamed.CMSWindowAdapter;
import unnamed.CMSContext;
import unnamed.InteractionModeMenu;
import unnamed.SpeedListener;

public final class CMS extends JApplet
  implements CMSApplet, DataListener, MenuStateSource, WindowCloser {

    /**
     * Protected so that StartupTask, in the same package, can log through CMS.log.
     */
    protected static Log log = Log.getLog(2);
    /**
     * Static, so every CMS instance in the VM shares this adapter; it is attached to the glass
     * pane in the constructor.
     */
    public static MouseAdapter mouseHandler = new GlassPaneMouseAdapter();
    public static KeyAdapter keyHandler = new GlassPaneKeyAdapter();
    /**
     * Starts as this; if setRootApplet is called before init, init nests this applet in the other
     * applet's content pane and builds the context from that applet.
     */
    private CMSApplet rootApplet;
    private CMSContext controller;
    private Toolkit toolkit;
    private Component glassPane;
    private WindowAdapter windowListener;
    /**
     * While true, setCursor drops every cursor change.
     */
    private boolean cursorLocked;
    /**
     * Handed to CMSMenuBar together with menuLabels, exactly as written, with fully qualified
     * names and short names side by side.
     */
    public final String menuMapClassNames[] = {
        "wo", "hn", "cisco.dsbu.cms.l3.L3MenuMap", "cisco.dsbu.cms.acl.AclMenuMap",
        "cisco.dsbu.cms.qos.QoSMenuMap", "go", "to",
        "cisco.dsbu.cms.routing.unicast.UnicastMenuMap", "cisco.dsbu.cms.routing.multicast.MulticastMenuMap", "dd",
        "cisco.dsbu.cms.vlanmap.VmMenuMap", "cisco.dsbu.cms.syslog.SyslogMenuMap"
    };
    /**
     * Each entry is a '>'-separated menu path, and the same string serves as the action key for
     * PrintActions, HelpSystem topics, menuBar.setItem and the capability lookup in isDeviceKnown,
     * so renaming one here means renaming it everywhere.
     */
    private final String menuLabels[] = {
        ">CMS>Page Setup...", ">CMS>Print Preview...", ">CMS>Print...", ">CMS>-----", ">CMS>Interaction Mode", ">CMS>-----", ">CMS>Preferences...", ">Administration>IP Addresses...", ">Administration>SNMP...", ">Administration>System Time...", ">Administration>HTTP Port...", ">Administration>Users and Passwords...",
        ">Administration>Console Baud Rate...", ">Administration>-----", ">Administration>MAC Addresses...", ">Administration>ARP...", ">Administration>-----", 
		">Administration>Save Configuration...", ">Administration>Restore Configuration...", ">Administration>Software Upgrade...", ">Administration>LRE Software Upgrade...",
		">Administration>System Reload...", ">Administration>Event Notification...", ">Cluster>Create Cluster...", ">Cluster>Delete Cluster...", ">Cluster>-----", ">Cluster>Add To Cluster...", ">Cluster>Remove From Cluster...", ">Cluster>-----", ">Cluster>Standby Command Switches...", ">Cluster>-----", ">Cluster>Hop Count...",
        ">Cluster>Cluster Manager...", ">Device>Device Manager...",">Device>Host Name...", ">Device>-----", ">Device>STP...", ">Device>STP Backbone Fast...", ">Device>CGMP...",
        ">Device>IGMP Snooping...", ">Device>802.1X...", ">Device>-----", ">Device>ACL...", ">Device>Security Wizard...", ">Device>QoS>Auto-QoS...", ">Device>QoS>Enable/Disable...", ">Device>QoS>Trust Settings...", ">Device>QoS Queues...", ">Device>QoS>Queues...", ">Device>QoS>Maps...", ">Device>QoS>Classes...",
        ">Device>QoS>Aggregate Policers...", ">Device>QoS>Policies...", ">Device>QoS>Statistics...", ">Device>Voice Wizard...", ">Device>AVVID Wizards>Voice...", ">Device>AVVID Wizards>Video...", ">Device>AVVID Wizards>Data...", ">Device>-----",
        ">Device>IP Routing>Protocols...", ">Device>IP Routing>Static Routing...", ">Device>IP Routing>Equal- and Unequal-Cost Routing...", ">Device>-----", ">Device>IP Multicast Wizard...", ">Device>IP Multicast Routing...", ">Device>-----",
        ">Device>Router Redundancy...", ">Device>Fallback Bridging...", ">Device>LRE Profiles...", ">Device>LRE Rate Selection...", ">Port>Port Settings...", ">Port>Port Search...", ">Port>Port Security...", ">Port>EtherChannels...",
        ">Port>SPAN...", ">Port>Protected Port...", ">Port>Flooding Control...", ">Port>Root Guard...", ">VLAN>VLAN...", ">VLAN>Management VLAN...", ">VLAN>VTP...", ">VLAN>VMPS...", ">VLAN>VLAN Maps...", ">VLAN>Voice VLAN...", ">Reports>Inventory...", ">Reports>-----",
        ">Reports>Port Statistics...", ">Reports>Bandwidth Graphs...", ">Reports>Link Graphs...", ">Reports>Link Reports...", ">Reports>-----", ">Reports>QoS Reports...", ">Reports>QoS Graphs...", ">Reports>-----", ">Reports>Router Reports...", ">Reports>-----", ">Reports>Multicast Report...", ">Reports>Fallback Bridging...", ">Reports>Resource Monitor...", ">Reports>System Messages...", ">View>Refresh",
        ">View>-----", ">View>Front Panel...", ">View>Arrange Front Panel...", ">View>-----", ">View>Topology...", ">View>Topology Options...", ">View>Automatic Topology Layout", ">View>Save Topology Layout", ">Window", ">Help>Overview...", ">Help>What's New?...", ">Help>-----", ">Help>Help For Active Window...",
        ">Help>Contents...", ">Help>Legend...", ">Help>-----", ">Help>About..."
    };
    /**
     * Uses the same path keys as menuLabels, so updateItems enables a tool bar button under the
     * same rule as the menu item with that key.
     */
    private final String toolBarLabels[] = {
        ">CMS>Print...", ">CMS>Preferences...", ">CMS>-----", ">Administration>Save Configuration...", ">Administration>Software Upgrade...", ">Administration>-----", ">Port>Port Settings...",
        ">VLAN>VLAN...", ">Reports>Inventory...", ">Reports>-----", ">View>Refresh", ">View>Front Panel...", ">View>Topology...", ">View>Topology Options...", ">View>Save Topology Layout",
        ">View>-----", ">Help>Legend...", ">Help>Help For Active Window...", ">Help>-----", ">CMS>Interaction Mode"
    };
    /**
     * Keys that isDeviceKnown treats as always available, whatever devices the network reports.
     */
    private final String helpMenuLabels[] = {
        ">CMS>Page Setup...", ">CMS>Print Preview...", ">CMS>Print...", ">Window", ">Help>Overview...", ">Help>Help For Active Window...", ">Help>Contents...",
        ">Help>Legend...", ">Help>About..."
    };
	private List helpMenuList;
	private CMSMenuBar menuBar;
	private CMSToolBar toolBar;
	private HelpSystem helpSystem;


    /**
     * Runs before init, so the glass pane listeners and the window adapter exist before any host
     * window is known.
     */
    public CMS() {
        super();
	    rootApplet = this; 
	    new JSplitPane();
        toolkit = Toolkit.getDefaultToolkit();
        glassPane = getGlassPane();
        glassPane.addMouseListener(mouseHandler);
        glassPane.addKeyListener(keyHandler);
        windowListener = new CMSWindowAdapter(this);		
    }

    public void init() {
		// Only true when setRootApplet supplied another applet before init.
		if(rootApplet != this){
			rootApplet.getContentPane().add(this);
		}
		// The ancestor is null when the applet is not yet inside a window; then no window listener
		// is attached.
		Window window = SwingUtilities.getWindowAncestor(this);
		if(window != null) {
			window.addWindowListener(windowListener);
		}
		// The context must exist before initHost and before every UI part, since each of them is
		// built from it.
		controller = new CMSContext(rootApplet);
		initHost();
        log.info("CMS applet is initializing...");
        ServerConfig.setContext(controller);
		helpMenuList = Arrays.asList(helpMenuLabels);
        menuBar = new CMSMenuBar(controller, menuLabels, menuMapClassNames);
        setJMenuBar(menuBar.getMenuBar());
        toolBar = new CMSToolBar(controller, toolBarLabels);
        // The "North", "Center" and "South" strings are BorderLayout regions of the content pane.
        getContentPane().add(toolBar.getComponent(), "North");
        menuBar.setToolBar(toolBar);
        Desktop windowArea = new Desktop(controller);
        controller.setDesktop(windowArea);
        getContentPane().add(windowArea, "Center");
        controller.statusBar = new StatusBar();
        // The status bar is still created and added when hidden, because the adapters registered
        // later bind to it.
        controller.statusBar.setShown(!controller.hidesStatusBar());
        getContentPane().add(controller.statusBar, "South");
        new PrintActions(controller, ">CMS>Page Setup...", ">CMS>Print Preview...", ">CMS>Print...");
        controller.setSessionService(new SessionService(controller));
        helpSystem = new HelpSystem(controller, "cms.toc", "cms.inx");
        helpSystem.addWindowHelp(">Help>Help For Active Window...");
        helpSystem.addTopic(">Help>Overview...", "ui");
        helpSystem.addTopic(">Help>What's New?...", "uichange");
        helpSystem.addTopic(">Help>Contents...", "");
        helpSystem.addTopic(">Help>Legend...", "leghelp");
        // The ">Window" and ">CMS>Interaction Mode" paths in menuLabels are filled here with live
        // components: the desktop's window menu and an InteractionModeMenu.
        menuBar.setItem(">Window", windowArea.getWindowMenu());
        menuBar.setItem(">CMS>Interaction Mode", new InteractionModeMenu(controller));
        // First enablement pass, made before any cluster data is loaded; StartupTask and
        // onStatusChanged repeat it once data is there.
        menuBar.updateItems(this, null);
        toolBar.updateItems(this, null);
        // A deferred start hands startup to a component listener on the root applet instead of
        // starting a thread now.
        if(!controller.isStartupDeferred()) {
	        new StartupThread(this).start();
        } else {
	        rootApplet.addComponentListener(new RootComponentListener(this));
        }
    }

    /**
     * Reached through runStartup; it installs the polling task first, then queues StartupTask so
     * that adapter registration and preference loading run on the data manager's work queue rather
     * than on the caller's thread.
     */
    private void startPollingTask() {
        controller.setPollingTask(new PollingTask());
        controller.getDataManager().getWorkQueue().enqueue(new StartupTask(this));
    }

    public void destroy() {
    }

    /**
     * Protected and called from init, so a subclass can supply another host; by default it is the
     * host part of the codebase.
     */
    protected void initHost() {
        ServerConfig.setHost(controller.getCodeBase().getHost());
    }

    /**
     * Each adapter is bound to the shared connection and status bar and then registered. Failures
     * are caught and logged per adapter, so one failed registration does not stop the others.
     * Within the clusterdata block, a DataException skips the rest of that block.
     */
    protected void registerClusterServices() {
        try {
            int cgi_port = controller.getCodeBase().getPort();
            // A codebase without an explicit port reports -1, so the logged port becomes 80;
            // cgi_port is used only in the log line.
            if(cgi_port == -1) {
                cgi_port = 80;
			}
			String file = controller.getCodeBase().getFile();
			if(file.length() > 0) {
				log.info("CMS: HTTP codebase file - " + file);
			} else {
				file = "";
			}
	        log.info("CMS: Host - " + controller.getCodeBase().getHost() + " port - " + cgi_port + " file - " + file);
	        ClusterDataAdapter ca = new ClusterDataAdapter(controller);
	        ca.bind(controller.getConnection(), controller.statusBar);
	        // An AdapterException from initialize is only logged, and the adapter is still
	        // registered below.
	        try {
	            ca.initialize();
	        } catch(AdapterException me) {
	            log.error("Exception when registering clusteradapter - " + me);
	        }
	        // Intervals are in seconds, as StartupTask's minutes*60 shows: 1800 is 30 minutes
	        // until StartupTask applies the preference (default 5 minutes, 300).
	        controller.getDataManager().register(ca, "clusterdata", 1800);
		} catch (DataException de) {
			log.error("Error while registering [clusterdata] - "+de);
        }
        ActualSpeedAdapter aa = new ActualSpeedAdapter(controller);
        aa.bind(controller.getConnection(), controller.statusBar);
        aa.setSpeedListener(new SpeedListener(this));
        try {
            // The speed adapter takes the clusterdata interval as read at this moment, which is
            // 1800 right after the registration above.
            controller.getDataManager().register(aa, "ActualSpeedAdapter", controller.getDataManager().getPollInterval("clusterdata"));
        } catch (DataException de) {
            log.error("Exception when registering ActualSpeedAdapter - " + de);
        }
        try {
            // Listening makes onStatusChanged fire for clusterdata, and refresh requests a load
            // now instead of waiting one interval.
            controller.getDataManager().addListener("clusterdata", this);
            controller.getDataManager().refresh("clusterdata");
        } catch(DataException me) {
            log.info("CMS: Unable to register listener for [clusterdata]: " + me);
        }
        ClusterLedAdapter led_ca = new ClusterLedAdapter(controller);
        led_ca.bind(controller.getConnection(), controller.statusBar);
        try {
            // 180 seconds, i.e. 3 minutes, until StartupTask applies the LED preference.
            controller.getDataManager().register(led_ca, "clusterLED", 180);
        } catch(DataException me) {
            log.error("Exception when registering clusterLED - " + me);
        }
		IpAddressAdapter ipAdapter = new IpAddressAdapter(controller);
		ipAdapter.bind(controller.getConnection(), controller.statusBar);
		try {
			controller.getDataManager().register(ipAdapter, "ipaddresses", 1800);
		} catch(DataException de) {
			log.error("Exception when registering ipaddresses - "+de);
		}
    }

    public void setCursor(Cursor cursor) {
        if(!cursorLocked)
            super.setCursor(cursor);
    }

    /**
     * While visible, the glass pane lies over the content, and the shared mouse and key adapters
     * receive input on it.
     */
    protected void setGlassPaneVisible(boolean visible) {
        glassPane.setVisible(visible);
    }

    /**
     * Help keys are always available. Any other key is available as soon as one reported device
     * has a capability named by that exact path string, and unavailable if none has, including
     * when the device array is empty. For example, ">Port>SPAN..." is enabled only if some
     * device's hasCapability(">Port>SPAN...") is true. A null device list throws instead of
     * returning false.
     */
    private boolean isDeviceKnown(String name) throws AvailabilityException {
	    // these entries are available regardless of the devices in the network
	    if(helpMenuList.contains(name)){
			return true;
		}
        boolean knownDevice = false;
        DeviceInfo devices[] = controller.getDevices();
	    if(devices == null){
		    throw new AvailabilityException("Unable to determine devices in network");
	    }
        for(int i = 0; i < devices.length; i++)
            if(devices[i].hasCapability(name)) {
                knownDevice = true;
                break;
            }

        return knownDevice;
    }

    /**
     * Menu and tool bar enablement comes in through this MenuStateSource method; it matches on the
     * action's key string.
     */
    public boolean isDeviceKnownFrom(MenuAction action) throws AvailabilityException {
        return isDeviceKnown(action.getKey());
    }

    /**
     * Only ClusterData updates re-run enablement; any other data item is ignored.
     */
    public void onStatusChanged(DataItem data) {
        if(data instanceof ClusterData) {
            menuBar.updateItems(this, null);
            toolBar.updateItems(this, null);
        }
    }

    /**
     * Closes all CMSFrame windows, stops all polling and clears shared static state, so a
     * later start in the same VM does not see stale data. A polling stop error is ignored.
     */
    public void stop() {
        // The walk starts at the applet's direct children and descends through closeWindows.
        Component components[] = getComponents();
        for(int i = 0; i < components.length; i++)
            closeWindows(components[i]);

        // These names must match the ones registered in registerClusterServices, or that poller
        // keeps running.
        for(String name : new String[] {"clusterdata", "ActualSpeedAdapter", "clusterLED", "ipaddresses"}) {
            try {
                controller.getDataManager().stopPolling(name);
            } catch(DataException e) {
            }
        }
        SharedState.reset();
        SharedCache.reset();
    }

    /**
     * Depth-first walk: a CMSFrame is closed and its children are still searched, so nested frames
     * close too. An exception from close is swallowed so the walk goes on, and a non-Container
     * argument does nothing.
     */
    public void closeWindows(Component window) {
        if(window instanceof Container) {
            Component children[] = ((Container)window).getComponents();
            for(int i = 0; i < children.length; i++) {
                if(children[i] instanceof CMSFrame) {
                    System.out.println("Closing window : " + ((CMSFrame)children[i]).getTitle());
                    try {
                        ((CMSFrame)children[i]).close();
                    } catch(Exception e) {
                    }
                }
                closeWindows(children[i]);
            }

        }
    }

    /**
     * Takes effect only if called before init, which reads rootApplet to nest this applet and to
     * build the context.
     */
    public void setRootApplet(CMSApplet rootApplet) {
		this.rootApplet = rootApplet;
	}

	/**
	 * These static accessors give same-package startup code access to private fields; the menu
	 * bar, tool bar and controller are null before init.
	 */
	public static CMSContext getController(CMS cms) {
		return cms.controller;
	}

	public static void runStartup(CMS cms) {
	    cms.startPollingTask();
	}

	public static CMSMenuBar getMenuBar(CMS cms) {
		return cms.menuBar;
	}

	public static CMSToolBar getToolBar(CMS cms) {
		return cms.toolBar;
	}

	/**
	 * Replaces the help system and returns the given instance; StartupTask uses it to swap help
	 * sets.
	 */
	public static HelpSystem setHelpSystem(CMS cms, HelpSystem helpSystem) {
	    cms.helpSystem = helpSystem;
		return helpSystem;
	}

	public static HelpSystem getHelpSystem(CMS cms) {
		return cms.helpSystem;
	}
}
