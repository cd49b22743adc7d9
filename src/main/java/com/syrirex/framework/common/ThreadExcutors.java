/*
 * Process-wide singleton around one fixed thread pool sized to the available processors. The
 * holder class creates it lazily and thread-safely on the first getInstance call.
 */
package com.syrirex.framework.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadExcutors {

	private ExecutorService threadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

	private static class LazyHolder {
		private static final ThreadExcutors INSTANCE = new ThreadExcutors();
	}

	public static ThreadExcutors getInstance() {
		return LazyHolder.INSTANCE;
	}

	private ThreadExcutors() {
	}
	
	public void excute(Runnable runnable) {
	    this.threadPool.execute(runnable);
	}
	
	/**
	 * Unlike excute, the Future is discarded, so any exception thrown by the task is kept inside
	 * it and never reported.
	 */
	public void submit(Runnable runnable) {
        this.threadPool.submit(runnable);
    }
}
