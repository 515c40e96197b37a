/*
 * Generic callback base whose run method does nothing unless a subclass overrides it.
 */
package com.talvator.elephant.itinerary.util;

public abstract class ThreadRun<T> {
	public void run(T resultInfo){}
}
