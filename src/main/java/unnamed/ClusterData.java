package unnamed;

import java.util.Arrays;
import java.util.List;

/** The cluster's devices: a line each, its name then its capabilities, split by tabs. */
public class ClusterData extends DataItem {

	private final DeviceInfo[] devices;

	public ClusterData(List<String> lines) {
		super(lines);
		devices = new DeviceInfo[lines.size()];
		for(int i = 0; i < devices.length; i++) {
			// A line without tabs gives a device with no capabilities.
			String fields[] = lines.get(i).split("\t");
			devices[i] = new DeviceInfo(fields[0], Arrays.copyOfRange(fields, 1, fields.length));
		}
	}

	public DeviceInfo[] getDevices() {
		return devices;
	}

	/** The device that serves the applet. */
	public DeviceInfo getDevice() {
		// Throws if the document had no lines.
		return devices[0];
	}

	public boolean isCluster() {
		return devices.length > 1;
	}
}
