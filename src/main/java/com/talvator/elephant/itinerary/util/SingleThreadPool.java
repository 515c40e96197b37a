/*
 * Runs submitted tasks one at a time, in submission order, on a single-thread executor. After
 * shutDown, queued tasks still finish but new tasks are rejected.
 */
package com.talvator.elephant.itinerary.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 该类描述:单线程池，如果线程异常则生成一个新线程
 */
public class SingleThreadPool {

	private ExecutorService pool = null;

	public SingleThreadPool() {
		pool = Executors.newSingleThreadExecutor();
	}

	public void execute(Runnable task) {
		pool.execute(task);
	}

	public void shutDown() {
		pool.shutdown();
	}

}
