/*
 * Collects registration details, requests an SMS verification code for the entered phone number,
 * and hands the completed form to LoginManager. Requesting a code starts a one-second Timer whose
 * ticks are posted to mHandler, so the countdown on the code button is updated on the main thread.
 * The button stays unclickable until the count reaches zero. The count, timer and task fields are
 * shared by onClick, Task, updateTime and onDestroy, and they are reset when a countdown ends so
 * that the next request starts fresh.
 */
package com.velneza.worker.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velneza.worker.R;
import com.velneza.worker.netTask.CallBackNet;
import com.velneza.worker.netTask.LoginManager;
import com.velneza.worker.netTask.RegisterPostTask;
import com.velneza.worker.netTask.RegisterTask;
import com.velneza.worker.widget.CustomProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends Activity implements OnClickListener{
	private LinearLayout nameLayout,relNameLayout, proLayout, cityLayout, countyLayout,phoneLayout;
	private Handler mHandler;
	private EditText nameEditText, relNameEditText,proEditText, cityEditText,countyEditText, birEditText, phoneEditText,password,codeEditText;
	private Button codeBtn, regBtn;
	/**
	 * Seconds left in the resend countdown. It starts at 60, appears in the button label, and is
	 * restored to 60 when a countdown ends.
	 */
	private int number=60;
	private Timer timerCount;
	private TimerTask task;
	private RegisterTask registerTask;
	private String phoneNum=null;
	private String parmeter=null;
	private RegisterPostTask registerPostTask;
	private String name=null,pass=null,relName=null,code=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		findAllViews();
		initListener();
		// Created on the main thread. Message what 0 from the timer drives updateTime, and any
		// other value is ignored.
		mHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case 0:
					updateTime();
					break;
				}
				super.handleMessage(msg);
			}
		};
		codeBtn.setText("发送验证码("+number+")");
	}
	private void initListener() {
		codeBtn.setOnClickListener(this);
		regBtn.setOnClickListener(this);
	}
	
	private void initValues() {
		name=nameEditText.getText().toString().trim();
		pass=password.getText().toString().trim();
		relName=relNameEditText.getText().toString().trim();
		code=codeEditText.getText().toString().trim();
	}
	private void findAllViews() {
		nameLayout=(LinearLayout) findViewById(R.id.name);
		relNameLayout=(LinearLayout) findViewById(R.id.relname);
		proLayout=(LinearLayout)findViewById(R.id.province);
		cityLayout=(LinearLayout)findViewById(R.id.city);
		countyLayout=(LinearLayout)findViewById(R.id.county);
		phoneLayout=(LinearLayout) findViewById(R.id.phone);
		nameEditText=(EditText) nameLayout.findViewById(R.id.editText1);
		relNameEditText=(EditText) relNameLayout.findViewById(R.id.editText1);
		proEditText=(EditText) proLayout.findViewById(R.id.editText1);
		cityEditText=(EditText) cityLayout.findViewById(R.id.editText1);
		countyEditText=(EditText) countyLayout.findViewById(R.id.editText1);
		birEditText=(EditText) findViewById(R.id.birthEdit);
		phoneEditText=(EditText) phoneLayout.findViewById(R.id.editText1);
		password=(EditText) findViewById(R.id.password);
		codeEditText=(EditText) findViewById(R.id.co);
		nameEditText.setHint("用戶名");
		relNameEditText.setHint("真实姓名");
		proEditText.setHint("省份");
		cityEditText.setHint("城市");
		countyEditText.setHint("区县");
		birEditText.setHint("出生日期 如 2014-07-05");
		password.setHint("密码");
		codeEditText.setHint("验证码");
		phoneEditText.setHint("手机号");
		codeBtn=(Button) findViewById(R.id.coBtn);
		regBtn=(Button) findViewById(R.id.ok);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coBtn:
			phoneNum=phoneEditText.getText().toString().trim();
			if(phoneNum==null||phoneNum.equals("")){
				Toast.makeText(this, R.string.phonemiss, Toast.LENGTH_SHORT).show();
			}else{
				registerTask=new RegisterTask(new CallBackNet() {
					
					@Override
					public void onSuccess(String result) {
						Toast.makeText(RegisterActivity.this, R.string.codesuccess, Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onFailed() {
						Toast.makeText(RegisterActivity.this, R.string.codefail, Toast.LENGTH_SHORT).show();
					}
				}, this);
				 // Each request needs a new Timer and TimerTask, since updateTime cancels both and
				 // a cancelled Timer cannot be scheduled again. The first tick comes one second
				 // after the click.
				 timerCount = new Timer();  
				  
				  
		            Task();  
		              
		            //schedule不断更新时间  
		  
		            timerCount.schedule(task, 1000, 1000);  
		  
		            //设置该button无法点击  
		  
		            codeBtn.setClickable(false);
		  
				// The phone number goes into the query string as mobile. The countdown has already
				// started, so a failed request still keeps the button locked until it ends.
				registerTask.execute(new String[]{"https://api.server.example/a/getsmscode?mobile="+phoneNum});
			}
			break;
		case R.id.ok:
			initValues();
			// Sets the first-launch flag in first_pref to false before the registration is sent.
			SharedPreferences preferences = getSharedPreferences("first_pref",MODE_PRIVATE);
			  SharedPreferences.Editor editor = preferences.edit();
			   //存入数据
			  editor.putBoolean("isFirstIn", false);
			  //提交修改
			  editor.commit();
			CustomProgressDialog dialog = CustomProgressDialog.createDialog(this);
			dialog.show();
			regBtn.setClickable(false);
			// LoginManager receives every form value plus the register button and the progress
			// dialog. The button is made unclickable just before this call while the dialog is up.
			new LoginManager(this, name, pass, relName, birEditText.getText().toString().trim(), proEditText.getText().toString().trim(), cityEditText.getText().toString().trim(), countyEditText.getText().toString().trim(), phoneEditText.getText().toString().trim(), code, regBtn, dialog).login(this);
			break;
	}
	}
	
	/**
	 * Only builds the TimerTask. It runs on the Timer's background thread, so instead of touching
	 * views it sends message 0 to mHandler.
	 */
	private void Task() {  
        task = new TimerTask() {  
            @Override  
            public void run() {          
                Message message = new Message();  
                message.what = 0;  
                mHandler.sendMessage(message);  
            }  
        };  
    }  
/**
 * Runs on the main thread once per tick. For example, the first tick turns 60 into 59 and shows
 * it. The sixtieth tick reaches 0, makes the button clickable again, cancels the timer and task,
 * nulls the timer and restores 60.
 */
private void updateTime() {  
    	number--;  
        if (number == 0) {  
            codeBtn.setClickable(true);  
            codeBtn.setText("重发验证码");  
            timerCount.cancel();  
            task.cancel();  
            timerCount=null;
            number=60;
        } else {  
        codeBtn.setClickable(false);  
        codeBtn.setText("重发验证码("+number+")");  
        }  
    }  
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks so the handler does not update the button after the activity is
		// gone. The timer is null if no countdown was started or the last one finished.
		if (timerCount != null) {
			timerCount.cancel();
		}
	}
}
