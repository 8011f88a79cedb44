/*
 * Builds a two-item radio menu with Guide Mode selected first, and registers the ">CMS>Interaction
 * Mode" key to switch between the two.
 */
package unnamed;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

/** Guide Mode or Expert Mode; the ">CMS>Interaction Mode" key selects the other. */
public class InteractionModeMenu extends JMenu {

	public InteractionModeMenu(CMSContext context) {
		super("Interaction Mode");
		JRadioButtonMenuItem guide = new JRadioButtonMenuItem("Guide Mode", true);
		JRadioButtonMenuItem expert = new JRadioButtonMenuItem("Expert Mode");
		// The button group keeps just one item selected, so selecting one clears the other.
		ButtonGroup group = new ButtonGroup();
		group.add(guide);
		group.add(expert);
		add(guide);
		add(expert);
		// Selects whichever item is not selected now, so each dispatch alternates the mode.
		context.getActionDispatcher().register(">CMS>Interaction Mode", () -> (guide.isSelected() ? expert : guide).setSelected(true));
	}
}
