package unnamed;

/** Reads the LED and address data once, so it is there before the first poll. */
public class FinalSetup {

	private static final Log log = Log.getLog(2);

	public static void apply(CMSContext context) {
		for(String name : new String[] {"clusterLED", "ipaddresses"}) {
			try {
				// A failure for one name is logged and the other name is still read.
				context.getDataManager().refresh(name);
			} catch(DataException e) {
				log.error("CMS: unable to read " + name + " - " + e);
			}
		}
	}
}
