package cisco.dsbu.cms.main;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import unnamed.StartupThread;

/** Runs a deferred startup once the root applet is first laid out. */
class RootComponentListener extends ComponentAdapter {

	private final CMS cms;

	RootComponentListener(CMS cms) {
		this.cms = cms;
	}

	public void componentResized(ComponentEvent e) {
		// Removed first, so later resizes never start a second startup thread.
		e.getComponent().removeComponentListener(this);
		new StartupThread(cms).start();
	}
}
