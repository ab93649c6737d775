package com.velneza.worker.netTask;

import android.content.Context;

import com.velneza.worker.domain.CookieDBManager;
import com.velneza.worker.domain.CustomCookieStore;
import com.velneza.worker.utils.LogUitl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * The app's requests. Each returns the answer's body, or null when there is none (no answer, or
 * no body). The cookies of the client's store after the answer are saved to the cookie database.
 */
public class HttpUtils {
	/** The cookie store of the last request. */
	public static CookieStore cookie;

	/** GET, sending the stored cookies. */
	public static String getCode(String url, Context context) {
		return execute(new HttpGet(url), context, true);
	}

	/** Form POST, sending the stored cookies. */
	public static String PostMethod(String url, List<NameValuePair> list, Context context) {
		return post(url, list, context, true);
	}

	/** Form POST sending no cookie, keeping those the answer sets (the log-in). */
	public static String PostMethodWithOutCook(String url, List<NameValuePair> list, Context context) {
		return post(url, list, context, false);
	}

	/** Log-in with name and pass. */
	public static String PostData(String url, String name, String pass, Context context) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("name", name));
		list.add(new BasicNameValuePair("pass", pass));
		list.add(new BasicNameValuePair("platform", "android"));
		return post(url, list, context, false);
	}

	/** POST of an already encoded form ("a=1&b=2"), with no cookie. */
	public static String PostData(String url, String params) {
		HttpPost post = new HttpPost(url);
		try {
			StringEntity entity = new StringEntity(params, "UTF-8");
			entity.setContentType("application/x-www-form-urlencoded");
			post.setEntity(entity);
		} catch (Exception e) {
			return null;
		}
		return execute(post, null, false);
	}

	/** The profile's edit, sending the stored cookies. */
	public static String PostModifyInfo(String url, String name, String sheng, String shi,
			String xian, String shengri, String shouji, Context context) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("name", name));
		list.add(new BasicNameValuePair("sheng_id", sheng));
		list.add(new BasicNameValuePair("shi_id", shi));
		list.add(new BasicNameValuePair("xian_id", xian));
		list.add(new BasicNameValuePair("shengri", shengri));
		list.add(new BasicNameValuePair("shouji", shouji));
		return post(url, list, context, true);
	}

	private static String post(String url, List<NameValuePair> list, Context context,
			boolean withCook) {
		HttpPost post = new HttpPost(url);
		try {
			post.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
		} catch (Exception e) {
			return null;
		}
		return execute(post, context, withCook);
	}

	private static String execute(HttpUriRequest request, Context context, boolean withCook) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			if (withCook) {
				client.setCookieStore(new CustomCookieStore(context));
			}
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			String data = null;
			if (entity != null) {
				data = Util.convertStreamToString(entity.getContent());
			}
			cookie = client.getCookieStore();
			List<Cookie> cookies = cookie.getCookies();
			if (context != null && !cookies.isEmpty()) {
				CookieDBManager dbManager = CookieDBManager.getInstance(context);
				dbManager.deleteCookid();
				for (int i = 0; i < cookies.size(); i++) {
					dbManager.saveCookie(cookies.get(i));
				}
			}
			return data;
		} catch (Exception e) {
			LogUitl.sysLog("HttpUtils", request.getURI() + " " + e);
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
