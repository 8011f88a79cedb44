package unnamed;

/** The applet's session with the switch; nothing calls it yet. */
public class SessionService {

	/**
	 * Takes the context but keeps nothing from it.
	 */
	public SessionService(CMSContext context) {
	}
}
