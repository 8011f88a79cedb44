package unnamed;

import java.awt.Component;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;

/** A window on the desktop, its content in a scroll pane. */
public class CMSFrame extends JInternalFrame {

	public CMSFrame(String title, Component content) {
		// Resizable, closable, maximizable and iconifiable.
		super(title, true, true, true, true);
		getContentPane().add(new JScrollPane(content));
	}

	public void close() throws PropertyVetoException {
		// Throws if a vetoable-change listener refuses the close.
		setClosed(true);
	}
}
