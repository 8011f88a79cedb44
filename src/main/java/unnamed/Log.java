package unnamed;

/** Prints messages: info from level 2 up, errors always. */
public class Log {

	private final int level;

	private Log(int level) {
		this.level = level;
	}

	public static Log getLog(int level) {
		// A new Log on each call; its level is fixed for its life.
		return new Log(level);
	}

	public void info(String message) {
		if(level >= 2) {
			System.out.println(message);
		}
	}

	public void error(String message) {
		System.err.println(message);
	}
}
