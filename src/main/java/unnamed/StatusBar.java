package unnamed;

import javax.swing.JLabel;

/** The line of status text under the desktop. */
public class StatusBar extends JLabel {

	public StatusBar() {
		// A space rather than empty text, so the label keeps its line height.
		super(" ");
	}

	public void setShown(boolean shown) {
		setVisible(shown);
	}
}
