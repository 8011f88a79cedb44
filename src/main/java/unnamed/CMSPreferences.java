package unnamed;

import java.util.prefs.Preferences;

/** The user's CMS preferences, in the user node "cms". */
public class CMSPreferences {

	private static final CMSPreferences instance = new CMSPreferences();

	public static CMSPreferences getInstance() {
		return instance;
	}

	public String get(String key, String defaultValue) {
		// Looked up on each call; nothing is cached in this class.
		return Preferences.userRoot().node("cms").get(key, defaultValue);
	}
}
