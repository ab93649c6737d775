/*
 * Fetches the first execute argument through HttpUtils.getCode in the background, then hands the
 * reply to CallBackMethod on the main thread.
 */
package com.velneza.worker.netTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public class CheckNameTask extends AsyncTask<String, Void, String> {
    private CallBackMethod method;
    private Context context;

    public CheckNameTask(CallBackMethod method, Context context) {
        super();
        this.method = method;
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        return HttpUtils.getCode(params[0], context);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result != null) {
        	Log.e("ZongHeActivity", "result is "+result);
            // Substring match anywhere in the text: a reply holding "ok", "yes" or "702" succeeds.
            // Everything else, null included, reaches onFailed with the raw value.
            if (result.contains("ok") || result.contains("yes")|| result.contains("702")) {
                method.onSuccess(result);
            } else {
                method.onFailed(result);
            }
        } else {
            method.onFailed(result);
        }
    }
}
