package com.garmebex.in.common;

/**
 * this interface is used to call the call back method when async task complete
 * 
 * 
 * @param <T>
 */
public interface IAsyncTaskCompleteListener<T> {

	/**
	 * Receives the finished task's result, typed as T by the implementer.
	 */
	public void onTaskComplete(T result);

}
