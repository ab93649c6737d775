/*
 * Submits the account form captured by the constructor and, when the server accepts it, puts the
 * app into a logged-in state. login() runs an AsyncTask whose background step posts the fields as
 * a UTF-8 form, keeps the response cookies, and returns the body. The main-thread step then either
 * stores uid and credentials, closes the tracked activities and opens FunctionActivity, or shows
 * the failure text and re-enables the button. The progress dialog is dismissed on both paths.
 */
package com.velneza.worker.netTask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.worker.domain.CookieDBManager;
import com.velneza.worker.domain.CustomCookieStore;
import com.velneza.worker.jsonParser.FailedParser;
import com.velneza.worker.jsonParser.UidParser;
import com.velneza.worker.service.UpLoadLocationService;
import com.velneza.worker.ui.FunctionActivity;
import com.velneza.worker.ui.ModelApplication;
import com.velneza.worker.utils.LogUitl;
import com.velneza.worker.widget.CustomProgressDialog;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class LoginManager {
	private Context context;
	private String name;
	private String pass;
	private String xingming;
	private String sheng;
	private String shi;
	private String xian;
	private String birth;
	private String code;
	private String phone;
	private TextView button;
	private CustomProgressDialog dialog;
	public interface ICallBack {
		public void onSuccess();

		public void onFailed(String reason);
	}

	/**
	 * Argument order differs from field order: after xingming come birth, then sheng, shi, xian,
	 * then phone and code. Swapping them sends values under the wrong form keys.
	 */
	public LoginManager(Context context, String name, String pass, String xingming, String birth, String sheng, String shi, String xian, String phone, String code, TextView button, CustomProgressDialog dialog) {
		super();
		this.context = context;
		this.name = name;
		this.pass = pass;
		this.xingming = xingming;
		this.code = code;
		this.birth = birth;
		this.sheng = sheng;
		this.shi = shi;
		this.xian = xian;
		this.phone = phone;
		this.button = button;
		this.dialog = dialog;
	}

	/**
	 * The context argument, not the field, is used for the cookie database, cookie store,
	 * preferences, toast and launches.
	 */
	public void login(final Context context) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				// Stays null for a non-200 reply and becomes "error" on any exception. Neither
				// contains "ok", so both end in the failure branch.
				String m_result = null;

				try {
					CookieDBManager cookieDBManager = new CookieDBManager(context);
					DefaultHttpClient httpclient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(URLContainer.getLoginUrl(URLContainer.REGISTER_URL));
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("name", name));
					nvps.add(new BasicNameValuePair("pass", pass));
					nvps.add(new BasicNameValuePair("xingming", xingming));
					nvps.add(new BasicNameValuePair("sheng_id", sheng));
					// Empty or null city and county ids go out as "0"; the province id is sent as
					// given.
					if (shi == null || shi.equals("")) {
						nvps.add(new BasicNameValuePair("shi_id", "0"));
					} else {
						nvps.add(new BasicNameValuePair("shi_id", shi));
					}
					if (xian == null || xian.equals("")) {
						nvps.add(new BasicNameValuePair("xian_id", "0"));
					} else {
						nvps.add(new BasicNameValuePair("xian_id", xian));
					}
					nvps.add(new BasicNameValuePair("shengri", birth));
					nvps.add(new BasicNameValuePair("shouji", phone));
					nvps.add(new BasicNameValuePair("platform", "android"));
					nvps.add(new BasicNameValuePair("code", code));
					httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
					// Attached before execute so cookies set by the response collect in this
					// store.
					CookieStore cookieStore = new CustomCookieStore(context);
					httpclient.setCookieStore(cookieStore);

					HttpResponse httpResponse = httpclient.execute(httpPost);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity entity = httpResponse.getEntity();
						InputStream is = entity.getContent();
						m_result = Util.convertStreamToString(is);
						// 获取cookie;

						HttpUtils.cookie = httpclient.getCookieStore();

						// The database copy is rebuilt from the shared store. An empty store keeps
						// the old rows; otherwise all rows are deleted and one row is saved per
						// cookie.
						List<Cookie> cookies = httpclient.getCookieStore().getCookies();
						if (cookies.isEmpty()) {
							System.out.println("cookie is null");
						} else {
							cookieDBManager.deleteCookid();
							for (int i = 0; i < cookies.size(); i++) {
								Cookie ck = cookies.get(i);
								cookieDBManager.saveCookie(ck);
							}

						}
					}
				} catch (Exception e) {
					m_result = "error";
				}
				return m_result;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Success is a substring test on "ok"; UidParser then reads the uid from the same
				// text.
				if (result != null && result.contains("ok")) {

					// ZongHeTask later checks phoneNum to choose between a cookie refresh and a
					// full logout. commit writes before the screens change.
					SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
					String uid = UidParser.getUid(result);
					Editor editor = preferences.edit();
					editor.putString("uid", uid);
					editor.putString("phoneNum", name);
					editor.putString("password", pass);
					editor.commit();
					Log.e("LoginManager", "uid is " + uid);
					dialog.dismiss();
					// Every tracked activity not already finishing is closed and the list cleared,
					// so no tracked pre-login screen stays behind FunctionActivity.
					for (Activity activity : ModelApplication.Activitys) {
						if(!activity.isFinishing()){
							activity.finish();
						}
					}
					ModelApplication.Activitys.clear();
					LogUitl.sysLog("数据", result);
					// The alias is the uid, the same value ZongHeTask unsets on logout.
					MiPushClient.setAlias(context, uid, null);
					ModelApplication.isLogin=true;
					context.startService(new Intent(context, UpLoadLocationService.class));
					context.startActivity(new Intent(context, FunctionActivity.class));

				} else {
					dialog.dismiss();
					// Only the failure path re-enables the button. FailedParser gets the raw
					// result, which may be null or "error".
					button.setClickable(true);
					Toast.makeText(context, FailedParser.getFailedInfo(result), Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
}
