package unnamed;

/** Shows the host and the cluster's size once the cluster data is read. */
public class InitialSetup {

	public static void apply(CMSContext context) {
		// Requires cluster data in SharedCache; getDevices returns null otherwise.
		context.statusBar.setText("Host " + ServerConfig.getHost() + ": " + context.getDevices().length + " devices");
	}
}
