package unnamed;

/** Told when a data item is read anew. */
public interface DataListener {
	/**
	 * Called on the thread that ran the refresh, the work queue's for polls.
	 */
	void onStatusChanged(DataItem data);
}
