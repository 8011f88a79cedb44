/*
 * Keeps one registration per name, holding its adapter, poll interval, timer task and listeners.
 * Timer tasks on the context's polling timer only enqueue a refresh on the work queue, so polled
 * reads run one at a time away from the timer thread. A refresh reads through the adapter, stores
 * the item in SharedCache under the registration name, then notifies a snapshot of the listeners.
 * get reads through the cache and refreshes only on a miss.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/** Registers the switch's data adapters by name, polls them and tells their listeners. */
public class DataManager {

	private final CMSContext context;
	/**
	 * A single daemon thread serves all polls, so refreshes started by polling never overlap each
	 * other.
	 */
	private final WorkQueue workQueue = new WorkQueue();
	private final Map<String, Registration> registrations = new HashMap<>();

	private static class Registration {
		DataAdapter adapter;
		int seconds;
		TimerTask poll;
		final List<DataListener> listeners = new ArrayList<>();
	}

	public DataManager(CMSContext context) {
		this.context = context;
	}

	public WorkQueue getWorkQueue() {
		return workQueue;
	}

	/**
	 * A duplicate name is rejected before anything changes. A new name starts polling at once,
	 * with its first run one interval later.
	 */
	public synchronized void register(DataAdapter adapter, String name, int seconds) throws DataException {
		if(registrations.containsKey(name)) {
			throw new DataException(name + " is registered already");
		}
		Registration registration = new Registration();
		registration.adapter = adapter;
		registrations.put(name, registration);
		// setPollInterval looks the name up, so the registration must be in the map first.
		setPollInterval(name, seconds);
	}

	private synchronized Registration lookup(String name) throws DataException {
		Registration registration = registrations.get(name);
		if(registration == null) {
			throw new DataException(name + " is not registered");
		}
		return registration;
	}

	public int getPollInterval(String name) throws DataException {
		return lookup(name).seconds;
	}

	public synchronized void setPollInterval(String name, int seconds) throws DataException {
		// Cancels the previous task, so changing the interval never leaves two polls running for
		// one name.
		stopPolling(name);
		Registration registration = lookup(name);
		registration.seconds = seconds;
		registration.poll = new TimerTask() {
			public void run() {
				workQueue.enqueue(() -> {
					try {
						refresh(name);
					} catch(DataException e) {
						// the adapter has put the reason on the status bar
					}
				});
			}
		};
		// Delay and period are both the interval in milliseconds; 120 seconds gives runs 120000 ms
		// apart, starting 120000 ms from now. A cancelled TimerTask cannot be rescheduled, so a
		// new one is made each time. Timer rejects a period of zero or less with
		// IllegalArgumentException.
		context.pollingTask.schedule(registration.poll, seconds * 1000L, seconds * 1000L);
	}

	public synchronized void stopPolling(String name) throws DataException {
		TimerTask poll = lookup(name).poll;
		if(poll != null) {
			// Cancelling keeps the registration and its listeners; only the timed refreshes stop.
			poll.cancel();
		}
	}

	public synchronized void addListener(String name, DataListener listener) throws DataException {
		lookup(name).listeners.add(listener);
	}

	/**
	 * refresh is not synchronized, so a slow read does not block registration or interval changes.
	 * The listener list is copied under the lock so listeners can be added while others are being
	 * notified.
	 */
	public void refresh(String name) throws DataException {
		Registration registration = lookup(name);
		DataItem item = registration.adapter.read();
		// The cache is written before listeners run, so a listener reading SharedCache sees the
		// new item. A failed read throws before this line and leaves the old cached item in place.
		SharedCache.put(name, item);
		List<DataListener> listeners;
		synchronized(this) {
			listeners = new ArrayList<>(registration.listeners);
		}
		for(DataListener listener : listeners) {
			listener.onStatusChanged(item);
		}
	}

	public DataItem get(String name) throws DataException {
		// An unregistered name throws even if an item is cached under it.
		lookup(name);
		if(SharedCache.get(name) == null) {
			refresh(name);
		}
		return SharedCache.get(name);
	}
}
