package unnamed;

import java.util.Arrays;
import java.util.List;

/** A device of the cluster and the capabilities it lists. */
public class DeviceInfo {

	private final String name;
	private final List<String> capabilities;

	public DeviceInfo(String name, String... capabilities) {
		this.name = name;
		// A fixed-size list view; lookups are linear in the capability count.
		this.capabilities = Arrays.asList(capabilities);
	}

	public boolean hasCapability(String capability) {
		return capabilities.contains(capability);
	}
}
