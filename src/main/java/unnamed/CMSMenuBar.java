/*
 * Builds a Swing menu bar from label keys, creating each menu path on first use and its parent
 * before it. Each item key gets a MenuAction that dispatches the key through the context's
 * dispatcher. The actions are kept by label for the tool bar and for enabling. The named menu map
 * classes are then each built by reflection with the context; one that fails to load or construct
 * is logged and skipped.
 */
package unnamed;

import java.awt.Container;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/** Builds the menu bar from ">Menu>Submenu>Item" labels, "-----" being a separator. */
public class CMSMenuBar {

	private static final Log log = Log.getLog(2);
	private final JMenuBar menuBar = new JMenuBar();
	/**
	 * Keys menus by their full path, such as ">View>Maps", so menus with the same name under
	 * different parents stay apart.
	 */
	private final Map<String, JMenu> menus = new HashMap<>();
	/**
	 * Holds what setItem can replace: top-level menus under their own label and action items under
	 * theirs. Separators are not stored.
	 */
	private final Map<String, JMenuItem> items = new HashMap<>();
	private final Map<String, MenuAction> actions = new LinkedHashMap<>();

	public CMSMenuBar(CMSContext context, String labels[], String menuMapClassNames[]) {
		for(String label : labels) {
			// Each label must hold at least one '>'.
			int last = label.lastIndexOf('>');
			String path = label.substring(0, last);
			// In a label like ">CMS" the only '>' is at index 0, which leaves an empty path, so
			// the label names a top-level menu rather than an item.
			if(path.isEmpty()) {
				items.put(label, menu(label));
			} else if(label.endsWith(">-----")) {
				menu(path).addSeparator();
			} else {
				MenuAction action = new MenuAction(label, context.getActionDispatcher());
				actions.put(label, action);
				items.put(label, menu(path).add(action));
			}
		}
		for(String className : menuMapClassNames) {
			try {
				Class.forName(className).getConstructor(CMSContext.class).newInstance(context);
			} catch(ReflectiveOperationException e) {
				log.info("CMS: menu map not installed - " + e);
			}
		}
	}

	private JMenu menu(String path) {
		JMenu menu = menus.get(path);
		if(menu == null) {
			// For ">A>B" the last '>' is at 2, which gives the name "B" and the parent ">A". A '>'
			// at 0 hangs the menu on the bar itself; otherwise the parent is found or built
			// recursively and the new menu is added to it.
			int last = path.lastIndexOf('>');
			menu = new JMenu(path.substring(last + 1));
			menus.put(path, menu);
			(last == 0 ? menuBar : menu(path.substring(0, last))).add(menu);
		}
		return menu;
	}

	public JMenuBar getMenuBar() {
		return menuBar;
	}

	/** Puts item in place of the key's item or menu. */
	public void setItem(String key, JMenuItem item) {
		// The key must already name an item or menu. The new item takes the old one's z-order
		// index in the same parent, so it keeps its place in the menu.
		JComponent old = items.put(key, item);
		Container parent = old.getParent();
		int index = parent.getComponentZOrder(old);
		parent.remove(index);
		parent.add(item, index);
	}

	public void setToolBar(CMSToolBar toolBar) {
		toolBar.setActions(actions);
	}

	public void updateItems(MenuStateSource source, DataItem data) {
		for(MenuAction action : actions.values()) {
			action.update(source);
		}
	}
}
