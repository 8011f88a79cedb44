/*
 * Lays out a tool bar from its own label list, taking each button's action from the menu bar's
 * map. A button and its menu item therefore share one MenuAction and its enabled state. Labels
 * with no menu action are skipped, and the bar stays empty until setActions is called.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JToolBar;

/** A tool bar button for each label whose action the menu bar hands over. */
public class CMSToolBar {

	private final JToolBar toolBar = new JToolBar();
	private final String labels[];
	private final List<MenuAction> actions = new ArrayList<>();

	public CMSToolBar(CMSContext context, String labels[]) {
		this.labels = labels;
	}

	public JComponent getComponent() {
		return toolBar;
	}

	public void setActions(Map<String, MenuAction> menuActions) {
		for(String label : labels) {
			MenuAction action = menuActions.get(label);
			// The separator test comes first because separator labels never have a menu action.
			if(label.endsWith(">-----")) {
				toolBar.addSeparator();
			} else if(action != null) {
				toolBar.add(action);
				// Keeps only the actions actually placed, so updateItems touches just these.
				actions.add(action);
			}
		}
	}

	public void updateItems(MenuStateSource source, DataItem data) {
		for(MenuAction action : actions) {
			action.update(source);
		}
	}
}
