package unnamed;

/** The context and host of the switch that serves the applet. */
public class ServerConfig {

	/**
	 * Static, so one setting serves every context in the JVM; SharedState.reset clears it.
	 */
	private static CMSContext context;
	private static String host;

	public static void setContext(CMSContext context) {
		ServerConfig.context = context;
	}

	public static void setHost(String host) {
		ServerConfig.host = host;
	}

	public static String getHost() {
		return host;
	}
}
