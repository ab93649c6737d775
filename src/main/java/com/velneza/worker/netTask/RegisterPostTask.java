/*
 * Posts the constructor's preformatted parameter string to the URL in the first execute argument
 * through HttpUtils.PostData. It prints the reply, or "no data" for null, to standard output
 * instead of calling back.
 */
package com.velneza.worker.netTask;

import android.os.AsyncTask;

public class RegisterPostTask extends AsyncTask<String, Void, String> {
	private String parmeters;
	
	private CallBackNet callBackNet;
	public RegisterPostTask(String parmeters,CallBackNet callBackNet) {
		super();
		this.parmeters = parmeters;
		this.callBackNet = callBackNet;
		
	}

	@Override
	protected String doInBackground(String... params) {
		System.out.println(params[0]+"---"+parmeters);
		return HttpUtils.PostData(params[0], parmeters);
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(result!=null){
			System.out.println(result);

		}else {
			System.out.println("no data");
		}
	}

}
