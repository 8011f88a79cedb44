/*
 * Reads "clusterdata" as a plain DataItem while timing the read, then passes the derived rate to
 * the speed listener. The listener must be set before read is called.
 */
package unnamed;

/** Times a read of "clusterdata" and reports the connection speed. */
public class ActualSpeedAdapter extends DataAdapter {

	private SpeedListener speedListener;

	public ActualSpeedAdapter(CMSContext context) {
		super(context, "clusterdata");
	}

	public void setSpeedListener(SpeedListener speedListener) {
		this.speedListener = speedListener;
	}

	public DataItem read() throws DataException {
		long start = System.nanoTime();
		DataItem item = super.read();
		// Floors the elapsed time at one nanosecond so the division below never divides by zero.
		long nanos = Math.max(1, System.nanoTime() - start);
		long bytes = 0;
		for(String line : item.lines) {
			// Counts each line's length plus one for the line break that Connection.read stripped;
			// lines "ab" and "c" give 5.
			bytes += line.length() + 1;
		}
		// Scales bytes per nanosecond to bytes per second: 5 bytes in 2,500,000 ns gives 5 *
		// 1,000,000,000 / 2,500,000 = 2000.
		speedListener.speedChanged(bytes * 1000000000L / nanos);
		return item;
	}
}
