package unnamed;

/** Clears the static server settings. */
public class SharedState {

	/**
	 * Leaves SharedCache alone; that cache has its own reset.
	 */
	public static void reset() {
		ServerConfig.setContext(null);
		ServerConfig.setHost(null);
	}
}
