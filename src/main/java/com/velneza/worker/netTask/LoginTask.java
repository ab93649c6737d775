/*
 * Posts the stored name and pass to the URL in the first execute argument through
 * HttpUtils.PostData. On the main thread it dismisses the progress dialog and logs the reply,
 * which goes to no callback.
 */
package com.velneza.worker.netTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.velneza.worker.widget.CustomProgressDialog;

public class LoginTask extends AsyncTask<String, Void, String> {
	private String name;
	private String pass;
	private Context context;
	private CustomProgressDialog dialog;
	public LoginTask(Context context,String name,String pass,CustomProgressDialog dialog) {
		super();
		this.context = context;
		this.name = name;
		this.pass = pass;
		this.dialog = dialog;
	}

	@Override
	protected String doInBackground(String... params) {
		
		Log.e("LoginTask", "url is"+params[0]);
		
		return HttpUtils.PostData(params[0], name, pass, context);
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Closes the dialog whatever the result, null included.
		dialog.dismiss();
		Log.e("LoginTask", "result is"+result);
	}

}
