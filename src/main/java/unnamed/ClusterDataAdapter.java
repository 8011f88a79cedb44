/*
 * Parses "clusterdata" into ClusterData. initialize does one read up front and reports a failure
 * as an AdapterException with the same message.
 */
package unnamed;

import java.util.List;

/** Reads the cluster's devices from "clusterdata". */
public class ClusterDataAdapter extends DataAdapter {

	public ClusterDataAdapter(CMSContext context) {
		super(context, "clusterdata");
	}

	public void initialize() throws AdapterException {
		try {
			// The parsed item is dropped here; only DataManager.refresh stores items in the shared
			// cache.
			read();
		} catch(DataException e) {
			throw new AdapterException(e.getMessage());
		}
	}

	protected DataItem parse(List<String> lines) {
		return new ClusterData(lines);
	}
}
