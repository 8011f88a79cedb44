/*
 * Hosts CMS frames, cascading each new one. It also builds a Window menu that lists the open
 * frames afresh whenever the menu is selected and brings the chosen frame forward.
 */
package unnamed;

import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;

/** The desktop that holds the CMS windows. */
public class Desktop extends JDesktopPane {

	public Desktop(CMSContext context) {
	}

	public void open(CMSFrame frame) {
		add(frame);
		// The count is taken after the add, so the first frame sits at 24,24 and the second at
		// 48,48.
		int offset = 24 * getAllFrames().length;
		frame.setBounds(offset, offset, 520, 380);
		frame.setVisible(true);
	}

	private void select(JInternalFrame frame) {
		try {
			// Restores an iconified frame before selecting it. A veto is ignored, and the frame is
			// still brought to the front.
			frame.setIcon(false);
			frame.setSelected(true);
		} catch(PropertyVetoException e) {
		}
		frame.toFront();
	}

	/** Lists the open windows each time it opens. */
	public JMenu getWindowMenu() {
		return new JMenu("Window") {
			protected void fireMenuSelected() {
				// Rebuilds the items on each selection, so frames opened or closed since the last
				// time are listed correctly.
				removeAll();
				for(JInternalFrame frame : getAllFrames()) {
					add(frame.getTitle()).addActionListener(event -> select(frame));
				}
				super.fireMenuSelected();
			}
		};
	}
}
