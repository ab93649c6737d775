/*
 * Login screen: when both fields are filled, it posts name, password and platform to the login
 * endpoint through ZongHeTaskNoCook behind a progress dialog. On success it stores the uid and
 * credentials in the userinfo preferences and finishes every activity tracked in
 * ModelApplication.Activitys. It then starts the location upload service, sets the push alias to
 * the uid and opens FunctionActivity. On failure it shows a credentials error.
 */
package com.velneza.worker.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.worker.R;
import com.velneza.worker.jsonParser.UidParser;
import com.velneza.worker.netTask.CallBackNet;
import com.velneza.worker.netTask.ZongHeTaskNoCook;
import com.velneza.worker.service.UpLoadLocationService;
import com.velneza.worker.utils.LogUitl;
import com.velneza.worker.utils.Utils;
import com.velneza.worker.widget.CustomProgressDialog;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DengLuActivity extends Activity implements OnClickListener {
	private TextView cancel;
	private EditText name;
	private EditText password;
	private TextView login;
	private SharedPreferences preferences;
	private InputMethodManager imm = null;
	public List<NameValuePair> list;
	// 网络通信类
	public ZongHeTaskNoCook passTask;
	private CustomProgressDialog dialog2 = null;
	private String uid = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.denglu);
		InitAllViews();
		InitAllListener();

	}

	private void InitAllListener() {
		cancel.setOnClickListener(this);
		login.setOnClickListener(this);
	}

	private void InitAllViews() {
		cancel = (TextView) findViewById(R.id.cancel);
		login = (TextView) findViewById(R.id.ok);
		name = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		dialog2 = CustomProgressDialog.createDialog(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.ok:
			// Hides the soft keyboard from the focused view before any validation or network work.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			// Both fields must be non-empty according to Utils.isEditextEmpty; otherwise a
			// fill-in-everything toast is shown.
			if (!Utils.isEditextEmpty(name) && !Utils.isEditextEmpty(password)) {
				list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("name", name.getText()
						.toString().trim()));
				list.add(new BasicNameValuePair("pass", password.getText()
						.toString().trim()));
				// Values are trimmed, and the fixed platform field marks the client as android.
				list.add(new BasicNameValuePair("platform", "android"));
				passTask = new ZongHeTaskNoCook(new CallBackNet() {
					@Override
					public void onSuccess(String Json) {
						dialog2.dismiss();
						ModelApplication.isLogin = true;
						SharedPreferences.Editor editor = preferences.edit();
						// The uid comes from UidParser reading the response JSON and is reused
						// below as the push alias.
						uid = UidParser.getUid(Json);
						editor.putString("uid", uid);
						editor.putString("phoneNum", name.getText().toString().trim());
						editor.putString("password", password.getText().toString().trim());
						// commit writes synchronously, so the stored uid is present before the
						// next screens start.
						editor.commit();
						Toast.makeText(DengLuActivity.this, "登录成功",
								Toast.LENGTH_SHORT).show();
						// Each tracked activity still running is finished, then the list is
						// cleared so no stale references remain before FunctionActivity starts.
						for (Activity activity : ModelApplication.Activitys) {
							if (!activity.isFinishing()) {
								activity.finish();
							}
						}
						ModelApplication.Activitys.clear();
						startService(new Intent(DengLuActivity.this,
								UpLoadLocationService.class));
						LogUitl.sysLog("登录", Json);
						MiPushClient.setAlias(getApplicationContext(), uid, null);
						startActivity(new Intent(DengLuActivity.this,
								FunctionActivity.class));
						finish();
					}

					@Override
					public void onFailed() {
						// Every failure shows the wrong-credentials message, whatever its cause.
						dialog2.dismiss();
						Toast.makeText(DengLuActivity.this, "用户名或密码错误",
								Toast.LENGTH_SHORT).show();
					}
				}, this, list);
				// The task is built first but only executed when the network is up; the URL is
				// passed as its execute argument.
				if (Utils.isNetAvaliable(this)) {
					dialog2.show();
					passTask.execute(new String[] { "https://api.service.example/g/login" });
				} else {
					Toast.makeText(this,
							getResources().getString(R.string.network_error),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请完整填写信息", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
