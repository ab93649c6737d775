/*
 * Shows one work order's details. onCreate reads the order id, the user id and the source from the
 * launching intent, then fetches the detail from the server and fills the text views from the
 * parsed GongdanDetail. The accept and refuse buttons post a jiedan value through chuLi and close
 * the screen with a result. For accepted orders, the status row opens ModifyStatu for a result,
 * and setSelectItem can post a new repair-state code. Every request shows the shared dialog2, and
 * both of its callbacks dismiss it.
 */
package com.velneza.worker.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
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

/**
 * The activity is its own click listener, so every registered view is routed through the id switch
 * in onClick.
 */
public class GongDanDetail3 extends Activity implements View.OnClickListener {
	private RelativeLayout location, sourceLayout, buttonLayout;
	private ImageView back;
	private Button accept, refuse;
	private PullScrollView scrollView;
	private TextView user, phoneTv, bianHao, productTv, paidanTime, statu,
			guzhang, address, yuyueTime, yuyuePrice, weixiudian;
	/**
	 * Stays null until the detail request succeeds, which is why the location case checks it
	 * first.
	 */
	private GongdanDetail detail; // 返回的详情对象
	private CustomProgressDialog dialog2 = null;
	/**
	 * One ZongHeTask per kind of request; each field holds only the most recently started
	 * instance.
	 */
	private ZongHeTask task,modifyStatu,chuLiTask;
	private List<NameValuePair> list,statuList,list2;
	private String uidString;
	private String m_uid;
	/**
	 * Set in onClick just before chuLi() and read again inside chuLi's asynchronous success
	 * callback to decide between accept and refuse.
	 */
	private String select; // 接单，拒单的值
	private String source;
	private Dialog dialog_area1;
	/**
	 * Both are written by setSelectItem and read later by its asynchronous success callback, which
	 * copies chuLi into ModelApplication.RESULT.
	 */
	private String state1_value,chuLi=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after content is
		// added throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gddetail3);
		// Views must be bound first: the listeners, initTask's dialog2 and the success callback
		// all use these fields.
		findAllViews();
		initAllListener();
		uidString = getIntent().getStringExtra("bid");
		m_uid = getIntent().getStringExtra("m_uid");
		source = getIntent().getStringExtra("source"); // 判断是从哪来的
		// Only the accepted source shows the status header. Any other value hides it, and the
		// detail callback later uses this visibility to decide whether to fill statu.
		if (source.equals("已接")) { // 已接
			sourceLayout.setVisibility(View.VISIBLE); // 若为已接单，则在头部可以更改维修状态
		} else {
			sourceLayout.setVisibility(View.GONE);
		}
		// The order number comes straight from the intent, so it shows before the network reply
		// arrives.
		bianHao.setText("工单" + uidString);
		initTask();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initTask() { // 进入页面时请求网络获取详情数据

		// Without a network only a toast appears, detail stays null, and the location row then
		// does nothing.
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
					user.setText(detail.getNameString());
					phoneTv.setText(detail.getMobileString());
					// Brand and category are joined with no separator.
					productTv.setText(detail.getPinpai()
							+ detail.getPinleiString());
					guzhang.setText(detail.getGuzhangString());
					address.setText(detail.getDizhi());
					yuyueTime.setText(detail.getYuyuetimeString());
					yuyuePrice.setText(detail.getYuyuebaojiaString());
					weixiudian.setText(detail.getWeixiudianString());
					paidanTime.setText(detail.getPaidan());
					// The accept and refuse buttons appear only when the jiedan status id is
					// exactly "11"; any other id hides them.
					if (detail.getJiedan_status_id().equals("11")){
						buttonLayout.setVisibility(View.VISIBLE);
					}else{
						buttonLayout.setVisibility(View.GONE);
					}
					// The repair status is filled only when the header is visible, meaning the
					// screen was opened from the accepted list.
					if (sourceLayout.getVisibility()==View.VISIBLE){
						statu.setText(detail.getChuli_status());
					}
				}

