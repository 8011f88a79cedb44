package unnamed;

/** Reads the cluster's IP addresses from "ipaddresses". */
public class IpAddressAdapter extends DataAdapter {

	public IpAddressAdapter(CMSContext context) {
		// Uses the plain DataItem parse; its lines are not interpreted here.
		super(context, "ipaddresses");
	}
}
