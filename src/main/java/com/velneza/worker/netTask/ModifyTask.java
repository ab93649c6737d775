/*
 * Passes the first seven execute arguments, in order, to HttpUtils.PostModifyInfo in the
 * background. It reports onSuccess with the reply when the reply contains "ok", otherwise
 * onFailed.
 */
package com.velneza.worker.netTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public class ModifyTask extends AsyncTask<String, Void, String>{
	
	private Context context;
	private CallBackNet callBackNet;
	public ModifyTask(CallBackNet callBackNet,Context context) {
		super();
		this.callBackNet = callBackNet;
		this.context = context;
	}
	@Override
	protected String doInBackground(String... params) {
		// Fewer than seven arguments throws ArrayIndexOutOfBoundsException here.
		return HttpUtils.PostModifyInfo(params[0], params[1], params[2], params[3], params[4], params[5], params[6], context);
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.e("Modify", "修改结果是："+result);
		if(result.contains("ok")){
			callBackNet.onSuccess(result);
		}else{
			callBackNet.onFailed();
		}
		
	}

}
