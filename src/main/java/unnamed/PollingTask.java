package unnamed;

import java.util.Timer;

/** The daemon timer that polls the switch. */
public class PollingTask extends Timer {

	public PollingTask() {
		// Daemon, so a pending poll never keeps the JVM alive.
		super(true);
	}
}
