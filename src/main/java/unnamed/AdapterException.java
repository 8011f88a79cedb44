package unnamed;

/** Thrown with a message that says what went wrong. */
public class AdapterException extends Exception {

	/**
	 * ClusterDataAdapter passes a DataException's message through this.
	 */
	public AdapterException(String message) {
		super(message);
	}
}
