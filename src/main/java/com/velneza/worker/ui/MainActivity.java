/*
 * Drives a test screen for a work-order service: each of sixteen buttons sends one request through
 * RegisterTask, ModifyTask or ZongHeTask and shows the reply in the text view or in a toast. At
 * creation it also starts AMap location updates, and onLocationChanged keeps the latest latitude
 * and longitude in geoLat and geoLng, which button15 uploads. A single check posted for 12 seconds
 * later (run) stops location if no update has arrived; otherwise location runs until onDestroy.
 * Button14 saves a uid from the login check under the "userinfo" preferences, and button16 reads
 * it back, so button14 must succeed first for button16 to have a saved uid. Each click that sends
 * pairs builds a fresh list in the shared list field before starting its task.
 */
package com.velneza.worker.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.velneza.worker.R;
import com.velneza.worker.jsonParser.UidParser;
import com.velneza.worker.netTask.CallBackNet;
import com.velneza.worker.netTask.ModifyTask;
import com.velneza.worker.netTask.RegisterTask;
import com.velneza.worker.netTask.ZongHeTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Runnable serves only the one-shot 12-second timeout posted in onCreate, and AMapLocationListener
 * delivers positions to onLocationChanged(AMapLocation).
 */
public class MainActivity extends Activity implements AMapLocationListener,Runnable {
	/**
	 * Set in onCreate and set to null by stopLocation, so null here means location has already
	 * been stopped.
	 */
	private  LocationManagerProxy aMapLocManager = null;
	/**
	 * Stays null until the first AMap update arrives; run() tests exactly this to decide whether
	 * to stop location.
	 */
	private AMapLocation aMapLocation;
	/**
	 * Created while the activity is built, so the posted run() executes on that same thread and
	 * can show a toast.
	 */
	private Handler handler = new Handler();
	/**
	 * Holds only button14's task; button1 starts its RegisterTask without keeping a reference.
	 */
	private RegisterTask registerTask;
	private TextView textView;
	/**
	 * The pairs of the last click: each button that sends pairs starts a new list, so a request
	 * carries only its own button's pairs.
	 */
	private List<NameValuePair> list;
	/**
	 * geoLat and geoLng stay null until the first location update; button15 passes them to
	 * String.valueOf, which turns a null Double into the text "null".
	 */
	Double geoLat;
	Double geoLng;
	/**
	 * Arguments for ModifyTask in button2: the URL comes first, then six values, and how they map
	 * to profile fields is decided inside ModifyTask.
	 */
	String[] params = {"http://app.workorder.example/g/edit/profile","test_modif","410000","411000","411023","2014-10-24","15300000000"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		aMapLocManager = LocationManagerProxy.getInstance(this);
		
		// Asks the "lbs" provider for updates with a 2000 ms time threshold and a 10 m distance
		// threshold, delivered to this activity's AMap callback.
		aMapLocManager.requestLocationUpdates(
				"lbs", 2000, 10, this);
		// Posted once and never repeated; if an update has arrived by then, location keeps running
		// until onDestroy.
		handler.postDelayed(this, 12000);// 设置超过12秒还没有定位到就停止定位
		
		textView = (TextView)findViewById(R.id.textView1);
		
		// Starts as an empty list so the field is not null before the first pair-sending button
		// replaces it.
		list = new ArrayList<NameValuePair>();
		// Fetches the profile and puts the raw reply into the text view; onFailed is empty, so a
		// failure shows nothing.
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new RegisterTask(new CallBackNet() {
					
					@Override
					public void onSuccess(String data) {
						textView.setText(data);
					}
					
					@Override
					public void onFailed() {
						
					}
				}, MainActivity.this).execute("http://app.workorder.example/g/get/profile");
			}
		});
		
		findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Success replaces the text view contents with the reply, and failure shows a
				// toast.
				new ModifyTask(new CallBackNet() {
					
					@Override
					public void onSuccess(String data) {
						textView.setText(data);
					}
					
					@Override
					public void onFailed() {
						Toast.makeText(MainActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
					}
				}, MainActivity.this).execute(params);
			}
		});
		findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Buttons 3 and 4 post the same kejian key to the yinsi endpoint with values 1 and
				// 0; the only other difference is the success toast, which reports visible or
				// invisible.
				list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("kejian", "1"));
				new ZongHeTask(new CallBackNet() {
					
					@Override
					public void onSuccess(String data) {
						Toast.makeText(MainActivity.this, "修改成功    状态为可见", Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onFailed() {
						Toast.makeText(MainActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
					}
				}, MainActivity.this, list).execute("http://app.workorder.example/g/edit/yinsi");
			}
		});
		findViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("kejian", "0"));
				new ZongHeTask(new CallBackNet() {
					
					@Override
					public void onSuccess(String data) {
						Toast.makeText(MainActivity.this, "修改成功    状态为不可见", Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onFailed() {
						Toast.makeText(MainActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
					}
				}, MainActivity.this, list).execute("http://app.workorder.example/g/edit/yinsi");
			}
		});
		findViewById(R.id.button5).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list = new ArrayList<NameValuePair>();
				// Buttons 5 to 8 each post one zhuangtai value (11, 15, 19, 23) to the same
				// endpoint, and each meaning is given only by that button's success toast text.
				list.add(new BasicNameValuePair("zhuangtai", "11"));
				new ZongHeTask(new CallBackNet() {
					
					@Override
					public void onSuccess(String data) {
						Toast.makeText(MainActivity.this, "修改成功    状态为空闲", Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onFailed() {
						Toast.makeText(MainActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
					}
				}, MainActivity.this, list).execute("http://app.workorder.example/g/edit/zhuangtai");
			}
		});
		findViewById(R.id.button6).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("zhuangtai", "15"));
				new ZongHeTask(new CallBackNet() {
					
					@Override
					public void onSuccess(String data) {
						Toast.makeText(MainActivity.this, "修改成功    状态为处理派单", Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onFailed() {
						Toast.makeText(MainActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
					}
				}, MainActivity.this, list).execute("http://app.workorder.example/g/edit/zhuangtai");
			}
		});
		findViewById(R.id.button7).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("zhuangtai", "19"));
				new ZongHeTask(new CallBackNet() {
					
					@Override
					public void onSuccess(String data) {
						Toast.makeText(MainActivity.this, "修改成功    状态为请假", Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onFailed() {
						Toast.makeText(MainActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
					}
				}, MainActivity.this, list).execute("http://app.workorder.example/g/edit/zhuangtai");
			}
		});
		findViewById(R.id.button8).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("zhuangtai", "23"));
				new ZongHeTask(new CallBackNet() {
					
					@Override
					public void onSuccess(String data) {
						Toast.makeText(MainActivity.this, "修改成功    状态为休息", Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onFailed() {
						Toast.makeText(MainActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
					}
				}, MainActivity.this, list).execute("http://app.workorder.example/g/edit/zhuangtai");
			}
		});
		
		findViewById(R.id.button9).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes null instead of a list, so this request carries no pairs; button10 does
				// the same for the review list.
				new ZongHeTask(new CallBackNet() {
					
					@Override
					public void onSuccess(String data) {
						Toast.makeText(MainActivity.this, "返回码为"+data, Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onFailed() {
						Toast.makeText(MainActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
					}
				}, MainActivity.this, null).execute("http://app.workorder.example/g/wxd/list");
			}
		});
		findViewById(R.id.button10).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ZongHeTask(new CallBackNet() {
					
					@Override
					public void onSuccess(String data) {
						Toast.makeText(MainActivity.this, "返回码为"+data, Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onFailed() {
						Toast.makeText(MainActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
					}
				}, MainActivity.this, null).execute("http://app.workorder.example/g/wxd/shenhe/list");
			}
		});
		
		findViewById(R.id.button11).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list = new ArrayList<NameValuePair>();
				// Buttons 11 and 12 send a fixed m_uid with a shenhe value to the check endpoint,
				// and button13 sends only an m_uid to the quit endpoint.
				list.add(new BasicNameValuePair("m_uid", "558"));//手机用户ID
				list.add(new BasicNameValuePair("shenhe", "15"));
				new ZongHeTask(new CallBackNet() {
					
					@Override
					public void onSuccess(String data) {
						Toast.makeText(MainActivity.this, "返回码为"+data, Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onFailed() {
						Toast.makeText(MainActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
					}
				}, MainActivity.this, list).execute("http://app.workorder.example/g/wxd/shenhe/check");
			}
		});
		
		findViewById(R.id.button12).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("m_uid", "61"));//手机用户ID
				list.add(new BasicNameValuePair("shenhe", "19"));
				new ZongHeTask(new CallBackNet() {
					
					@Override
					public void onSuccess(String data) {
						Toast.makeText(MainActivity.this, "返回码为"+data, Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onFailed() {
						Toast.makeText(MainActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
					}
				}, MainActivity.this, list).execute("http://app.workorder.example/g/wxd/shenhe/check");
			}
		});
		
		findViewById(R.id.button13).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("m_uid", "61"));//手机用户ID
				new ZongHeTask(new CallBackNet() {
					
					@Override
					public void onSuccess(String data) {
						Toast.makeText(MainActivity.this, "返回码为"+data, Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onFailed() {
						Toast.makeText(MainActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
					}
				}, MainActivity.this, list).execute("http://app.workorder.example/g/wxd/shenhe/quit");
			}
		});
		
		findViewById(R.id.button14).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The task is kept in registerTask, and its reply must contain both "yes" and
				// "uid" before any parsing is tried.
				registerTask = new RegisterTask(new CallBackNet() {
					
					@Override
					public void onSuccess(String data) {
						// A reply missing either substring is dropped silently: no uid is saved
						// and no toast appears.
						if(data.contains("yes") && data.contains("uid")){
							// getUid runs once to test and once to store, and a null result leaves
							// any uid saved earlier unchanged.
							if(UidParser.getUid(data) != null){
								//保存uid
								SharedPreferences userinfo = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
								SharedPreferences.Editor edit = userinfo.edit();
								String uid = UidParser.getUid(data);
								Log.e("MainActivity", "uid is "+uid);
								edit.putString("uid", uid);
								// commit writes synchronously, so the uid is stored before this
								// handler returns and is visible to a later button16 click.
								edit.commit();
							}else{
								Toast.makeText(getApplicationContext(), "未获取到uid", Toast.LENGTH_SHORT).show();
							}
						}
					}
					
					@Override
					public void onFailed() {
						
					}
				}, MainActivity.this);
				registerTask.execute("http://app.workorder.example/a/islogin");
			}
		});
		
		
		/*************************
		 *向服务器上抛经纬度
		 *************************/
		
		findViewById(R.id.button15).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the coordinates at click time, so it sends whatever the last update gave,
				// even if location has since been stopped.
				list = new ArrayList<NameValuePair>();
				Log.e("MainActivity", "经度是："+geoLng);
				Log.e("MainActivity", "纬度是："+geoLat);
				list.add(new BasicNameValuePair("jingdu", String.valueOf(geoLng)));//经度
				list.add(new BasicNameValuePair("weidu", String.valueOf(geoLat)));//纬度
				new ZongHeTask(new CallBackNet() {
					
					@Override
					public void onSuccess(String data) {
						Toast.makeText(MainActivity.this, "返回码为"+data, Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onFailed() {
						Toast.makeText(MainActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
					}
				}, MainActivity.this, list).execute("http://app.workorder.example/g/weizhi/put");
			}
		});
		/******************
		 *从服务器上取经纬度
		 *****************/
		findViewById(R.id.button16).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list = new ArrayList<NameValuePair>();
				SharedPreferences userinfo = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
				Log.e("MainActivity", "uid is "+userinfo.getString("uid", ""));
				// Uses the uid saved by button14, and when none was saved getString returns the
				// given default, which is sent as is.
				list.add(new BasicNameValuePair("uid", userinfo.getString("uid", "")));//接单员用户ID
				list.add(new BasicNameValuePair("count", String.valueOf(100)));
				new ZongHeTask(new CallBackNet() {
					
					@Override
					public void onSuccess(String data) {
						Toast.makeText(MainActivity.this, "返回码为"+data, Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onFailed() {
						Toast.makeText(MainActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
					}
				}, MainActivity.this, list).execute("http://app.workorder.example/g/weizhi/get");
			}
		});
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onCreate is the only place here that starts location, so it is torn down at destroy,
		// not at a pause.
		stopLocation();
	}
	
	/**
	 * 销毁定位
	 */
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		// The manager is nulled even if it was already null. This lets both onDestroy and the 12 s
		// timeout call stopLocation in either order without touching a destroyed manager.
		aMapLocManager = null;
	}
	// 按下返回键提示
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean result = false;
			// Only the first event of a back press (repeat count 0) opens the dialog, while
			// repeats and all other keys go to the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				AlertDialog.Builder dialogDeleBuilder = new AlertDialog.Builder(
						this);
				dialogDeleBuilder.setTitle("提醒");
				dialogDeleBuilder.setMessage("确认退出应用？");
				dialogDeleBuilder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Brings the home screen forward and then kills this process, so
								// onDestroy and stopLocation are not guaranteed to run on this
								// path.
								Intent i = new Intent(Intent.ACTION_MAIN);
								i.addCategory(Intent.CATEGORY_HOME);
								i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						});
				// Cancel has an empty handler, so the dialog closes and the app stays open.
				dialogDeleBuilder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				dialogDeleBuilder.show();
				// Returning true consumes the back press, so the activity is not finished unless
				// the user confirms.
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			return result;
		}

	/**
	 * The listener interface requires these plain Android callbacks, and they are left empty;
	 * positions are stored only by the AMap overload below.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A null update is ignored, so the previous coordinates stay in place.
		if (amapLocation != null) {
			// Storing the object is what makes the later run() skip stopping location.
			aMapLocation = amapLocation;// 判断超时机制
			geoLat = amapLocation.getLatitude();
			geoLng = amapLocation.getLongitude();
		}
	}

	@Override
	public void run() {		
		// Runs once, 12 s after onCreate; if any update arrived before then, it does nothing and
		// updates continue.
		if (aMapLocation == null) {
			Toast.makeText(getApplicationContext(), "12秒内还没有定位成功，停止定位",Toast.LENGTH_SHORT).show();
			stopLocation();// 销毁掉定位
		}
	}
	
}
