package unnamed;

/** Thrown with a message that says what went wrong. */
public class AvailabilityException extends Exception {

	/**
	 * MenuAction.update disables its action when this is thrown.
	 */
	public AvailabilityException(String message) {
		super(message);
	}
}
