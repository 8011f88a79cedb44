package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closes a window's CMS windows when the window closes. */
public class CMSWindowAdapter extends WindowAdapter {

	private final WindowCloser closer;

	public CMSWindowAdapter(WindowCloser closer) {
		this.closer = closer;
	}

	/**
	 * Runs on windowClosing, before the window is disposed.
	 */
	public void windowClosing(WindowEvent e) {
		closer.closeWindows(e.getWindow());
	}
}
