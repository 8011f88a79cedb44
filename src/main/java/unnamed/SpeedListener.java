package unnamed;

import cisco.dsbu.cms.main.CMS;

/** Shows the connection speed on the applet's status bar. */
public class SpeedListener {

	private final CMS cms;

	public SpeedListener(CMS cms) {
		this.cms = cms;
	}

	public void speedChanged(long bytesPerSecond) {
		// Whole KB/s, rounded down: 4096 bytes/s shows 4 KB/s.
		CMS.getController(cms).statusBar.setText("Connection speed: " + bytesPerSecond / 1024 + " KB/s");
	}
}
