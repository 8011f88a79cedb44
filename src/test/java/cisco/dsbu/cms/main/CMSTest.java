/*
 * Runs the applet in a real JFrame with a proxy AppletStub that serves files from a temporary
 * folder as the code base and parameters from a map. Each test writes the documents it needs,
 * starts the applet, waits for startup through the work queue and the event thread, then checks
 * menus, status bar, data, help, printing, windows or shutdown. Startup is deferred by default, so
 * it runs only once the window is shown. A counter registered under ">View>Topology..." records
 * how often that key is dispatched.
 */
package cisco.dsbu.cms.main;

import static org.junit.Assert.*;

import java.applet.AppletStub;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.prefs.Preferences;

import javax.swing.*;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.*;

/** A test a job of the applet, through its startup as the host runs it. */
public class CMSTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Registration names whose cached items must be gone after stop.
	 */
	private static final String[] POLLED = {"clusterdata", "ActualSpeedAdapter", "clusterLED", "ipaddresses"};
	/**
	 * A mutable copy of Map.of, so tests can add parameters such as hideStatusBar.
	 */
	private final Map<String, String> params = new HashMap<>(Map.of("deferStartup", "true"));
	private final AtomicInteger topologies = new AtomicInteger();
	private JFrame frame;

	@Before
	public void setUp() throws Exception {
		// Clears stored preferences and the static cache so one test's state does not reach the
		// next.
		Preferences.userRoot().node("cms").clear();
		SharedCache.reset();
		// Writes every help page and index, plus the LED and address documents, so only
		// clusterdata, written per test, decides whether the switch is readable.
		for(String name : new String[] {"ui.html", "leghelp.html", "uichange.html", "cms.toc", "g_cms.toc", "clusterled", "ipaddresses"}) {
			write(name, "x");
		}
		// Each index maps the frame title Help to a topic page, one index per help variant.
		write("cms.inx", "Help=leghelp");
		write("g_cms.inx", "Help=uichange");
	}

	private void write(String name, String... lines) throws Exception {
		Files.write(new File(folder.getRoot(), name).toPath(), Arrays.asList(lines));
	}

	/** Inits an applet on the temporary folder in a window; shown, it starts up on its first layout. */
	private CMS start(boolean show, String... devices) throws Exception {
		// With no devices, no clusterdata file exists, which the tests use for an unreadable
		// switch.
		if(devices.length > 0) {
			write("clusterdata", devices);
		}
		CMS cms = new CMS();
		// The proxy answers getCodeBase with the folder's URL and treats every other call as
		// getParameter, looking up its first argument in params.
		cms.setStub((AppletStub)Proxy.newProxyInstance(null, new Class<?>[] {AppletStub.class}, (proxy, method, args) ->
			method.getName().equals("getCodeBase") ? folder.getRoot().toURI().toURL() : params.get(args[0])));
		frame = new JFrame();
		// Builds, inits and shows the applet on the event thread. The counter is registered after
		// init, so it replaces any action init installed for that key.
		SwingUtilities.invokeAndWait(() -> {
			frame.add(cms);
			frame.setSize(900, 600);
			cms.init();
			controller(cms).getActionDispatcher().register(">View>Topology...", topologies::incrementAndGet);
			frame.setVisible(show);
		});
		// Waits only when the window is shown, since a hidden window gets no first resize.
		if(show) {
			started(cms);
		}
		return cms;
	}

	/** Waits until the startup task has registered the cluster data and run to its end. */
	private static void started(CMS cms) throws Exception {
		// Tries up to 100 times at 50 ms, about 5 seconds, because getPollInterval throws until
		// startup has registered clusterdata.
		for(int i = 0; i < 100; i++) {
			try {
				controller(cms).getDataManager().getPollInterval("clusterdata");
				break;
			} catch(DataException e) {
				Thread.sleep(50);
			}
		}
		// Registration alone does not mean startup has finished, so settle also drains the work
		// queued after it.
		settle(cms);
	}

	private static void settle(CMS cms) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// The work queue runs tasks in order on one thread, so this latch counts down only after
		// every task queued before it.
		controller(cms).getDataManager().getWorkQueue().enqueue(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// An empty event-thread task then flushes any invokeLater calls those tasks made, such as
		// dispatched actions.
		SwingUtilities.invokeAndWait(() -> {});
	}

	private static CMSContext controller(CMS cms) {
		return CMS.getController(cms);
	}

	private static JMenuItem item(CMS cms, int menu, int index) {
		return cms.getJMenuBar().getMenu(menu).getItem(index);
	}

	/**
	 * dispatch posts the action with invokeLater; settle waits for it and for any queued work.
	 */
	private static void dispatch(CMS cms, String key) throws Exception {
		controller(cms).getActionDispatcher().dispatch(key);
		settle(cms);
	}

	private static JInternalFrame active(CMS cms) {
		return controller(cms).getDesktop().getSelectedFrame();
	}

	private static Object view(CMS cms) {
		// Frames wrap their content in a scroll pane, so the viewport's view is the component
		// passed to CMSFrame.
		return ((JScrollPane)active(cms).getContentPane().getComponent(0)).getViewport().getView();
	}

	private static String page(CMS cms) {
		return ((JEditorPane)view(cms)).getPage().getFile();
	}

	@Test
	public void initBuildsMenusToolBarAndStatusBarBeforeAnyData() throws Exception {
		params.put("hideStatusBar", "true");
		CMS cms = start(false);
		JMenuBar bar = cms.getJMenuBar();
		// init alone must give ten menus, with Window as the ninth; menus, tool bar and status bar
		// exist before any data is read.
		assertEquals(10, bar.getMenuCount());
		assertEquals("Window", bar.getMenu(8).getText());
		assertTrue(bar.getMenu(0).getMenuComponent(3) instanceof JSeparator);
		assertTrue(bar.getMenu(0).getMenuComponent(4) instanceof InteractionModeMenu);
		assertEquals("Maps...", ((JMenu)bar.getMenu(3).getMenuComponent(11)).getItem(4).getText());
		// Expects 20 tool bar components, buttons and separators together.
		assertEquals(20, CMS.getToolBar(cms).getComponent().getComponentCount());
		assertFalse(controller(cms).statusBar.isVisible());
		// Expects the first item of menu 4 to start disabled without device data, while the first
		// item of menu 9 and the second of menu 0 are enabled already.
		assertFalse(item(cms, 4, 0).isEnabled());
		assertTrue(item(cms, 9, 0).isEnabled());
		assertTrue(item(cms, 0, 1).isEnabled());
	}

	@Test
	public void startupEnablesWhatDevicesListAndPollsChanges() throws Exception {
		// Writes two devices, each followed by the action keys it offers.
		CMS cms = start(true, "sw1\t>Port>Port Settings...\t>CMS>Interaction Mode", "sw2\t>Administration>SNMP...");
		DataManager data = controller(cms).getDataManager();
		// After startup, the host status line reports the device count.
		assertTrue(controller(cms).statusBar.getText().endsWith(": 2 devices"));
		// Items a device lists become enabled and the others stay disabled; tool bar buttons
		// follow because they share the same actions.
		assertTrue(item(cms, 4, 0).isEnabled());
		assertFalse(item(cms, 4, 1).isEnabled());
		assertTrue(item(cms, 1, 1).isEnabled());
		JComponent toolBar = CMS.getToolBar(cms).getComponent();
		assertTrue(toolBar.getComponent(6).isEnabled());
		assertFalse(toolBar.getComponent(4).isEnabled());
		// Rewriting the document and refreshing directly changes enabling without waiting for a
		// poll: Port Search turns on and Port Settings turns off.
		write("clusterdata", "sw1\t>Port>Port Search...");
		data.refresh("clusterdata");
		assertTrue(item(cms, 4, 1).isEnabled());
		assertFalse(item(cms, 4, 0).isEnabled());
		// The speed adapter is registered under its class name and reports to the status bar.
		data.refresh("ActualSpeedAdapter");
		assertTrue(controller(cms).statusBar.getText().startsWith("Connection speed: "));
		// A second registration under an existing name is refused, and get on an unregistered name
		// throws.
		assertThrows(DataException.class, () -> data.register(new IpAddressAdapter(controller(cms)), "clusterdata", 1));
		assertThrows(DataException.class, () -> data.get("nothing"));
	}

	@Test
	public void preferencesSetPollIntervalsAndStartupTopology() throws Exception {
		// Expects preference values in minutes: 2 for cluster data gives 120 s, and 3 for LED data
		// gives 180 s for both LED and address polling.
		Preferences.userRoot().node("cms").put("clusterdatapolling", "2");
		Preferences.userRoot().node("cms").put("leddatapolling", "3");
		DataManager data = controller(start(true, "sw1", "sw2")).getDataManager();
		assertEquals(120, data.getPollInterval("clusterdata"));
		assertEquals(180, data.getPollInterval("clusterLED"));
		assertEquals(180, data.getPollInterval("ipaddresses"));
		// Expects startup with two devices to dispatch the topology key once, and a one-device
		// start to add nothing.
		assertEquals(1, topologies.get());
		start(true, "sw1");
		assertEquals(1, topologies.get());
	}

	@Test
	public void unreadableSwitchSkipsPreferencesAndStartupWindows() throws Exception {
		// With no clusterdata file, the status bar names the failed document, the 1800 s interval
		// applies, no topology opens and items stay disabled.
		CMS cms = start(true);
		assertTrue(controller(cms).statusBar.getText().contains("clusterdata"));
		assertEquals(1800, controller(cms).getDataManager().getPollInterval("clusterdata"));
		assertEquals(0, topologies.get());
		assertFalse(item(cms, 4, 0).isEnabled());
	}

	@Test
	public void helpOpensTopicsAndFollowsTheIndexForTheActiveWindow() throws Exception {
		CMS cms = start(true, "sw1");
		// Topic help opens ui.html in a Help frame; window help on that frame then finds
		// Help=leghelp in cms.inx.
		dispatch(cms, ">Help>Overview...");
		assertEquals("Help", active(cms).getTitle());
		assertTrue(page(cms).endsWith("/ui.html"));
		dispatch(cms, ">Help>Help For Active Window...");
		assertTrue(page(cms).endsWith("/leghelp.html"));
		// A device listing is_ics7750_ssp switches help to the g_cms.toc contents and the
		// g_cms.inx index.
		cms = start(true, "sw1\tis_ics7750_ssp");
		dispatch(cms, ">Help>Contents...");
		assertTrue(page(cms).endsWith("/g_cms.toc"));
		dispatch(cms, ">Help>Help For Active Window...");
		assertTrue(page(cms).endsWith("/uichange.html"));
	}

	@Test
	public void printPreviewDrawsTheActiveWindowOnOnePage() throws Exception {
		CMS cms = start(true);
		// With no frame open, preview only writes the status bar message.
		dispatch(cms, ">CMS>Print Preview...");
		assertTrue(controller(cms).statusBar.getText().contains("no active window"));
		JPanel content = new JPanel();
		content.setBackground(Color.RED);
		SwingUtilities.invokeAndWait(() -> controller(cms).getDesktop().open(new CMSFrame("Red", content)));
		dispatch(cms, ">CMS>Print Preview...");
		assertEquals("Print Preview", active(cms).getTitle());
		BufferedImage image = (BufferedImage)((ImageIcon)((JLabel)view(cms)).getIcon()).getImage();
		// Pixel (10,10) lies inside the default one-inch (72-point) margin and stays white;
		// (80,80) is past 72,72 in the imageable area where the red panel is drawn.
		assertEquals(Color.WHITE.getRGB(), image.getRGB(10, 10));
		assertEquals(Color.RED.getRGB(), image.getRGB(80, 80));
		// Any page index above 0 gives NO_SUCH_PAGE.
		assertEquals(PrintActions.NO_SUCH_PAGE, new PrintActions(controller(cms), "a", "b", "c").print(image.getGraphics(), new PageFormat(), 1));
	}

	@Test
	public void interactionModeKeySelectsTheOtherMode() throws Exception {
		CMS cms = start(false);
		// The fifth component of the first menu is the mode menu, with Guide selected at first.
		JMenu modes = (JMenu)cms.getJMenuBar().getMenu(0).getMenuComponent(4);
		assertTrue(modes.getItem(0).isSelected());
		// Dispatching the key selects Expert.
		dispatch(cms, ">CMS>Interaction Mode");
		assertTrue(modes.getItem(1).isSelected());
	}

	@Test
	public void windowMenuListsAndSelectsTheOpenWindows() throws Exception {
		CMS cms = start(true);
		Desktop desktop = controller(cms).getDesktop();
		CMSFrame first = new CMSFrame("First", new JLabel());
		SwingUtilities.invokeAndWait(() -> {
			desktop.open(first);
			desktop.open(new CMSFrame("Second", new JLabel()));
			JMenu menu = cms.getJMenuBar().getMenu(8);
			// Selecting the menu calls fireMenuSelected, which rebuilds the items from
			// getAllFrames; the test expects the later frame first, so item 1 is First.
			menu.setSelected(true);
			assertEquals(2, menu.getItemCount());
			// doClick(0) fires the action at once, within this event-thread task.
			menu.getItem(1).doClick(0);
		});
		assertSame(first, active(cms));
	}

	@Test
	public void stopClosesWindowsStopsPollingAndClearsState() throws Exception {
		CMS cms = start(true, "sw1");
		SwingUtilities.invokeAndWait(() -> controller(cms).getDesktop().open(new CMSFrame("Help", new JLabel())));
		// Uses one-second polls for every name, so if polling outlived stop, the 1.5 s sleep would
		// let items be cached again.
		for(String name : POLLED) {
			controller(cms).getDataManager().setPollInterval(name, 1);
		}
		// After stop runs on the event thread, no frames remain and the host is cleared.
		SwingUtilities.invokeAndWait(cms::stop);
		assertEquals(0, controller(cms).getDesktop().getAllFrames().length);
		assertNull(ServerConfig.getHost());
		Thread.sleep(1500);
		// settle drains any refresh queued before the cancel; the cached items must still be
		// absent.
		settle(cms);
		for(String name : POLLED) {
			assertNull(SharedCache.get(name));
		}
	}

	@Test
	public void deferredStartupWaitsForTheFirstResize() throws Exception {
		write("clusterdata", "sw1");
		CMS cms = start(false);
		// While the window is hidden, deferred startup has not yet registered clusterdata.
		assertThrows(DataException.class, () -> controller(cms).getDataManager().getPollInterval("clusterdata"));
		// Showing the frame gives the first resize, which starts up and reads the cluster data
		// into the cache.
		SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
		started(cms);
		assertNotNull(SharedCache.get("clusterdata"));
	}
}
