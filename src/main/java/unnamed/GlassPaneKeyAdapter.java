package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Consumes the key presses that reach the glass pane. */
public class GlassPaneKeyAdapter extends KeyAdapter {

	public void keyPressed(KeyEvent e) {
		// Marks the press consumed so later listeners can skip it.
		e.consume();
	}
}
