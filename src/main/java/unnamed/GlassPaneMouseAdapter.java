package unnamed;

import java.awt.event.MouseAdapter;

/** Listening is what makes a visible glass pane take the mouse. */
public class GlassPaneMouseAdapter extends MouseAdapter {
}
