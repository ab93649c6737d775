/*
 * Follows ZongHeTask's request-and-classify flow, but a supplied list is posted through
 * HttpUtils.PostMethodWithOutCook and the reply is not logged.
 */
package com.velneza.worker.netTask;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.velneza.worker.domain.CookieDBManager;
import com.velneza.worker.service.ReGetCookieService;
import com.velneza.worker.ui.ModelApplication;
import com.velneza.worker.ui.WelComeActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * @describe(描述) 登录过程中无需获取cookie
 */
public class ZongHeTaskNoCook extends AsyncTask<String, Void, String>{
	private Context context;
    /**
     * Null sends the request through getCode instead of the POST path.
     */
    List<NameValuePair> list;
    private CallBackNet callBackNet;

    public ZongHeTaskNoCook(CallBackNet callBackNet, Context context, List<NameValuePair> list) {
        super();
        this.callBackNet = callBackNet;
        this.context = context;
        this.list = list;
    }



	@Override
	protected String doInBackground(String... params) {
		

		String data = null;
        if (list != null) {
            data = HttpUtils.PostMethodWithOutCook(params[0], list, context);
        } else {
            data = HttpUtils.getCode(params[0], context);
        }
        return data;
	}


	@Override
	protected void onPostExecute(String result) {
		
		super.onPostExecute(result);
		if (result != null) {
            // "ok", "yes" or "702" anywhere counts as success. A reply that only loosely resembles
            // "is not valiad", such as one with trailing spaces, misses the exact test and simply
            // fails.
            if (result.contains("ok") || result.contains("yes")|| result.contains("702")) {
                callBackNet.onSuccess(result);
            }else if(result.equals("is not valiad")){
            	
            	SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
            	// An empty phoneNum means no saved login, so preferences, push alias and cookies
            	// are all cleared and WelComeActivity opens. With a phoneNum, only the cookie
            	// service starts.
            	if(preferences.getString("phoneNum", "").equals("")){
            		// Runs before clear() so the uid is still readable.
            		MiPushClient.unsetAlias(context, preferences.getString("uid", ""), null);
            		SharedPreferences.Editor editor =preferences.edit();
            		editor.clear();
            		editor.commit();
            		CookieDBManager dbManager = CookieDBManager.getInstance(context);//cookie无效，直接删除
            		dbManager.deleteCookid();
            		ModelApplication.isLogin=false;
            		Intent intent = new Intent(context, WelComeActivity.class);
            		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            		context.startActivity(intent);
            		// The caller is told of failure on both sub-paths.
            		callBackNet.onFailed();
				}else {
					context.startService(new Intent(context, ReGetCookieService.class));
					callBackNet.onFailed();
				}
            	
            }else{
                callBackNet.onFailed();
            }
        } else {
            callBackNet.onFailed();
        }
	}

}
