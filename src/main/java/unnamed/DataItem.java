package unnamed;

import java.util.List;

/** The lines of a document read from the switch. */
public class DataItem {

	protected final List<String> lines;

	public DataItem(List<String> lines) {
		// The list is kept as given, not copied.
		this.lines = lines;
	}
}
