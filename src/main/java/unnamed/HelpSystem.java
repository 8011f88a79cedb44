/*
 * Registers help actions with the dispatcher. Each key maps to a way of finding a topic name, and
 * a shared action turns that name into a page of the code base and opens it in a new Help frame.
 * An empty name stands for the contents page given as toc. Window help looks up the active frame's
 * title in the index, a properties document read afresh on each use.
 */
package unnamed;

import java.io.StringReader;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;

/** Opens help pages of the code base in a Help window: a topic's page, or the contents. */
public class HelpSystem {

	private final CMSContext context;
	private final String toc;
	private final String index;

	public HelpSystem(CMSContext context, String toc, String index) {
		this.context = context;
		this.toc = toc;
		this.index = index;
	}

	public void addTopic(String key, String topic) {
		register(key, () -> topic);
	}

	public void addWindowHelp(String key) {
		register(key, () -> {
			JInternalFrame frame = context.getDesktop().getSelectedFrame();
			Properties topics = new Properties();
			// Reads the index as properties text, so a line "Help=leghelp" maps a frame titled
			// Help to the topic leghelp.
			topics.load(new StringReader(String.join("\n", context.getConnection().read(index))));
			// With no active frame, or no entry for its title, the result is "", which opens the
			// contents page.
			return frame == null ? "" : topics.getProperty(frame.getTitle(), "");
		});
	}

	private void register(String key, Callable<String> topic) {
		context.getActionDispatcher().register(key, () -> {
			try {
				String name = topic.call();
				// Topic names get ".html" appended, so "leghelp" opens leghelp.html, while an
				// empty name opens toc exactly as given, extension included.
				JEditorPane page = new JEditorPane(context.getConnection().url(name.isEmpty() ? toc : name + ".html"));
				page.setEditable(false);
				context.getDesktop().open(new CMSFrame("Help", page));
			} catch(Exception e) {
				context.statusBar.setText("Unable to read help - " + e);
			}
		});
	}
}
