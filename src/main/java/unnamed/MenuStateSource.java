package unnamed;

/** Tells whether a device in the cluster offers a menu action. */
public interface MenuStateSource {
	/**
	 * Throw AvailabilityException when it cannot tell; the action is then disabled.
	 */
	boolean isDeviceKnownFrom(MenuAction action) throws AvailabilityException;
}
