/*
 * Lets a signed-in user change their password. onCreate builds the form, and onClick either closes
 * the screen or validates the three fields and posts the old and new password to the server
 * through ZongHeTask. The value fields come from shared row layouts, so initAllViews relabels the
 * rows and shifts each field right by the same margin. A progress dialog stays up from the start
 * of the request until a callback dismisses it: success closes the screen, and failure leaves the
 * form open for another try.
 */
package com.velneza.worker.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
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

public class ModifyPassActivity extends Activity implements OnClickListener{

	private EditText oldPass,newPass,re_newPass;
	private ImageView cancel;
	private TextView submit,newTextView,reNewTextView;

	/**
	 * Fetched once in initAllViews and used by onClick to close the soft keyboard before any
	 * validation toast appears.
	 */
	private InputMethodManager imm=null;
	/**
	 * One params object per value field; initAllViews gives all three the same margin and vertical
	 * centering.
	 */
	private RelativeLayout.LayoutParams params1=null,params2=null,params3=null;
	private ZongHeTask task;
	private List<NameValuePair> list;
	private CustomProgressDialog dialog=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.modify_pass);
		initAllViews();
		initAllListener();
	}
	private void initAllListener() {
		
		cancel.setOnClickListener(this);
		submit.setOnClickListener(this);
		
	}
	private void initAllViews() {
		imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		cancel=(ImageView) findViewById(R.id.back);
		submit=(TextView) findViewById(R.id.ok);
		// Each row layout reuses the ids name and value, so the label and field are looked up
		// inside their own row rather than across the whole window.
		newTextView=(TextView) findViewById(R.id.newpass).findViewById(R.id.name);
		reNewTextView=(TextView) findViewById(R.id.re_new).findViewById(R.id.name);
		newTextView.setText("新密码");
		reNewTextView.setText("确认新密码");
		oldPass=(EditText) findViewById(R.id.oldpass).findViewById(R.id.value);
		newPass=(EditText) findViewById(R.id.newpass).findViewById(R.id.value);
		re_newPass=(EditText) findViewById(R.id.re_new).findViewById(R.id.value);
		newPass.setHint("新密码");
		re_newPass.setHint("确认新密码");
		
		params1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params3=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The left margin is three sevenths of the screen width in integer math. For example, a
		// 1080-pixel-wide screen gives 1080*3/7 = 462 pixels, which lines the three fields up in
		// one column.
		params1.setMargins(Utils.getScreenWidth(this)*3/7, 0, 0, 0);
		params2.setMargins(Utils.getScreenWidth(this)*3/7, 0, 0, 0);
		params3.setMargins(Utils.getScreenWidth(this)*3/7, 0, 0, 0);
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		params3.addRule(RelativeLayout.CENTER_VERTICAL);
		oldPass.setLayoutParams(params1);
		newPass.setLayoutParams(params2);
		re_newPass.setLayoutParams(params3);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.ok:
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			if(Utils.isNetAvaliable(this)){
				// Compares the untrimmed texts, while the values sent are trimmed. Emptiness is
				// checked only after the texts match, so testing old and new also covers the
				// confirm field, which equals new.
				if(newPass.getText().toString().equals(re_newPass.getText().toString())){
					if(Utils.isEditextEmpty(oldPass)||Utils.isEditextEmpty(newPass)){
						Toast.makeText(this, "请完整填写数据", Toast.LENGTH_SHORT).show();
						return;
					}
					list=new ArrayList<NameValuePair>();
					list.add(new BasicNameValuePair("old_pass", oldPass.getText().toString().trim()));
					list.add(new BasicNameValuePair("new_pass",newPass.getText().toString().trim()));
					task=new ZongHeTask(new CallBackNet() {
						
						@Override
						public void onSuccess(String result) {
							dialog.dismiss();
							Toast.makeText(ModifyPassActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
							ModifyPassActivity.this.finish();
						}
						
						@Override
						public void onFailed() {
							dialog.dismiss();
							Toast.makeText(ModifyPassActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
						}
					}, this, list);
					// The dialog is assigned before execute starts the request, so both callbacks
					// find the field set when they dismiss it.
					dialog=CustomProgressDialog.createDialog(this);
					dialog.show();
					task.execute(new String[]{"https://api.server.example/g/edit/pass"});
				}else {
					Toast.makeText(getApplicationContext(), "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
				}
			
			}else{
				Toast.makeText(this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
			}
				break;
		}
		
	}
}
