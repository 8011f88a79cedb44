package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** A menu or tool bar action, named by the last part of its ">Menu>Item" key. */
public class MenuAction extends AbstractAction {

	private final String key;
	private final ActionDispatcher dispatcher;

	public MenuAction(String key, ActionDispatcher dispatcher) {
		// Named by the text after the last '>': ">Port>Port Settings..." gives "Port Settings...".
		super(key.substring(key.lastIndexOf('>') + 1));
		this.key = key;
		this.dispatcher = dispatcher;
	}

	public String getKey() {
		return key;
	}

	public void actionPerformed(ActionEvent e) {
		dispatcher.dispatch(key);
	}

	/** Enabled only while the source knows a device for it. */
	public void update(MenuStateSource source) {
		try {
			// An AvailabilityException counts as unavailable.
			setEnabled(source.isDeviceKnownFrom(this));
		} catch(AvailabilityException e) {
			setEnabled(false);
		}
	}
}
