/*
 * Result callback whose failure path receives the raw reply, possibly null.
 */
package com.velneza.worker.netTask;

public interface CallBackMethod {
	 public void onSuccess(String methodResult);
	 public void onFailed(String result);
}
