package unnamed;

/** Thrown with a message that says what went wrong. */
public class DataException extends Exception {

	/**
	 * DataManager throws it for unknown or duplicate names and failed reads.
	 */
	public DataException(String message) {
		super(message);
	}
}
