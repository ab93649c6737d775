/*
 * onCreate checks the saved uid. A non-empty uid opens FunctionActivity and finishes before any
 * layout is set. Otherwise the welcome layout is shown, the activity adds itself to
 * ModelApplication.Activitys and offers log-in or registration.
 */
package com.velneza.worker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.velneza.worker.R;

/**
 * 启动页：已登录直接进入主界面，否则选择登录或注册
 */
public class WelComeActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "" default makes a missing uid count as logged out.
		if (!getSharedPreferences("userinfo", MODE_PRIVATE).getString("uid", "").equals("")) {
			startActivity(new Intent(this, FunctionActivity.class));
			finish();
			// Returning here keeps a finishing activity from setting a layout or joining
			// Activitys.
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wel);
		// Added only on the shown path, so the list can finish this screen once the user logs in.
		ModelApplication.Activitys.add(this);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			startActivity(new Intent(this, DengLuActivity.class));
			break;
		case R.id.register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		default:
			break;
		}
	}
}
