package unnamed;

/** Reads the cluster's LED states from "clusterled". */
public class ClusterLedAdapter extends DataAdapter {

	public ClusterLedAdapter(CMSContext context) {
		// Uses DataAdapter's plain parse, so its items are raw lines.
		super(context, "clusterled");
	}
}
