/*
 * bind must supply a connection and a status bar before read. read fetches the named document and
 * hands its lines to parse, which subclasses override to build a richer item.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

/** Reads one document from the switch and parses it into a data item. */
public class DataAdapter {

	private final String documentName;
	private Connection connection;
	private StatusBar statusBar;

	public DataAdapter(CMSContext context, String documentName) {
		this.documentName = documentName;
	}

	public void bind(Connection connection, StatusBar statusBar) {
		this.connection = connection;
		this.statusBar = statusBar;
	}

	public DataItem read() throws DataException {
		try {
			return parse(connection.read(documentName));
		} catch(IOException e) {
			// The reason goes to the status bar before the throw, so a caller that swallows the
			// DataException still leaves a visible message.
			String message = "Unable to read " + documentName + ": " + e;
			statusBar.setText(message);
			throw new DataException(message);
		}
	}

	protected DataItem parse(List<String> lines) {
		return new DataItem(lines);
	}
}
