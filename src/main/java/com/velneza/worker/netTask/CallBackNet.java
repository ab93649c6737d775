/*
 * Result callback: success gets the reply text, failure gets nothing.
 */
package com.velneza.worker.netTask;

public interface CallBackNet {
	 public void onSuccess(String methodResult);
	 public void onFailed();
}
