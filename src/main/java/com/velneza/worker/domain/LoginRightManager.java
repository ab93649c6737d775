/*
 * Sends login form fields as a POST on a background AsyncTask and keeps the HTTP cookies in step
 * with a local cookie database. The constructor captures the form list, URL, callback and id.
 * login() then copies the cookies from a CustomCookieStore into CookieDBManager and sends the POST
 * with a fresh CustomCookieStore attached. After the reply it rewrites the database from the
 * client's cookies and publishes the store through HttpUtils.cookie. The reply text, or a sentinel
 * string, reaches onPostExecute on the UI thread, which picks a toast, callBackNet.onFailed or
 * callBackNet.onSuccess.
 */
package com.velneza.worker.domain;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.velneza.worker.netTask.CallBackNet;
import com.velneza.worker.netTask.HttpUtils;
import com.velneza.worker.netTask.Util;
import com.velneza.worker.utils.LogUitl;

import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class LoginRightManager {
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private CallBackNet callBackNet;
	private String url;
	private List<NameValuePair> list;
	private Context context;
	private String code;
	private SharedPreferences preferences;
	private int id;
	private String mobile;

	/**
	 * Only stores its arguments; no request is made until login is called.
	 */
	public LoginRightManager(List<NameValuePair> list, String url,
			CallBackNet callBackNet, Context context, int id) {
		this.context = context;
		this.list = list;
		this.url = url;
		this.callBackNet = callBackNet;
		this.id = id;

	}

	/**
	 * Uses the context argument rather than the stored field for the cookie database, both cookie
	 * stores and the toast.
	 */
	public void login(final Context context) {

		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				try {

					CookieDBManager dbManager = CookieDBManager
						    .getInstance(context);
					DefaultHttpClient client = new DefaultHttpClient();

					HttpPost post = new HttpPost(url);
					Log.e("LoginManager", "---List--" + url);

					// Form fields are URL-encoded as UTF-8, so non-ASCII values reach the server
					// byte-for-byte.
					post.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));

					
					CookieStore mycCookieStore = new CustomCookieStore(context);
					List<Cookie> mCookie = mycCookieStore.getCookies();
					LogUitl.sysLog("cookie", mCookie.size()+"");
					// Runs before each save loop, so the loop rebuilds the saved set from the
					// current cookies instead of adding to an older one.
					dbManager.deleteCookid();
				for (int i = 0; i < mCookie.size(); i++) {
			    Cookie cookie = mCookie.get(i);
			    LogUitl.sysLog("cookiestart", cookie.toString());
					
						dbManager.saveCookie(cookie);
					}
				LogUitl.sysLog("cookietwo", mycCookieStore.getCookies().size()+"");
				client.setCookieStore(new CustomCookieStore(context));

					// Execute HTTP Post Request
					HttpResponse response = client.execute(post);
					InputStream is = response.getEntity().getContent();
					
					String ret = Util.convertStreamToString(is);

					// an HTML page with script instead of the API reply counts as a failed login
					if(ret.contains("html")&&ret.contains("javascript")){
						ret = "fail";
					}
					
					
					// Set after execute, so the static field holds the cookies the server has just
					// returned.
					HttpUtils.cookie = client.getCookieStore();
					
					
					
					List<Cookie> cookies = client.getCookieStore().getCookies();
					LogUitl.sysLog("cookieend", cookies.size()+"");
					// With an empty store the database keeps what was written before the request.
					if (cookies.isEmpty()) {
						System.out.println("cookie is null");
					} else {
						System.out.println("cookie is not null");

						dbManager.deleteCookid();
						for (int i = 0; i < cookies.size(); i++) {
							Cookie cookie = cookies.get(i);
							LogUitl.sysLog("cookiefinish", cookie.toString());
							dbManager.saveCookie(cookie);
						}
					}
					return ret;
				} catch (Exception e) {
					// Any exception, such as a network failure, becomes the sentinel "error".
					return "error";
				}
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("7777发生了错误----", result);
				// The exact strings "error" and "fail" are sentinels, so a reply body equal to
				// either takes that branch. A body such as {"status":"ok"} contains "ok" and
				// reaches onSuccess with the full text.
				if (result.equals("error")) {
					Toast.makeText(context, "连接超时，请检查网络状况", Toast.LENGTH_LONG)
							.show();
				} else if (result.equals("fail")) {
					callBackNet.onFailed();
				} else if (result != null && result.contains("ok")) {
					
					LogUitl.sysLog("成功", result);
						callBackNet.onSuccess(result);
				}else if (result != null && !result.equals("")) {
					callBackNet.onFailed();
				}
				super.onPostExecute(result);
			}

		}.execute();
	}



	/**
	 * Callback shape with a no-argument success and a failure that carries a code string.
	 */
	public static interface ICallBack {
		public void onSuccess();

		public void onFailed(String code);
	}
}
