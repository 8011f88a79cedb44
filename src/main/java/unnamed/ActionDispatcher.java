package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingUtilities;

/** Runs the action installed for a menu key on the event thread. */
public class ActionDispatcher {

	private static final Log log = Log.getLog(2);
	private final Map<String, Runnable> actions = new ConcurrentHashMap<>();

	/**
	 * A later register for the same key replaces the earlier action.
	 */
	public void register(String key, Runnable action) {
		actions.put(key, action);
	}

	/**
	 * Unknown keys are only logged; a known action runs later on the event thread, never inline.
	 */
	public void dispatch(String key) {
		Runnable action = actions.get(key);
		if(action == null) {
			log.info("CMS: no action is installed for " + key);
		} else {
			SwingUtilities.invokeLater(action);
		}
	}
}
