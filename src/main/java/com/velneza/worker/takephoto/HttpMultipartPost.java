/*
 * Uploads image files and text fields as one multipart POST in the background, while a horizontal
 * progress dialog shows the percentage sent. onPreExecute shows the dialog. doInBackground builds
 * the body, sends it and saves the returned cookies. onProgressUpdate moves the bar, and
 * onPostExecute dismisses the dialog and reports to the optional callback. The totalSize field is
 * written once the body is built and read by the progress listener.
 */
package com.velneza.worker.takephoto;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.velneza.worker.domain.CookieDBManager;
import com.velneza.worker.domain.CustomCookieStore;
import com.velneza.worker.netTask.CallBackNet;
import com.velneza.worker.netTask.HttpUtils;
import com.velneza.worker.netTask.Util;
import com.velneza.worker.ui.BaoXiuImage;
import com.velneza.worker.utils.LogUitl;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpMultipartPost extends AsyncTask<String, Integer, String> {
	private Context context;
	private ProgressDialog pd;
	/**
	 * Full body length in bytes, set after every part is added; the progress listener divides by
	 * it.
	 */
	private long totalSize;
	private List<BaoXiuImage> filePathList;
	private String url;
	private List<Param> params;
	private CallBackNet callBackNet;

	/**
	 * 上传图片
	 * 
	 * @param context
	 *            上下文
	 * @param filePathList
	 *            路径+名字+图片名
	 * @param url
	 *            路径
	 * @param params
	 */
	public HttpMultipartPost(Context context, List<BaoXiuImage> filePathList,
			String url, List<Param> params) {
		this.context = context;
		this.filePathList = filePathList;
		this.url = url;
		this.params = params;
	}

	/**
	 * With a callback, onPostExecute reports success or failure; the other constructor leaves it
	 * null, so results are only logged.
	 */
	public HttpMultipartPost(Context context, List<BaoXiuImage> filePathList,
			String url, List<Param> params, CallBackNet callBackNet) {
		this.context = context;
		this.filePathList = filePathList;
		this.url = url;
		this.params = params;
		this.callBackNet = callBackNet;
	}

	@Override
	protected void onPreExecute() {
		pd = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setCancelable(false);
		pd.show();
	}

	@Override
	protected String doInBackground(String... param) {
		String result = "";
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpContext httpContext = new BasicHttpContext();

		HttpPost httpPost = new HttpPost(url);
		try {

			CookieDBManager sqldb = CookieDBManager.getInstance(context);
			CustomMultipartEntity multipartContent = new CustomMultipartEntity(
					new CustomMultipartEntity.ProgressListener() {
						@Override
						public void transferred(long num) {
							// Turns bytes sent into a whole percent, e.g. 512 of 2048 bytes gives
							// 25; float division keeps the fraction before scaling.
							publishProgress((int) ((num / (float) totalSize) * 100));
						}
					});
			/**
			 * 选择图片
			 */
			for (int i = 0; i < filePathList.size(); i++) {
				LogUitl.sysLog("这个参数", filePathList.get(i).getName());
				// Each image becomes a file part whose field name is getName and whose file path
				// is getMess.
				multipartContent.addPart(filePathList.get(i).getName(),
						new FileBody(new File(filePathList.get(i).getMess())));
			}
			/**
			 * 其它字段信息
			 */
			for (int i = 0; i < params.size(); i++) {
				LogUitl.sysLog("这个参数", params.get(i).getName());
				multipartContent.addPart(
						params.get(i).getName(),
						new StringBody(params.get(i).getMess(), Charset
								.forName("UTF-8")));
			}
			LogUitl.sysLog("这个参数", multipartContent.toString());
			// Measured only after every part is added, so the length covers the whole body.
			totalSize = multipartContent.getContentLength();
			System.out.println("totalSize:=========" + totalSize);
			httpPost.setEntity(multipartContent);
			// Sends with a CustomCookieStore built from the context; after the response, the
			// client's store is published to HttpUtils.cookie.
			httpClient.setCookieStore(new CustomCookieStore(context));
			HttpResponse response = httpClient.execute(httpPost, httpContext);
			InputStream is = response.getEntity().getContent();
			result = Util.convertStreamToString(is);
			LogUitl.sysLog("这个就是结果", result);
			HttpUtils.cookie = httpClient.getCookieStore();

			List<Cookie> cookies = httpClient.getCookieStore().getCookies();
			if (cookies.isEmpty()) {
				System.out.println("cookie is null");
			} else {
				System.out.println("cookie is not null");
				// Saved cookies are cleared before each current one is saved, so the database
				// mirrors this response's store; an empty store leaves the saved cookies
				// untouched.
				sqldb.deleteCookid();
				for (int i = 0; i < cookies.size(); i++) {
					Cookie cookie = cookies.get(i);
					sqldb.saveCookie(cookie);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUitl.sysLog("得到的返回值", e.getMessage());
		}
		return result;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		LogUitl.sysLog("进度条的进度", "" + progress);
		pd.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		LogUitl.sysLog("得到的返回值", result);
		System.out.println("result: " + result);
		pd.dismiss();
		// Without a callback the dialog is still dismissed, but nothing is reported.
		if (callBackNet == null) {
			return;
		}
		// Success means the body contains "ok" anywhere; an empty result from a caught exception
		// fails this test.
		if (result == null || !result.contains("ok")) {
			callBackNet.onFailed();
		} else {
			callBackNet.onSuccess(result);
		}
	}

	@Override
	protected void onCancelled() {
		System.out.println("cancle");
	}

}
