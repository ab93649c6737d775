/*
 * Shows the detail of one work order and lets the worker accept or refuse it, change its repair
 * status, call the customer, open the map, upload photos or edit the amount. onCreate reads the
 * bid, m_uid and source extras and picks which layouts are visible from source. Each onResume
 * posts bid and m_uid through ZongHeTask and fills the views from the parsed GongdanDetail. The
 * shared fields detail and canclick gate clicks: until a detail response has been parsed, only the
 * back arrow reacts. Accept and refuse post a jiedan code and close the screen with a result,
 * while the status row opens ModifyStatu, whose returned code onActivityResult turns into a label
 * and stores in ModelApplication.RESULT.
 */
package com.velneza.worker.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.worker.R;
import com.velneza.worker.domain.GongdanDetail;
import com.velneza.worker.jsonParser.GongdanDetailParser;
import com.velneza.worker.netTask.CallBackNet;
import com.velneza.worker.netTask.ZongHeTask;
import com.velneza.worker.utils.Utils;
import com.velneza.worker.widget.CustomProgressDialog;
import com.velneza.worker.widget.PullScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GongDanDetail extends Activity implements OnClickListener {

	/**
	 * Detail request; a new one is built on every onResume.
	 */
	private ZongHeTask task;
	private TextView statu,bianHao,beizhu;
	private TextView user;
	private TextView phoneTv;
	private TextView productTv,paytimeText;
	private TextView guzhang,price;
	private Button accept, refuse;
	private TextView address, yuanTextView;
	private TextView yuyueTime;
	private TextView yuyuePrice;
	private TextView weixiudian;
	private TextView paidanTime, paymoney,changeTextView;
	/**
	 * Holds the bid extra, which is sent as bid in every request and shown after 工单 in the title.
	 */
	private String uidString;
	private String m_uid;
	private Dialog dialog_area1;
	private ZongHeTask chuLiTask;
	/**
	 * Code that setSelectItem posts as chuli; it is copied to ModelApplication.RESULT only after
	 * the server accepts it.
	 */
	private String chuLi = null;
	private String source;
	private List<NameValuePair> list, list2;
	private GongdanDetail detail;
	private CustomProgressDialog dialog2 = null;
	private RelativeLayout buttonLayout, location, sourceLayout,onlineLayout,uploadLayout;
	private ZongHeTask modifyStatu;
	private List<NameValuePair> statuList;
	/**
	 * jiedan code that onClick sets just before chuLi() runs: "19" from the refuse button, "15"
	 * from accept. The success callback in chuLi tests it again to choose the result it returns.
	 */
	private String select;
	private String state1_value;
	private RelativeLayout changeLayout;
	private PullScrollView scrollView;
	private LinearLayout finishLayout,jinxingLayout;
	private ImageView back,arrowstatusImageView,arrawImageView,beizhuImageView;
	/**
	 * Stays false until a detail response is parsed, because most onClick branches dereference
	 * detail, which is null before then.
	 */
	private boolean canclick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gddetail);
		findAllViews();
		initAllListener();

		uidString = getIntent().getStringExtra("bid");

		m_uid = getIntent().getStringExtra("m_uid");

		source = getIntent().getStringExtra("source");

		// The three source checks run one after another, not as else-if. "已接" ends with
		// finishLayout and jinxingLayout shown, "所有" shows finishLayout but hides jinxingLayout,
		// any other value hides both, and "待接" also hides the status row.
		if (source.equals("所有")) {
			finishLayout.setVisibility(View.VISIBLE);
			statu.setClickable(false);
			arrowstatusImageView.setVisibility(View.INVISIBLE);
		} else {
			finishLayout.setVisibility(View.GONE);
		}
		
		if (source.equals("已接")) {
			finishLayout.setVisibility(View.VISIBLE);
			statu.setClickable(false);
			arrowstatusImageView.setVisibility(View.INVISIBLE);
			
			jinxingLayout.setVisibility(View.VISIBLE);
		} else {
			jinxingLayout.setVisibility(View.GONE);
		}

		if (source.equals("待接")) {
			sourceLayout.setVisibility(View.GONE);
		}
		bianHao.setText("工单" + uidString);
		
	}

	/**
	 * initTask runs on every resume, so the detail reloads when the worker returns from
	 * ChangeMoneyActivity or SelectPhotoActivitys and edited values appear.
	 */
	@Override
	protected void onResume() {
		initTask();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Shows the progress dialog and fires the detail request. When offline, only a toast is shown:
	 * the dialog never opens and canclick keeps its value.
	 */
	private void initTask() {
		if (Utils.isNetAvaliable(this)) {
			dialog2.show();
			list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("bid", uidString));
			list.add(new BasicNameValuePair("m_uid", m_uid));
			task = new ZongHeTask(new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					Log.e("GongDanDetail", "result is " + result);
					dialog2.dismiss();
					detail = GongdanDetailParser.getDetail(result);
					// Clicks are enabled only once detail is non-null.
					canclick = true;
					beizhu.setText(detail.getBeizhu());
					// The amount arrives as a string; "0" means nothing has been entered yet. For
					// example, "120" shows 120 in red with the unit label and "120元" in
					// changeTextView, while "0" shows 去填写 in both places and hides the unit.
					String prices = detail.getJs_xianshou();
					if (prices.equals("0")) {
						price.setText("去填写");
						yuanTextView.setVisibility(View.INVISIBLE);
						arrawImageView.setVisibility(View.GONE);
					} else {
						yuanTextView.setVisibility(View.VISIBLE);
						arrawImageView.setVisibility(View.GONE);
						price.setText(prices);
						price.setTextColor(getResources().getColor(R.color.red));
					}
					// Chuli status "23" hides finishLayout even if onCreate showed it for this
					// source.
					if(detail.getChuli_status_id().equals("23")){
						finishLayout.setVisibility(View.GONE);
						beizhuImageView.setVisibility(View.GONE);
					}else{
						beizhuImageView.setVisibility(View.VISIBLE);
					}
					if (prices.equals("0")) {
						changeTextView.setText("去填写");
						changeTextView.setTextColor(getResources().getColor(R.color.red));
					} else {
						changeTextView.setText(prices + "元");
					}
					// Payment counts as online unless the flag is "0" or the literal text "null".
					// The timestamp is formatted only when it is neither empty nor "null".
					if (!detail.getIs_online_pay().equals("0")&&!detail.getIs_online_pay().equals("null")) {
						onlineLayout.setVisibility(View.VISIBLE);
						paymoney.setText("已在线支付" + detail.getOnline_pay_amount() + "元");
						if (!detail.getOnline_pay_stamp().equals("")&&!detail.getOnline_pay_stamp().equals("null")) {
							paytimeText.setText(Utils.getYYSJ(detail
									.getOnline_pay_stamp()));
						}

					} else {
						paymoney.setText("未在线支付");
						onlineLayout.setVisibility(View.GONE);
						// Only unpaid orders get this listener. Unlike the changemoneylayout
						// branch in onClick, it passes the raw amount, so "0" is sent as "0"
						// rather than "".
						finishLayout.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent changeIntent=new Intent(getApplicationContext(), ChangeMoneyActivity.class);
								changeIntent.putExtra("m_uid", detail.getM_uid());
								changeIntent.putExtra("uid", detail.getUid());
								changeIntent.putExtra("money", detail.getJs_xianshou());
								startActivity(changeIntent);
							}
						});
					}
					user.setText(detail.getNameString());
					phoneTv.setText(detail.getMobileString());
					productTv.setText(detail.getPinpai()
							+ detail.getPinleiString());
					guzhang.setText(detail.getGuzhangString());
					address.setText(detail.getDizhi());
					yuyueTime.setText(detail.getYuyuetimeString());
					// An empty quoted price leaves whatever text the layout gave yuyuePrice.
					if (!detail.getYuyuebaojiaString().equals("")) {
						yuyuePrice
								.setText(detail.getYuyuebaojiaString() + "元");
					}
					weixiudian.setText(detail.getWeixiudianString());
					paidanTime.setText(detail.getPaidan());
					// The accept and refuse buttons appear only when the jiedan status is "11".
					if (detail.getJiedan_status_id().equals("11")) {
						buttonLayout.setVisibility(View.VISIBLE);
					} else {
						buttonLayout.setVisibility(View.GONE);
					}
					// The status label is written only when the status row is visible, which is
					// not the case for source "待接".
					if (sourceLayout.getVisibility() == View.VISIBLE) {
						statu.setText(detail.getChuli_status());
					}
				}

				@Override
				public void onFailed() {
					dialog2.dismiss();
				}
			}, this, list);
			task.execute("https://app.repairhub.example/g/gongdan/detail");
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void initAllListener() {
		back.setOnClickListener(this);
		location.setOnClickListener(this);
		accept.setOnClickListener(this);
		refuse.setOnClickListener(this);
		statu.setOnClickListener(this);
		phoneTv.setOnClickListener(this);
	}

	private void findAllViews() {
		scrollView=(PullScrollView) findViewById(R.id.scroll);
		// Over-scroll is disabled only on API levels above Gingerbread.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD){
			scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		beizhuImageView=(ImageView) findViewById(R.id.beizhuline);
		arrowstatusImageView=(ImageView) findViewById(R.id.arrowstatus);
		arrawImageView=(ImageView) findViewById(R.id.arrowimage);
		onlineLayout=(RelativeLayout) findViewById(R.id.onlinelayout);
		uploadLayout=(RelativeLayout) findViewById(R.id.upload);
		// The upload and change-money rows register their listeners here rather than in
		// initAllListener.
		uploadLayout.setOnClickListener(this);
		changeLayout=(RelativeLayout) findViewById(R.id.changemoneylayout);
		changeLayout.setOnClickListener(this);
		
		changeTextView=(TextView) findViewById(R.id.changemoney);
		jinxingLayout=(LinearLayout) findViewById(R.id.jinxinglayout);
		yuanTextView=(TextView) findViewById(R.id.yuan);
		beizhu=(TextView) findViewById(R.id.wxbz);
		price=(TextView) findViewById(R.id.price);
		paytimeText=(TextView) findViewById(R.id.paytime);
		paymoney=(TextView) findViewById(R.id.onlinepay);
		back = (ImageView) findViewById(R.id.narro);
		location = (RelativeLayout) findViewById(R.id.location);
		accept = (Button) findViewById(R.id.ok);
		refuse = (Button) findViewById(R.id.cancel);
		bianHao = (TextView) findViewById(R.id.bianhao);
		user = (TextView) findViewById(R.id.user);
		phoneTv = (TextView) findViewById(R.id.phone);
		productTv = (TextView) findViewById(R.id.product);
		guzhang = (TextView) findViewById(R.id.guzhang);
		address = (TextView) findViewById(R.id.address);
		yuyueTime = (TextView) findViewById(R.id.yuyueshijian);
		yuyuePrice = (TextView) findViewById(R.id.jaige);
		weixiudian = (TextView) findViewById(R.id.wxd_name);
		paidanTime = (TextView) findViewById(R.id.time_paidan);
		statu = (TextView) findViewById(R.id.statu);
		buttonLayout = (RelativeLayout) findViewById(R.id.hide);
		sourceLayout = (RelativeLayout) findViewById(R.id.statu_layout);
		// The progress dialog is created here, so findAllViews must run in onCreate before the
		// first initTask call in onResume.
		dialog2 = CustomProgressDialog.createDialog(this);
		finishLayout = (LinearLayout) findViewById(R.id.finishlayout);

	}

	@Override
	public void onClick(View v) {
		// The back arrow passes the gate even before a detail has loaded.
		if (canclick || v.getId() == R.id.narro) {
			switch (v.getId()) {
			case R.id.upload:
				Intent uploadIntent = new Intent(
						getApplicationContext(),
						SelectPhotoActivitys.class);
				uploadIntent.putExtra("m_uid", detail.getM_uid());
				uploadIntent.putExtra("uid", detail.getUid());
				startActivity(uploadIntent);
				break;
			
			case R.id.changemoneylayout:
				Intent changeIntent=new Intent(getApplicationContext(), ChangeMoneyActivity.class);
				changeIntent.putExtra("m_uid", detail.getM_uid());
				changeIntent.putExtra("uid", detail.getUid());
				// An amount of "0" is passed as an empty string so the edit screen opens blank.
				if (detail.getJs_xianshou().equals("0")) {
					changeIntent.putExtra("money", "");
				}else {
					changeIntent.putExtra("money", detail.getJs_xianshou());
				}
				startActivity(changeIntent);
				break;
			case R.id.narro:
				this.finish();
				break;
			case R.id.cancel:
				select = "19";
				chuLi();
				break;

			case R.id.ok:
				select = "15";
				chuLi();
				break;

			case R.id.phone:
				if (phoneTv.getText().toString().trim() == null
						|| phoneTv.getText().toString().trim().equals("")) {
				} else {
					// A call is started only when the trimmed number is exactly 11 characters
					// long. ACTION_CALL dials at once and needs the CALL_PHONE permission.
					if (phoneTv.getText().toString().trim().length() == 11) {
						Intent phoneIntent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + phoneTv.getText().toString().trim()));
						startActivity(phoneIntent);
					}
				}

				break;
			case R.id.location:
				Log.e("GongdanDetail", "address is " + detail.getWeizhi());

				Log.e("GongdanDetail", "address  " + detail.getShengString()
						+ "--" + detail.getShiString() + "--"
						+ detail.getXianString());
				// An empty position string gives a toast. Otherwise the position goes under the
				// key 位置 and the county string under code.
				if (detail.getWeizhi().equals("")) {
					Toast.makeText(this, "暂无用户地址信息", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(this, LocationActivity.class);
					intent.putExtra("位置", detail.getWeizhi());
					intent.putExtra("code", detail.getXianString());
					startActivity(intent);
				}

				break;
			case R.id.statu:
				Intent intent2 = new Intent(this, ModifyStatu.class);
				intent2.putExtra("bid", uidString);
				intent2.putExtra("m_uid", m_uid);
				// Request code 1 must match the check in onActivityResult.
				startActivityForResult(intent2, 1);
				break;
			case R.id.layout1_1:
				setSelectItem(R.id.item1, R.id.item2, R.id.item3, R.id.item4);// ID1为选中的项
				break;
			case R.id.layout2_1:
				setSelectItem(R.id.item2, R.id.item1, R.id.item3, R.id.item4);// ID1为选中的项
				break;
			case R.id.layout3_1:
				setSelectItem(R.id.item3, R.id.item2, R.id.item1, R.id.item4);// ID1为选中的项
				break;
			case R.id.layout4_1:
				setSelectItem(R.id.item4, R.id.item2, R.id.item3, R.id.item1);// ID1为选中的项
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Colors id1 as selected and the other three as unselected, reads id1's label and dismisses
	 * the dialog. It posts a new chuli code only when that label differs from the current status
	 * text.
	 */
	public void setSelectItem(int id1, int id2, int id3, int id4) {
		((TextView) dialog_area1.findViewById(id1)).setTextColor(getResources()
				.getColor(R.color.item_select));
		((TextView) dialog_area1.findViewById(id2)).setTextColor(getResources()
				.getColor(R.color.item_unselect));
		((TextView) dialog_area1.findViewById(id3)).setTextColor(getResources()
				.getColor(R.color.item_unselect));
		((TextView) dialog_area1.findViewById(id4)).setTextColor(getResources()
				.getColor(R.color.item_unselect));
		state1_value = ((TextView) dialog_area1.findViewById(id1)).getText()
				.toString().trim();
		dialog_area1.dismiss();
		if (!state1_value.equals(statu.getText().toString().trim())) {
			if (Utils.isNetAvaliable(this)) {

				dialog2.show();
				statuList = new ArrayList<NameValuePair>();
				statuList.add(new BasicNameValuePair("bid", uidString));
				statuList.add(new BasicNameValuePair("m_uid", m_uid));
				// Label to code mapping: 已开始维修 gives 11, 等待配件 gives 19, 已取消维修 gives 23, and any
				// other label gives 15.
				if (state1_value.equals("已开始维修")) {
					chuLi = "11";
				} else if (state1_value.equals("等待配件")) {
					chuLi = "19";
				} else if (state1_value.equals("已取消维修")) {
					chuLi = "23";
				} else {
					chuLi = "15";
				}
				statuList.add(new BasicNameValuePair("chuli", chuLi));

				modifyStatu = new ZongHeTask(new CallBackNet() {

					@Override
					public void onSuccess(String result) {
						dialog2.dismiss();
						// The label and the shared result change only after the server confirms;
						// on failure, both keep their old values.
						statu.setText(state1_value);
						ModelApplication.RESULT=chuLi;
						Toast.makeText(GongDanDetail.this, "维修状态修改成功", Toast.LENGTH_SHORT)
								.show();

					}

					@Override
					public void onFailed() {
						dialog2.dismiss();
						Toast.makeText(GongDanDetail.this,
								"维修状态修改失败，请重新尝试", Toast.LENGTH_SHORT).show();
					}
				}, this, statuList);
				modifyStatu.execute("https://app.repairhub.example/g/gongdan/chuli");
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.no_net),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 1 from request 1 is handled. Any code other than 11, 15 or 19, for
		// example "23", falls through to the 已取消维修 label.
		if (requestCode == 1 && resultCode == 1) {
			ModelApplication.RESULT = data.getExtras().getString("done");
			if (ModelApplication.RESULT.equals("11")) {
				statu.setText("已开始维修");
			} else if (ModelApplication.RESULT.equals("15")) {
				statu.setText("已维修完成");
			} else if (ModelApplication.RESULT.equals("19")) {
				statu.setText("等待配件");
			} else {
				statu.setText("已取消维修");
			}
		}
	}

	/**
	 * Posts bid with jiedan=select. On success it returns "refuse" for code 19, otherwise hides
	 * the buttons and returns "accept", then closes the screen.
	 */
	public void chuLi() {
		if (Utils.isNetAvaliable(this)) {

			dialog2.show();
			list2 = new ArrayList<NameValuePair>();
			list2.add(new BasicNameValuePair("bid", uidString));
			list2.add(new BasicNameValuePair("jiedan", select));

			chuLiTask = new ZongHeTask(new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					dialog2.dismiss();
					Intent data = new Intent();
					if (select.equals("19")) {
						data.putExtra("done", "refuse");
					} else {
						buttonLayout.setVisibility(View.GONE);
						data.putExtra("done", "accept");
					}
					// The result is set before finish() so the calling activity receives it with
					// result code 0.
					GongDanDetail.this.setResult(0, data);
					GongDanDetail.this.finish();
				}

				@Override
				public void onFailed() {
					// On failure, the screen stays open so the worker can tap accept or refuse
					// again.
					dialog2.dismiss();
					Toast.makeText(GongDanDetail.this, "处理失败", Toast.LENGTH_SHORT)
							.show();
				}
			}, this, list2);
			chuLiTask.execute("https://app.repairhub.example/g/gongdan/jiedan");
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
		}
	}

}
