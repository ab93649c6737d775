/*
 * Fetches the first execute argument through HttpUtils.getCode and forwards the reply to
 * CallBackNet.
 */
package com.velneza.worker.netTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public class RegisterTask extends AsyncTask<String, Void, String>{
	private Context context;
	private CallBackNet callBackNet;
	public RegisterTask(CallBackNet callBackNet,Context context) {
		super();
		this.callBackNet = callBackNet;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... urls) {
		return HttpUtils.getCode(urls[0],context);
	}
	
	@Override
	protected void onPostExecute(String result) {
		
		super.onPostExecute(result);
		Log.e("RegisterTask", "result is + "+result);
		// Unlike CheckNameTask there is no keyword test: any non-null text, even an error body,
		// goes to onSuccess, so the receiver must judge it.
		if(result!=null){
			callBackNet.onSuccess(result);
			
		}else{
			callBackNet.onFailed();
		}
	}
}
