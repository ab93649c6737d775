/*
 * Screen that edits a money amount: it reads m_uid, uid and money from the launching intent and
 * prefills the field. On save it parses the entry, rounds it to two decimals and posts it with the
 * ids through LoginRightManager. The callback hides the progress dialog, then either closes the
 * screen on success or shows a retry message.
 */
package com.velneza.worker.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.velneza.worker.R;
import com.velneza.worker.domain.LoginRightManager;
import com.velneza.worker.netTask.CallBackNet;
import com.velneza.worker.utils.LogUitl;
import com.velneza.worker.utils.ToastUtil;
import com.velneza.worker.utils.Utils;
import com.velneza.worker.widget.CustomProgressDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChangeMoneyActivity extends Activity implements OnClickListener {

	private String muid;
	private String bid;
	private CallBackNet callBackNet;
	private ImageView backImageView;
	private EditText editmoey;
	private double doublemoney;
	private Button saveButton;
	private String money = "0";
	private CustomProgressDialog dialog2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changemoney);
		dialog2 = CustomProgressDialog.createDialog(this);

		backImageView = (ImageView) findViewById(R.id.narro);
		backImageView.setOnClickListener(this);
		editmoey = (EditText) findViewById(R.id.money);
		muid = getIntent().getStringExtra("m_uid");
		bid = getIntent().getStringExtra("uid");
		money = getIntent().getStringExtra("money");
		saveButton = (Button) findViewById(R.id.savebutton);
		// An incoming amount of "0" leaves the field empty for fresh input; any other value is
		// prefilled with the cursor placed after it.
		if (money.equals("0")) {
			editmoey.setText("");
		} else {
			editmoey.setText(money);
			editmoey.setSelection(money.length());
		}
		saveButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.narro:
			finish();
			break;
		case R.id.savebutton:
			money = editmoey.getText().toString().trim();
			try {
				// Blank or non-numeric input throws NumberFormatException, which is caught below
				// to show the invalid-price toast.
				doublemoney = Double.parseDouble(money);
				// Rounds half up to two places via the double's string form, e.g. 12.345 becomes
				// "12.35" and 7 becomes "7.00".
				getMessDingdan(new BigDecimal("" + doublemoney).setScale(2,
						BigDecimal.ROUND_HALF_UP).toString());
			} catch (Exception e) {
				LogUitl.sysLog("错误信息", e.getMessage());
				ToastUtil.showCenter(getApplicationContext(), "输入价格不合法！");
			}
			break;
		default:
			break;
		}
	}

	/***
	 * 获取网络数据，
	 * 
	 * @param nameValuePair
	 *            服务器url 之后的参数封装
	 * @param url
	 *            对应url
	 * @param flags
	 *            传给 LoginRightManager 的标志
	 */
	public void chenkSuggest(List<NameValuePair> nameValuePair, String url,
			final int flags, int what) {
		// Offline, only a toast is shown and no request is made.
		if (Utils.isNetAvaliable(ChangeMoneyActivity.this)) {
			// Both outcomes dismiss the dialog shown by getMessDingdan; only success closes the
			// screen, so after a failure the user can edit and retry.
			callBackNet = new CallBackNet() {
				@Override
				public void onSuccess(String Json) {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
					ToastUtil.showCenter(getApplicationContext(), "修改成功！");
					finish();
				}

				@Override
				public void onFailed() {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
					ToastUtil.showCenter(getApplicationContext(), "修改失败，请重试！");
					LogUitl.sysLog("接单返回", "出现错误");
				}
			};
			new LoginRightManager(nameValuePair, url, callBackNet, this, flags)
					.login(ChangeMoneyActivity.this);

		} else {
			Toast.makeText(this,
					getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void getMessDingdan(String money) {
		dialog2.show();
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("m_uid", muid));
		mess.add(new BasicNameValuePair("bid", bid));
		// The rounded amount is sent as js_xianshou, alongside m_uid and bid, which comes from the
		// intent's uid extra.
		mess.add(new BasicNameValuePair("js_xianshou", money));

		String url = "http://api.service.example/g/gongdan/gaijia";
		// Flag 2 is handed to LoginRightManager with the request.
		chenkSuggest(mess, url, 2, 1);
	}
}
