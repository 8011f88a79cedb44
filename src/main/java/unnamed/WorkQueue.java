package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs tasks one at a time, in order, on one daemon thread. */
public class WorkQueue {

	/**
	 * One thread keeps reads sequential; daemon, so it never blocks JVM exit.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
		Thread thread = new Thread(task, "CMS work queue");
		thread.setDaemon(true);
		return thread;
	});

	public void enqueue(Runnable task) {
		executor.execute(task);
	}
}