				@Override
				public void onFailed() {
					// On failure only the dialog is dismissed, and the fields keep their layout
					// defaults.
					dialog2.dismiss();
				}
			}, this, list);
			task.execute("http://app.worker-service.example/g/gongdan/detail");
		} else {
			Toast.makeText(this, getResources()
					.getString(R.string.network_error), Toast.LENGTH_SHORT)
					.show();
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

	@SuppressLint("NewApi")
	private void findAllViews() {
		scrollView = (PullScrollView) findViewById(R.id.scroll);
		// setOverScrollMode is called only on API levels above GINGERBREAD.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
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
		// Created once here and reused by all three requests.
		dialog2 = CustomProgressDialog.createDialog(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.narro:
			finish();
			break;
		case R.id.cancel:
			// "19" is sent as the refuse value, and chuLi's callback compares against it to report
			// "refuse".
			select = "19";
			chuLi();
			break;
		case R.id.ok:
			select = "15";
			chuLi();
			break;

		case R.id.phone:
			// Dials only when the trimmed text is exactly 11 characters long: an 11-digit number
			// passes, while "1234" or an empty field does nothing. ACTION_CALL places the call
			// without showing the dialer.
			if (phoneTv.getText().toString().trim() != null
					&& !phoneTv.getText().toString().trim().equals("")&&phoneTv.getText().toString().trim().length()==11) {
				Intent phoneIntent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + phoneTv.getText().toString().trim()));
				startActivity(phoneIntent);
			}
			break;

		case R.id.location:
			if (detail == null) { // 详情未返回
				break;
			}
			Log.e("GongdanDetail", "address is " + detail.getWeizhi());
			String shengString = detail.getShengString();
			String shiString = detail.getShiString();
			String xianString = detail.getXianString();
			Log.e("GongdanDetail", "address  " + shengString + "--" + shiString
					+ "--" + xianString);
			// An empty position shows a toast. Otherwise the position and the county code go to
			// LocationActivity.
			if (detail.getWeizhi().equals("")) {
				Toast.makeText(this, "暂无用户地址信息", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(GongDanDetail3.this,
						LocationActivity.class);
				intent.putExtra("位置", detail.getWeizhi());
				intent.putExtra("code", xianString);
				startActivity(intent);
			}
			break;
		case R.id.statu:	//已接单修改维修状态
			// Request code 1 is the one onActivityResult accepts.
			Intent intent2 = new Intent(GongDanDetail3.this, ModifyStatu.class);
			intent2.putExtra("bid", uidString);
			intent2.putExtra("m_uid", m_uid);
			startActivityForResult(intent2, 1);
			break;
		// Each case picks one entry of the status choice dialog, and the chosen item's id is
		// passed first to setSelectItem.
		case R.id.layout1_1:
			setSelectItem(R.id.item1,R.id.item2,R.id.item3,R.id.item4);
			break;
		case 	R.id.layout2_1:
			setSelectItem(R.id.item2,R.id.item1,R.id.item3,R.id.item4);
			break;
		case R.id.layout3_1:
			setSelectItem(R.id.item3,R.id.item2,R.id.item1,R.id.item4);
			break;
		case R.id.layout4_1:
			setSelectItem(R.id.item4,R.id.item2,R.id.item3,R.id.item1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Highlights the first id, greys the other three, reads the chosen label and closes the
	 * dialog. A request is posted only when that label differs from the current status text.
	 */
	public void setSelectItem(int id1,int id2,int id3,int id4){
		((TextView) dialog_area1.findViewById(id1)).setTextColor(getResources().getColor(R.color.item_select));
		((TextView) dialog_area1.findViewById(id2)).setTextColor(getResources().getColor(R.color.item_unselect));
		((TextView) dialog_area1.findViewById(id3)).setTextColor(getResources().getColor(R.color.item_unselect));
		((TextView) dialog_area1.findViewById(id4)).setTextColor(getResources().getColor(R.color.item_unselect));
		state1_value = ((TextView) dialog_area1.findViewById(id1)).getText().toString().trim();
		dialog_area1.dismiss();
		if (!state1_value.equals(statu.getText().toString().trim())) {
			if (Utils.isNetAvaliable(this)) {
				dialog2.show();
				statuList = new ArrayList<NameValuePair>();
				statuList.add(new BasicNameValuePair("bid", uidString));
				statuList.add(new BasicNameValuePair("m_uid", m_uid));
				// Maps the label to a processing code, for example "等待配件" gives "19". Any label
				// not matched here falls through to "15", the same code onActivityResult shows as
				// "已维修完成".
				if (state1_value.equals("已开始维修")) {
					chuLi = "11";
				}else if(state1_value.equals("等待配件")){
					chuLi = "19";
				}else if(state1_value.equals("已取消维修")){
					chuLi = "23";
				}else{
					chuLi = "15";
				}
				statuList.add(new BasicNameValuePair("chuli", chuLi));
				modifyStatu = new ZongHeTask(new CallBackNet() {

					@Override
					public void onSuccess(String result) {
						dialog2.dismiss();
						// The status text and the shared RESULT change only after the server
						// replies with success; on failure the old text stays.
						statu.setText(state1_value);
						ModelApplication.RESULT = chuLi;
						Toast.makeText(GongDanDetail3.this, "维修状态修改成功",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailed() {
						dialog2.dismiss();
						Toast.makeText(GongDanDetail3.this,
								"维修状态修改失败，请重新尝试", Toast.LENGTH_SHORT).show();
					}
				}, this, statuList);
				modifyStatu.execute("http://app.worker-service.example/g/gongdan/chuli");
			} else {
				Toast.makeText(this, getResources()
						.getString(R.string.no_net), Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with result code 1 is handled; any other result leaves the status
		// untouched.
		if (requestCode == 1 && resultCode == 1) {
			// Stores the returned code, then maps it back to a label. Any code other than 11, 15
			// or 19, such as "23", shows the cancelled label.
			ModelApplication.RESULT = data.getExtras().getString("done");
			if (ModelApplication.RESULT.equals("11")){
				statu.setText("已开始维修");
			}else if (ModelApplication.RESULT.equals("15")){
				statu.setText("已维修完成");
			}else if (ModelApplication.RESULT.equals("19")){
				statu.setText("等待配件");
			}else{
				statu.setText("已取消维修");
			}
		}
	}
	
	/**
	 * Posts bid and the current select value to the jiedan endpoint. On success it finishes with a
	 * "done" extra of "accept" or "refuse"; on failure it stays open and shows a toast.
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
					}else{
						// Hides the buttons on accept before the screen closes.
						buttonLayout.setVisibility(View.GONE);
						data.putExtra("done", "accept");
					}
					// The result code is 0 for both choices, so the caller must tell them apart by
					// the "done" extra.
					setResult(0, data);
					finish();
				}

				@Override
				public void onFailed() {
					dialog2.dismiss();
					Toast.makeText(GongDanDetail3.this, "处理失败",
							Toast.LENGTH_SHORT).show();
				}
			}, this, list2);
			chuLiTask.execute("http://app.worker-service.example/g/gongdan/jiedan");
		} else {
			Toast.makeText(this, getResources()
					.getString(R.string.network_error), Toast.LENGTH_SHORT)
					.show();
		}
	}
}
