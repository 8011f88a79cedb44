package cisco.dsbu.cms.boot.external;

import java.awt.Container;
import java.awt.event.ComponentListener;
import java.net.URL;

/** What the applet shell needs of the applet that hosts it. */
public interface CMSApplet {
	/**
	 * The shell adds its desktop, bars and menus to this pane.
	 */
	Container getContentPane();
	void addComponentListener(ComponentListener listener);
	URL getCodeBase();
	/**
	 * CMSContext treats only the exact value "true" as set.
	 */
	String getParameter(String name);
}
