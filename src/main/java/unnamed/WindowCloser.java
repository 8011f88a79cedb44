package unnamed;

import java.awt.Component;

/** Closes the CMS windows inside a component. */
public interface WindowCloser {
	/**
	 * Called from windowClosing with the window being closed.
	 */
	void closeWindows(Component window);
}
