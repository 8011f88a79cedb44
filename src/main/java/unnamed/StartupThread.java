package unnamed;

import cisco.dsbu.cms.main.CMS;

/** Runs the applet's startup off the event thread. */
public class StartupThread extends Thread {

	private final CMS cms;

	public StartupThread(CMS cms) {
		this.cms = cms;
	}

	public void run() {
		// Off the event thread, so network reads do not freeze the UI.
		CMS.runStartup(cms);
	}
}
