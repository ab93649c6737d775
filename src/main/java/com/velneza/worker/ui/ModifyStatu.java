/*
 * Lets a worker record how a work order was handled. The caller passes an order id and a user id
 * as extras; the worker picks one of four buttons and may add a note before submitting.
 * changeStats is the only place that sets chuLi and toggles the note area, and onClick reads both
 * when it builds the request. On success the chosen code goes back to the caller as the result and
 * the screen closes; on failure a toast appears and the selection stays.
 */
package com.velneza.worker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.worker.R;
import com.velneza.worker.netTask.CallBackNet;
import com.velneza.worker.netTask.ZongHeTask;
import com.velneza.worker.utils.Utils;
import com.velneza.worker.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModifyStatu extends Activity implements OnClickListener{
	private ImageView back;
	private Button item1, item2, item3, item4;
	private RelativeLayout hide;
	private TextView title, cuoshi;
	private EditText editText;
	private Button submit;
	private ZongHeTask task;
	private List<NameValuePair> list;
	private CustomProgressDialog dialog;
	/**
	 * Read from the starting intent in onCreate and sent unchanged with every submission; either
	 * is null if the extra was not supplied.
	 */
	private String bid;
	private String m_uidString;
	/**
	 * Stays null until a button is chosen, which is how onClick blocks a submission with nothing
	 * selected.
	 */
	private String chuLi = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.modifystatu);
		bid=getIntent().getStringExtra("bid");
		m_uidString=getIntent().getStringExtra("m_uid");
		findAllViews();
		initAllListener();
		
	}

	private void initAllListener() {
		back.setOnClickListener(this);
		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		item3.setOnClickListener(this);
		item4.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	private void findAllViews() {
		hide = (RelativeLayout) findViewById(R.id.r5);
		back = (ImageView) findViewById(R.id.narro);
		title = (TextView) findViewById(R.id.name);
		item1 = (Button) findViewById(R.id.select1);
		item2 = (Button) findViewById(R.id.select2);
		item3 = (Button) findViewById(R.id.select3);
		item4 = (Button) findViewById(R.id.select4);
		editText=(EditText) findViewById(R.id.edit);
		submit=(Button) findViewById(R.id.ok);
		title.setText("当前状态");
		// Created once here and reused for every submit. It is shown before the request starts and
		// dismissed in either callback.
		dialog=CustomProgressDialog.createDialog(this);
		cuoshi=(TextView) findViewById(R.id.cuosi);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.narro:
			finish();
			break;
		case R.id.select1:
			changeStats(1);
			break;
		case R.id.select2:
			changeStats(2);
			break;
		case R.id.select3:
			changeStats(3);
			break;
		case R.id.select4:
			changeStats(4);
			break;
		case R.id.ok:
			if(chuLi==null){
				Toast.makeText(this, "请选择操作", Toast.LENGTH_SHORT).show();
				break;
			}
			if(Utils.isNetAvaliable(this)){
				list=new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("bid", bid));
				list.add(new BasicNameValuePair("m_uid", m_uidString));
				list.add(new BasicNameValuePair("chuli", chuLi));
				// A note is attached only while the note area is showing, which after a selection
				// means choice 3 or 4, and only if it is non-empty. Its parameter name depends on
				// the code: 15 sends it as cuoshi, and 23 sends it as beizhu.
				if(hide.getVisibility()==View.VISIBLE){
					if(chuLi.equals("15")){
						if(!editText.getText().toString().equals("")){
							list.add(new BasicNameValuePair("cuoshi",editText.getText().toString().trim()));
						}
					}else{
						if(!editText.getText().toString().equals("")){
							list.add(new BasicNameValuePair("beizhu",editText.getText().toString().trim()));
						}
					}
				}
				task=new ZongHeTask(new CallBackNet() {
					
					@Override
					public void onSuccess(String result) {
						Intent data=new Intent();
						data.putExtra("done", chuLi);
						dialog.dismiss();
						// Returns result code 1 with the chosen code in the done extra; for
						// example, picking the fourth button returns done = 15.
						setResult(1,data);
						ModifyStatu.this.finish();
					}
					
					@Override
					public void onFailed() {
						Toast.makeText(ModifyStatu.this, "修改失败", Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}
				},this,list);
				dialog.show();
				task.execute(new String[]{"http://api.server.example/g/gongdan/chuli"});
			}else{
				Toast.makeText(this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	/**
	 * Highlights the chosen button, clears the other three, and sets chuLi: 1 gives 11, 2 gives
	 * 19, 3 gives 23, and any other value gives 15. Choices 1 and 2 hide the note area. Choice 3
	 * shows it labelled as a remark, and choice 4 labels it for repair measures, matching the
	 * parameter name used on submit.
	 */
	public void changeStats(int flag) {
		if (flag == 1) {
			item1.setBackgroundResource(R.drawable.select_yes);
			item2.setBackgroundResource(R.drawable.select_no);
			item3.setBackgroundResource(R.drawable.select_no);
			item4.setBackgroundResource(R.drawable.select_no);
			hide.setVisibility(View.GONE);
			chuLi="11";
		} else if (flag == 2) {
			item2.setBackgroundResource(R.drawable.select_yes);
			item1.setBackgroundResource(R.drawable.select_no);
			item3.setBackgroundResource(R.drawable.select_no);
			item4.setBackgroundResource(R.drawable.select_no);
			hide.setVisibility(View.GONE);
			chuLi="19";
		}else if(flag==3){
			item3.setBackgroundResource(R.drawable.select_yes);
			item2.setBackgroundResource(R.drawable.select_no);
			item1.setBackgroundResource(R.drawable.select_no);
			item4.setBackgroundResource(R.drawable.select_no);
			cuoshi.setText("备注");
			editText.setHint("请填写备注");
			hide.setVisibility(View.VISIBLE);
			chuLi="23";
		}else {
			item4.setBackgroundResource(R.drawable.select_yes);
			item2.setBackgroundResource(R.drawable.select_no);
			item3.setBackgroundResource(R.drawable.select_no);
			item1.setBackgroundResource(R.drawable.select_no);
			hide.setVisibility(View.VISIBLE);
			cuoshi.setText("维修措施");
			editText.setHint("请填写维修措施");
			chuLi="15";
		}
	}
}
