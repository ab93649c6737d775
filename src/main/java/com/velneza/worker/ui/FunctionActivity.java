/*
 * Runs the worker's main screen: an outer three-page pager (profile, work-order lists,
 * repair-point lists), where the order page holds three pull-to-refresh lists and the repair-point
 * page holds two. onCreate builds the pages, wires tabs and list listeners, then starts the
 * profile request. onResume reloads the order lists and reacts to push-notification titles and to
 * results left in static ModelApplication fields by the order detail screen. Order lists are
 * fetched through chenkSuggest, whose `what` code decides whether a reply replaces or extends a
 * list. Paging state lives in flag, flag_yj and flag_df, and the load-more footer is attached only
 * when a reply fills a whole page of getnum rows.
 */
package com.velneza.worker.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.worker.R;
import com.velneza.worker.ZrcListView.SimpleFooter;
import com.velneza.worker.ZrcListView.SimpleHeader;
import com.velneza.worker.ZrcListView.ZrcListView;
import com.velneza.worker.ZrcListView.ZrcListView.OnItemClickListener;
import com.velneza.worker.adapter.DaiJiaRuAdapter;
import com.velneza.worker.adapter.DaiJiaRuNoAdapter;
import com.velneza.worker.adapter.DaiJieAdapter;
import com.velneza.worker.adapter.SuoYouAdapter;
import com.velneza.worker.adapter.YiJiaRuAdapter;
import com.velneza.worker.adapter.yjgdAdapter;
import com.velneza.worker.cityselect.City;
import com.velneza.worker.cityselect.CitySelectActivity;
import com.velneza.worker.cityselect.CityUtils;
import com.velneza.worker.domain.CookieDBManager;
import com.velneza.worker.domain.GongDan;
import com.velneza.worker.domain.LoginRightManager;
import com.velneza.worker.domain.UpDateVersion;
import com.velneza.worker.domain.WaitWXZ;
import com.velneza.worker.domain.WorkerInfo;
import com.velneza.worker.domain.YiJieGongDan;
import com.velneza.worker.jsonParser.GongDanParser;
import com.velneza.worker.jsonParser.UpVersionParser;
import com.velneza.worker.jsonParser.WaitWXZParser;
import com.velneza.worker.jsonParser.WorkerInfoParser;
import com.velneza.worker.jsonParser.YiJieGongDanParser;
import com.velneza.worker.jsonParser.YjrWXZParser;
import com.velneza.worker.netTask.CallBackNet;
import com.velneza.worker.netTask.ZongHeTask;
import com.velneza.worker.service.UpdateService;
import com.velneza.worker.utils.CustomViewPager;
import com.velneza.worker.utils.LogUitl;
import com.velneza.worker.utils.Utils;
import com.velneza.worker.widget.CustomProgressDialog;
import com.velneza.worker.widget.DateTimePickDialogUtil;
import com.velneza.worker.widget.PullScrollView;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements OnClickListener so the profile-page rows, the rows of both choice dialogs and the
 * logout text all share the single switch in onClick, keyed by view id.
 */
public class FunctionActivity extends Activity implements OnClickListener {

	/**
	 * pager is the three-tab order pager inside view2 and pager2 the two-tab pager inside view3;
	 * both use the id R.id.vPager, which is why each is looked up from its own page view rather
	 * than from the activity.
	 */
	private ViewPager pager2, pager;
	private ImageView imageView, tab_line, tab_line2, tab_line2_right, arrowImageView, state1, state2,
			delete1, delete2;
	private TextView textView1, textView2, textView3, userName, userNameSer, yiJie, suoYou, jiedanTextView,
			phoneTV, birth, address, nameTV, wk_state1, wk_state2, login_out,
			yiJiaRu, daiJiaRu,noTextView;
	private Button modify_btn, hide1, hide2;
	private View view1, view2, view3, view0;
	private View view4, view5, view6, view7;
	private FrameLayout f1, f2;
	private EditText nameET, phoneET;
	private RelativeLayout addressLayout, birthLayout, area1, area2,
			modifyPass;
	/**
	 * Outer pager holding view1, view2 and view3; its current item decides which page-specific
	 * handling onResume runs. The top cursor width bmpW (a third of the screen) and offset above
	 * it are set in InitImageView before MyOnPageChangeListener copies them.
	 */
	private CustomViewPager viewPager;
	// 游标宽度
	private int bmpW;
	// 偏移量
	private int offset = 0;
	/**
	 * currIndex, currIndex2 and currIndex3 remember the last selected tab of the outer, order and
	 * repair-point pagers, so each TranslateAnimation starts from the old tab's x position.
	 */
	private int currIndex = 0; // 当前页卡编号
	/**
	 * offset2 and bmpW2 size the order-tab underline; InitCursor sets them before
	 * YkOnPageChangeListener captures them in its field initialisers.
	 */
	private int offset2 = 0;
	private int currIndex2 = 0; // 当前页卡编号
	private int bmpW2;
	/**
	 * Next page number for the second order list (type whereString): reset to 0 before a refresh
	 * and advanced after each non-empty page. In initPage2_second, suoYouRefresh and
	 * suoYouLoadMore it holds the start id from GongDanParser.getStartId instead, with -1 meaning
	 * no further page.
	 */
	private int flag = 0;
	/**
	 * Next page number for the "jinxing" list; set to 1 after a first page and incremented per
	 * appended page, so load-more asks for the page after the last one shown.
	 */
	private int flag_yj = 0;
	/**
	 * Next page number for the "daijie" list, kept the same way as flag_yj.
	 */
	private int flag_df = 0;
	
	/**
	 * Row positions remembered when a list item opens GongDanDetail; sy_position is read back in
	 * onActivityResult to patch the tapped row, -1 meaning no row has been tapped yet.
	 */
	private int sy_position = -1;
	private int yj_position = -1;
	private int dj_position = -1;
	/**
	 * Width and offset for the repair-point pager cursor; ThrOnPageChangeListener multiplies them
	 * into its step size when it is constructed.
	 */
	private int bmpW3;
	private int offset3 = 0;
	private int currIndex3 = 0; // 当前页卡编号

	/**
	 * Work-status (dialog_area1) and visibility (dialog_area2) choice dialogs. They are rebuilt on
	 * each tap of area1 or area2, and their row clicks land in onClick, so a dialog must exist
	 * before its row ids can arrive there.
	 */
	private Dialog dialog_area1, dialog_area2;

	private List<View> views;
	private List<View> views2;
	private List<View> views3;
	// 所有工单结果集
	private List<GongDan> gongDans;
	/**
	 * middle, middle_yj and middle_df hold the latest load-more page until its rows are appended
	 * to the list behind the matching adapter.
	 */
	private List<GongDan> middle;
	// 待加入、已加入维修点结果集
	private List<WaitWXZ> wait_list;
	/**
	 * Pending invitations (wait_list, shown in lay3_list1) and joined repair points (yijiaru_list,
	 * shown in lay3_list2); both are replaced wholesale on every load.
	 */
	private List<WaitWXZ> yijiaru_list;
	
	/**
	 * Rows of the "jinxing" list; load-more appends to whatever list this field holds at that
	 * moment, and the current yjgdAdapter was built from it.
	 */
	private List<YiJieGongDan> gongDans_yj;// 已接工单结果集
	private List<YiJieGongDan> middle_yj;
	
	private List<YiJieGongDan> gongDans_df;// 待接工单结果集
	private List<YiJieGongDan> middle_df;

	/**
	 * Profile scratch values: phone_value and name_value hold the trimmed inputs at save time,
	 * state1_value and state2_value the chosen dialog labels. adres is the address text as loaded
	 * from the server and is compared with the address label at save time to tell whether the
	 * worker picked a new region.
	 */
	private String phone_value, name_value, state1_value, state2_value,
			shiString, shengString, adres, xianString;
	private WorkerInfo info;
	/**
	 * Holds the most recent chenkSuggest callback; each call builds a new instance capturing its
	 * own `what`, so replies from overlapping requests still reach their own handling.
	 */
	private CallBackNet callBackNet;
	/**
	 * Each task field is reassigned on every request, so it only ever refers to the latest task of
	 * its kind.
	 */
	private ZongHeTask modifyTask, modifyStatu, wxzTask, yjrTask,yiJieTask,modifyTastk,getAllTask,getInfoTask;

	// 修改个人信息结果集
	private List<NameValuePair> modify_list, keJianList, statuList;
	/**
	 * Region chosen in CitySelectActivity; replaced by the parcel returned with result code 8, and
	 * its codes are sent only when the address label no longer equals adres.
	 */
	private City city;
	private CityUtils service;
	private DateTimePickDialogUtil dateTimePicKDialog;

	private SharedPreferences preferences;
	private long exitTime = 0;
	/**
	 * Progress dialog shown while the profile loads or saves and dismissed in both the success and
	 * failure callbacks.
	 */
	private CustomProgressDialog dialog2 = null;
	// 已接工单 适配器
	private yjgdAdapter yjgdAdapter;
	/**
	 * Adapters for the pending-order list and the two repair-point lists; each is rebuilt on a
	 * full load rather than refilled.
	 */
	private DaiJieAdapter djgdAdapter;
	private DaiJiaRuAdapter lay3_adapter1;
	private YiJiaRuAdapter lay3_adapter2;

	/**
	 * Placeholder adapters that show one message row when a list comes back empty.
	 */
	private DaiJiaRuNoAdapter lay3_no_adapter1,sYouAdapter_nodata,yjgdAdapter_nodata,lay3_no_adapter2;// 无数据适配器
	
	// 所有工单 适配器
	private SuoYouAdapter sYouAdapter;
	// 版本更新
	private String version,update_url;
	private List<NameValuePair> list_params;
	private UpDateVersion version2;
	private ZongHeTask task;
	
	/**
	 * Pull-to-refresh lists of view4 ("jinxing"), view5 (type whereString) and view0 ("daijie"),
	 * the three sub-pages of the order pager in that order.
	 */
	private ZrcListView yiJieListView,suoYouListView,daijieListView;
	private ZrcListView lay3_list1, lay3_list2;
	
	private float density;

	/**
	 * Selected order sub-tab: 0 the "jinxing" list, 1 the whereString list, 2 the pending list. It
	 * starts at 2 so the pending list is shown first, and the arrow toggles whereString only while
	 * it is 1.
	 */
	private int where = 2;
	
	/**
	 * Type sent for the second order list; the arrow flips it between "yiwancheng" and "yiquxiao",
	 * and onResume relabels the suoYou tab from it.
	 */
	private String whereString = "yiwancheng";
	
	/**
	 * Page size sent as count with every chenkSuggest request. A reply with exactly this many rows
	 * counts as a full page and gets the load-more footer: 10 rows attach it, 7 rows remove it.
	 */
	private int getnum = 10;
	
	/**
	 * Load-more footer shared by all three order lists; created in onCreate before any list
	 * request can reply and attach it.
	 */
	SimpleFooter foot = null;

	/**
	 * Builds the screen in a fixed order: the progress dialog and footer must exist before the
	 * requests started by InitViewPager and InitTask reply, and InitListener must follow
	 * InitViewPager because the list views it wires are found in initView2. The update check runs
	 * once per process, guarded by ModelApplication.isFirstOpen; if the package lookup throws, the
	 * check is skipped because the throw comes first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉窗口标题
		setContentView(R.layout.function);
		density = getResources().getDisplayMetrics().density;
		dialog2 = CustomProgressDialog.createDialog(FunctionActivity.this);
		PackageInfo info;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = info.versionName;
			if (ModelApplication.isFirstOpen) {
				checkUp();
				ModelApplication.isFirstOpen = false;
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		foot = new SimpleFooter(this);
        foot.setCircleColor(0xff33bbee);

		InitTextView(); // 三个Tab
		InitViewPager(); // 三个页面
		InitTask();
		InitListener();
	}
	
	/**
	 * Opens GongDanDetail for a tapped row of each order list, passing the row's bid, m_uid and a
	 * source label. The guards skip taps when no data adapter has been built yet or it holds no
	 * rows.
	 */
	private void InitListener(){
		suoYouListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				if (sYouAdapter != null && sYouAdapter.getCount() > 0) {
					// Rows with status_id "19" are blocked with a toast; onActivityResult sets
					// this status when the detail screen reports "refuse", so a refused order
					// cannot be reopened from this list.
					if(sYouAdapter.getItem(position).getStatus_idString().equals("19")){
						Toast.makeText(FunctionActivity.this, "您无查看工单的权限", Toast.LENGTH_SHORT).show();
					}else{
						Intent suoyouIntent = new Intent(FunctionActivity.this, GongDanDetail.class);
						suoyouIntent.putExtra("bid", sYouAdapter.getItem(position).getBidString());
						suoyouIntent.putExtra("m_uid", sYouAdapter.getItem(position).getM_uidString());
						suoyouIntent.putExtra("source", "所有");
						// Only this list uses startActivityForResult (request 0); the tapped
						// position is kept so onActivityResult can update the same row.
						sy_position = position;
						startActivityForResult(suoyouIntent, 0);
					}
				}
			}
		});
		daijieListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				if (djgdAdapter != null && djgdAdapter.getCount() > 0) {
					Intent yijieIntent = new Intent(FunctionActivity.this, GongDanDetail.class);
					yijieIntent.putExtra("bid", djgdAdapter.getItem(position).getBidString());
					yijieIntent.putExtra("m_uid", djgdAdapter.getItem(position).getM_uidString());
					yijieIntent.putExtra("source", "待接");
					dj_position = position;
					// POSITION is static so onResume can patch the row after the detail screen
					// stores a status in ModelApplication.RESULT; onResume applies that status
					// through yjgdAdapter.
					ModelApplication.POSITION = position;
					startActivity(yijieIntent);
				}
			}
		});
		yiJieListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				if (yjgdAdapter != null && yjgdAdapter.getCount() > 0) {
					Intent yijieIntent = new Intent(FunctionActivity.this, GongDanDetail.class);
					yijieIntent.putExtra("bid", yjgdAdapter.getItem(position).getBidString());
					yijieIntent.putExtra("m_uid", yjgdAdapter.getItem(position).getM_uidString());
					yijieIntent.putExtra("source", "已接");
					yj_position = position;
					// Same static hand-off as the pending list: startActivity gives no result
					// callback, so the ModelApplication fields carry the outcome back to onResume.
					ModelApplication.POSITION = position;
					startActivity(yijieIntent);
				}
			}
		});
	}
	
	/**
	 * 重新获取所有数据
	 */
	public void splusData(){
		// Resets all three page counters and re-requests the first page of each order list with
		// the initial-load codes 2, 4 and 7, which replace each adapter rather than append. The
		// reset comes first because the page parameter is built from the counter, so each request
		// sends page "0".
		flag_df = 0;
		flag_yj = 0;
		flag = 0;
		getMessDingdan("jinxing", flag_yj + "", 2);
		getMessDingdan(whereString, flag + "", 4);
		getDaiJie("daijie", "0");
	}
	

	/**
	 * Runs after onCreate and on every return to the activity. It reloads the order lists, turns a
	 * push message carried by the launch intent into ModelApplication.NOTIFY_FLAG, jumps to the
	 * page that flag names, then applies a status left in ModelApplication.RESULT to the "jinxing"
	 * list. On the first start the order lists are requested both here and by initView2.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		splusData();
		Log.e("FunctionActivity", "--onResume--");
		LogUitl.sysLog("看下这个到底是什么", where + "");
		MobclickAgent.onResume(this);
		Intent intent = getIntent();
		if (intent != null) {
			MiPushMessage message = (MiPushMessage) intent
					.getSerializableExtra("key_message");
			if (message != null) {
				Log.e("FunctionActivity", "message is " + message.toString());
				ModelApplication.NOTIFY_FLAG = message.getTitle();
				// Removing the extra stops the same message from being handled again on later
				// resumes, since getIntent keeps returning this intent.
				intent.removeExtra("key_message");
			} else {
				Log.e("FunctionActivity", "message is null");
			}
		}
		// A title containing "邀请提醒" leads to the repair-point page (index 2); any other
		// notification title leads to the order page (index 1).
		if (ModelApplication.NOTIFY_FLAG != null) {
			if (ModelApplication.NOTIFY_FLAG.contains("邀请提醒")) {
				viewPager.setCurrentItem(2);
			} else {
				viewPager.setCurrentItem(1);
			}
		} else {
			Log.e("Function", "为空");
		}
		// On the profile page the birthday and address rows stay tappable only while the button
		// reads "保存", that is, in edit mode.
		if (viewPager.getCurrentItem() == 0) {
			if (modify_btn.getText().equals("保存")) {
				birthLayout.setClickable(true);
				addressLayout.setClickable(true);
			} else {
				birthLayout.setClickable(false);
				addressLayout.setClickable(false);
			}
		} else if (viewPager.getCurrentItem() == 1) {
			// NOTIFY_FLAG is cleared after use so a later resume without a notification leaves the
			// chosen page alone; here the order pager goes back to the remembered sub-tab `where`.
			if (ModelApplication.NOTIFY_FLAG != null) {
				pager.setCurrentItem(where);
				ModelApplication.NOTIFY_FLAG = null;
			}
		} else if (viewPager.getCurrentItem() == 2) {
			// Invitations land on pager2 item 1 (view6, lay3_list1), which is refreshed to pick up
			// the new entry.
			if (ModelApplication.NOTIFY_FLAG != null) {
				pager2.setCurrentItem(1);
				lay3_list1.refresh();
				ModelApplication.NOTIFY_FLAG = null;
			}
		}

		// The condition means POSITION >= 0. The status code in RESULT becomes the row's chuli
		// status: "11", "15" and "19" each get their own label and any other code shows "已取消维修".
		// RESULT is then cleared so the same update is not applied twice.
		if ((ModelApplication.POSITION > 0 || ModelApplication.POSITION == 0)
				&& ModelApplication.RESULT != null) {
			String result = ModelApplication.RESULT;
			yjgdAdapter.getItem(ModelApplication.POSITION).setChuli_status_id(
					result);
			if (result.equals("11")) {
				yjgdAdapter.getItem(ModelApplication.POSITION).setChuli_status(
						"已开始维修");
			} else if (result.equals("15")) {
				yjgdAdapter.getItem(ModelApplication.POSITION).setChuli_status(
						"已维修完成");
			} else if (result.equals("19")) {
				yjgdAdapter.getItem(ModelApplication.POSITION).setChuli_status("等待配件");
			} else {
				yjgdAdapter.getItem(ModelApplication.POSITION).setChuli_status(
						"已取消维修");
			}
			yjgdAdapter.notifyDataSetChanged();
			if (ModelApplication.RESULT != null) {
				ModelApplication.RESULT = null;
			}
		}
		// Keeps the tab text in step with whereString, which the arrow may have toggled before the
		// activity was paused.
		if(whereString.equals("yiwancheng")){
			suoYou.setText("已完成");
		}else{
			suoYou.setText("已取消");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 个人信息的回调任务
	 */
	private void InitTask() {
		// Requests the worker profile behind the progress dialog. On success it fills the header
		// and detail rows from WorkerInfo, shows kejian "1" as "公开" and any other value as "不公开",
		// and stores info, which the modify button needs before it does anything.
		getInfoTask = new ZongHeTask(new CallBackNet() {

			@Override
			public void onSuccess(String result) {
				Log.e("FunctionActivity", "result is " + result);
				dialog2.dismiss();
				info = WorkerInfoParser.getInfo(result);
				userName.setText(info.getUserName());
				wk_state1.setText(info.getZhuangTai());
				userNameSer.setText(info.getUserName());
				nameTV.setText(info.getRealName());
				birth.setText(info.getBirthday());
				phoneTV.setText(info.getPhoneString());
				if (info.getKejianString().equals("1")) {
					wk_state2.setText("公开");
				} else {
					wk_state2.setText("不公开");
				}
				// CityUtils.getProvince turns each of the three region codes into a name; a null
				// or empty city or district name becomes "" so the concatenation has no gaps, e.g.
				// a province and city with no district yields just the two names joined.
				service = new CityUtils(FunctionActivity.this, null);
				shengString = service.getProvince(info.getSheng());
				shiString = service.getProvince(info.getShiString());
				xianString = service.getProvince(info.getXianString());

				if (shiString == null || shiString.equals("")) {
					shiString = "";
				}
				if (xianString == null || xianString.equals("")) {
					xianString = "";
				}
				// adres is kept as loaded; at save time an unchanged address label means the
				// region codes from info are sent instead of those in city.
				adres = shengString + shiString + xianString;
				address.setText(adres);
			}

			@Override
			public void onFailed() {
				dialog2.dismiss();
			}
		}, this, null);
		// Offline, no request is made, so info stays null and the modify button does nothing.
		if (Utils.isNetAvaliable(this)) {
			dialog2.show();
			getInfoTask.execute(new String[] { "http://app.repair-worker.example/g/get/profile" });
		} else {
			Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 初始化三个页面
	 */
	private void InitViewPager() {
		// Inflates the three outer pages and fills each before the adapter is set. InitImageView
		// must run before MyOnPageChangeListener is constructed, because that listener copies
		// offset and bmpW into its step size when it is created.
		viewPager = (CustomViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		view1 = inflater.inflate(R.layout.lay1, null);
		view2 = inflater.inflate(R.layout.lay2, null);
		view3 = inflater.inflate(R.layout.lay3, null);
		views.add(view1);
		views.add(view2);
		views.add(view3);
		InitImageView();
		initView1();
		initView2(inflater);
		initView3(inflater);
		viewPager.setAdapter(new MyViewPagerAdapter(views)); // 新建了个适配器
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/**
	 *  初始化第三个页面 包含两个子页面
	 * @param inflater
	 */
	private void initView3(LayoutInflater inflater){
		// Builds the repair-point page: a two-tab pager whose index 0 is view7 (joined points,
		// lay3_list2) and index 1 is view6 (pending invitations, lay3_list1), then starts both
		// list requests if the network is up.
		pager2 = (ViewPager) view3.findViewById(R.id.vPager);
		view6 = inflater.inflate(R.layout.lay6, null);
		view7 = inflater.inflate(R.layout.lay7, null);
		views3 = new ArrayList<View>();
		views3.add(view7);
		views3.add(view6);
		InitCursor2();
		InitTextView3(); // 两个Tab
		pager2.setAdapter(new MyViewPagerAdapter(views3)); // 新建了个适配器
		pager2.setOnPageChangeListener(new ThrOnPageChangeListener());

		 //得到两个list
		lay3_list1 = (ZrcListView)view6.findViewById(R.id.zListView1);
		lay3_list2 = (ZrcListView)view7.findViewById(R.id.zListView2);
         // 设置样式
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		lay3_list2.setHeadable(header);
		lay3_list1.setHeadable(header);
		lay3_list1.setDivider(null);
		lay3_list2.setDivider(null);
		// 设置下拉刷新回调
		lay3_list1.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				wxdRefresh();
			}
		});
		// Pulling either list runs wxdRefresh, which reloads both lists and ends both refresh
		// states.
		lay3_list2.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				wxdRefresh();
			}
		});
		/**
		 * 加载数据
		 */
		if (Utils.isNetAvaliable(this)) {
			// Pending invitations: a non-empty reply gets a DaiJiaRuAdapter, an empty one a single
			// placeholder row, with the list given layout params as wide and tall as the display.
			// Failures are ignored here, unlike in wxdRefresh.
			wxzTask = new ZongHeTask(new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					wait_list = WaitWXZParser.getWXZList(result);
					if (wait_list.size() > 0) {
						Log.e("Function", "----------data");
						lay3_adapter1 = new DaiJiaRuAdapter(FunctionActivity.this,
								wait_list, lay3_list1);
						lay3_list1.setAdapter(lay3_adapter1);
						lay3_adapter1.notifyDataSetChanged();
					} else {
						Log.e("Function", "----------nodata");
						List<String> list = new ArrayList<String>();
						list.add("暂时没有收到任何邀请");
						lay3_no_adapter1 = new DaiJiaRuNoAdapter(
								FunctionActivity.this, list);
						lay3_list1.setAdapter(lay3_no_adapter1);
						WindowManager wM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
						int w = wM.getDefaultDisplay().getWidth();
						int h = wM.getDefaultDisplay().getHeight();
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
						lay3_list1.setLayoutParams(params);
						lay3_no_adapter1.notifyDataSetChanged();
					}

				}

				@Override
				public void onFailed() {

				}
			}, this, null);

			// Joined repair points, handled the same way with its own placeholder text.
			yjrTask = new ZongHeTask(new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					Log.e("FunctionActivity", "yjr data is" + result);
					yijiaru_list = YjrWXZParser.getWXZList(result);
					if (yijiaru_list.size() > 0) {
						lay3_adapter2 = new YiJiaRuAdapter(FunctionActivity.this,
								yijiaru_list, lay3_list2);
						lay3_list2.setAdapter(lay3_adapter2);
						lay3_adapter2.notifyDataSetChanged();
					} else {
						List<String> list = new ArrayList<String>();
						list.add("还未加入任何维修点");
						lay3_no_adapter2 = new DaiJiaRuNoAdapter(
								FunctionActivity.this, list);
						lay3_list2.setAdapter(lay3_no_adapter2);
						WindowManager wM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
						int w = wM.getDefaultDisplay().getWidth();
						int h = wM.getDefaultDisplay().getHeight();
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
						lay3_list2.setLayoutParams(params);
						lay3_no_adapter2.notifyDataSetChanged();
					}
				}

				@Override
				public void onFailed() {

				}
			}, this, null);

			// The two tasks run independently; each reply touches only its own list, so they may
			// arrive in either order.
			wxzTask.execute(new String[] { "http://app.repair-worker.example/g/wxd/shenhe/list" });
			yjrTask.execute(new String[] { "http://app.repair-worker.example/g/wxd/list" });
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	
	
	/**
	 *  初始化第二个页面 包含三个子页面
	 * @param inflater
	 */
	private void initView2(LayoutInflater inflater) {
		// Builds the order page: an arrow that switches the second list between "yiwancheng" and
		// "yiquxiao", three sub-pages in the order "jinxing", whereString list and "daijie", their
		// tabs and cursor, and refresh and load-more callbacks mapped onto chenkSuggest codes. It
		// ends by requesting the first page of each list.
		pager = (ViewPager) view2.findViewById(R.id.vPager);
		arrowImageView = (ImageView)view2.findViewById(R.id.change);
		noTextView = (TextView)view2.findViewById(R.id.nonum);
		arrowImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The arrow acts only while sub-tab 1 is showing; it flips whereString, resets
				// flag to 0 and reloads that list from page 0 with code 4.
				if(where == 1){
					if(whereString.equals("yiwancheng")){
						suoYou.setText("已取消");
						whereString = "yiquxiao";
						flag = 0;
						getMessDingdan(whereString, flag + "", 4);
					}else{
						suoYou.setText("已完成");
						whereString = "yiwancheng";
						flag= 0;
						getMessDingdan(whereString, flag + "", 4);
					}
				}
			}
		});
		view4 = inflater.inflate(R.layout.lay4, null);
		view5 = inflater.inflate(R.layout.lay5, null);
		view0 = inflater.inflate(R.layout.lay0, null);
		views2 = new ArrayList<View>();
		views2.add(view4);
		views2.add(view5);
		views2.add(view0);
		// InitCursor must run before YkOnPageChangeListener is created, because that listener
		// copies offset2 and bmpW2 at construction.
		InitCursor();
		InitTextView2(); // 三个Tab
		pager.setAdapter(new MyViewPagerAdapter(views2)); // 新建了个适配器
		pager.setOnPageChangeListener(new YkOnPageChangeListener());
		// Opens on the pending sub-tab because where starts at 2.
		pager.setCurrentItem(where);
		/**
		 * 设置样式
		 */
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		yiJieListView = (ZrcListView)view4.findViewById(R.id.zListView);
		suoYouListView = (ZrcListView)view5.findViewById(R.id.zListView2);
		daijieListView = (ZrcListView)view0.findViewById(R.id.zListView0);
		
		// The default divider is removed and a 20dp divider height leaves a gap between rows.
		yiJieListView.setHeadable(header);
		yiJieListView.setDivider(null);
        yiJieListView.setDividerHeight(Utils.dip2px(this, 20));

        suoYouListView.setHeadable(header);
		suoYouListView.setDivider(null);
		suoYouListView.setDividerHeight(Utils.dip2px(this, 20));
        
        
        daijieListView.setHeadable(header);
		daijieListView.setDivider(null);
		daijieListView.setDividerHeight(Utils.dip2px(this, 20));
        
		// 设置下拉刷新、上拉加载的回调
		daijieListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// Refresh restarts paging: flag_df goes to 0 so the request sends page "0" and
				// code 8 replaces the list; load-more sends the current flag_df with code 9 to
				// append.
				flag_df = 0;
				getDaiJieRef("daijie", flag_df+"");
			}
		});
		
		daijieListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				getDaiJieMore("daijie", flag_df+"");
			}
		});
		
		yiJieListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// "jinxing" list: refresh uses code 1 from page 0, load-more code 3 with flag_yj.
				flag_yj = 0;
				getMessDingdan("jinxing", flag_yj + "", 1);
			}
		});
		
		yiJieListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				getMessDingdan("jinxing", flag_yj + "", 3);
			}
		});
		
		// whereString list: refresh code 5 from page 0, load-more code 6 with flag; both send
		// whereString as the type so the arrow's choice is kept.
		suoYouListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				flag = 0;
				getMessDingdan(whereString, flag + "", 5);
			}
		});
		suoYouListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override 
			public void onStart() {
				getMessDingdan(whereString, flag + "", 6);
			}
		});
		
		/**
		 * 加载数据
		 */
		getMessDingdan("jinxing", flag_yj + "", 2);
		// Initial loads use codes 2, 4 and 7, which fill the lists without ending a refresh
		// indicator.
		getMessDingdan(whereString, flag + "", 4);
		getDaiJie("daijie", "0");
	}
	
	
	/**
	 * 页面2,第一个子页面的任务
	 */
	private void initPage2_first() {
		// Loads the "jinxing" list by a direct ZongHeTask request instead of chenkSuggest. A
		// non-empty reply advances flag_yj and builds a new yjgdAdapter, with the footer attached
		// only when the reply has exactly getnum rows; an empty reply shows the "暂无相关工单"
		// placeholder and drops the footer. Nothing is requested offline.
		if (Utils.isNetAvaliable(this)) {
			yiJieTask = new ZongHeTask(new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					Log.e("FunctionActivity", "yijiegongdan is " + result);
					gongDans_yj = YiJieGongDanParser.getYiJieQuee(result);
					if (gongDans_yj != null && gongDans_yj.size() > 0) {
						flag_yj++;
						if(gongDans_yj.size() == getnum){
							if(yiJieListView.getFootable() == null){
								yiJieListView.setFootable(foot);
							}
						}else{
							if(yiJieListView.getFootable() != null){
								yiJieListView.setFootable(null);
							}
						}
						// startLoadMore runs before the new adapter is set, re-enabling load-more
						// for the fresh list.
						yiJieListView.startLoadMore();
						yjgdAdapter = new yjgdAdapter(gongDans_yj,
								FunctionActivity.this);
						yiJieListView.setAdapter(yjgdAdapter);
						yjgdAdapter.notifyDataSetChanged();
					} else {
						List<String> list = new ArrayList<String>();
						list.add("暂无相关工单");
						yjgdAdapter_nodata = new DaiJiaRuNoAdapter(
								FunctionActivity.this, list);
						yiJieListView.setAdapter(yjgdAdapter_nodata);
						WindowManager wM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
						int w = wM.getDefaultDisplay().getWidth();
						int h = wM.getDefaultDisplay().getHeight();
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
						if(yiJieListView.getFootable() != null){
							yiJieListView.setFootable(null);
						}
						yiJieListView.setLayoutParams(params);
						yjgdAdapter_nodata.notifyDataSetChanged();
					}

				}

				@Override
				public void onFailed() {

				}
			}, this, null);
			yiJieTask.execute(new String[] { "http://app.repair-worker.example/g/gongdan/list/jiedan?count=6" });
		}
	}
	
	
	/**
	 * 所有工单待接部分
	 * @param type
	 * @param num
	 */
	public void getDaiJie(String type,String num){
		// Requests one page of pending orders routed with code 7; count is getnum and page is the
		// caller's string. getMessDingdan, getDaiJieRef and getDaiJieMore build the same three
		// parameters and differ only in the code they pass.
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("count", getnum+""));
		mess.add(new BasicNameValuePair("type", type));
		mess.add(new BasicNameValuePair("page", num));
		String url = "http://app.repair-worker.example/g/gongdan/list/all";
		chenkSuggest(mess, url, 2, 7);
	}


	/**
	 * 获取工单列表，what 区分返回结果的处理方式
	 * @param type
	 * @param num
	 * @param what
	 */
	public void getMessDingdan(String type, String num, int what) {
		// Generic page request: type picks the list ("jinxing" or whereString) and what picks how
		// chenkSuggest applies the reply, so callers must pair a type with a code for the same
		// list, e.g. "jinxing" with 1, 2 or 3.
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("count", getnum+""));
		mess.add(new BasicNameValuePair("type", type));
		mess.add(new BasicNameValuePair("page", num));
		String url = "http://app.repair-worker.example/g/gongdan/list/all";
		chenkSuggest(mess, url, 2, what);
	}
	
/**
 * Pending-order pull refresh, routed with code 8.
 */
public void getDaiJieRef(String type, String num) {
		
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("count", getnum+""));
		mess.add(new BasicNameValuePair("type", type));
		mess.add(new BasicNameValuePair("page", num));
		String url = "http://app.repair-worker.example/g/gongdan/list/all";
		chenkSuggest(mess, url, 2, 8);
	}
	
	/**
	 * Pending-order load-more, routed with code 9; num should be flag_df so the next page is
	 * requested.
	 */
	public void getDaiJieMore(String type, String num) {
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("count", getnum+""));
		mess.add(new BasicNameValuePair("type", type));
		mess.add(new BasicNameValuePair("page", num));
		String url = "http://app.repair-worker.example/g/gongdan/list/all";
		chenkSuggest(mess, url, 2,9);
	}	
	
	
	/**
	 * 发起工单列表请求，按 what 处理返回结果
	 * @param nameValuePair
	 * @param url
	 * @param flags
	 * @param what
	 */
	public void chenkSuggest(List<NameValuePair> nameValuePair, String url,
			int flags, final int what) {
		// Sends a list request through LoginRightManager and applies the reply by `what`. The
		// "jinxing" list uses 1 refresh, 2 initial load, 3 append; the whereString list 4 initial,
		// 5 refresh, 6 append; the "daijie" list 7 initial, 8 refresh, 9 append. Offline it only
		// shows a toast.
		if (Utils.isNetAvaliable(this)) {
			// A new callback is built per call; the final `what` it captures keeps replies of
			// concurrent requests apart.
			callBackNet = new CallBackNet() {
				@Override
				public void onSuccess(String result) {
					// Initial pending load: a non-empty page sets flag_df to 1 so the next
					// load-more asks for page 1.
					if (what == 7) {
						LogUitl.sysLog("接单返回", result);
						Log.e("FunctionActivity", "yijiegongdan is " + result);
						gongDans_df = YiJieGongDanParser.getYiJieQuee(result);
						if (gongDans_df != null && gongDans_df.size() > 0) {
							flag_df = 1;
							// Footer only for a full page: with getnum 10, a reply of 10 rows
							// attaches it and 9 rows removes it.
							if(gongDans_df.size() == getnum){
								if(daijieListView.getFootable() == null){
									daijieListView.setFootable(foot);
								}
							}else{
								if(daijieListView.getFootable() != null){
									daijieListView.setFootable(null);
								}
							}
							daijieListView.startLoadMore();
							djgdAdapter = new DaiJieAdapter(gongDans_df, FunctionActivity.this);
							daijieListView.setAdapter(djgdAdapter);
							djgdAdapter.notifyDataSetChanged();
							// noTextView is a count badge for pending orders. Since the request
							// asks for getnum rows, a count of 10 is shown as "10+" to say there
							// may be more; 3 rows show "3".
							int num = gongDans_df.size();
							if(num < 1){
								noTextView.setVisibility(View.GONE);
							}else{
								noTextView.setVisibility(View.VISIBLE);
							}
							if(num == 10){
								noTextView.setText("10+");
							}else{
								noTextView.setText(""+num);
							}
						} else {
							// Empty reply: the badge is hidden, a placeholder row is shown, the
							// list is stretched to the display size and the footer removed so no
							// load-more fires.
							noTextView.setVisibility(View.GONE);
							List<String> list = new ArrayList<String>();
							list.add("暂无新派单");
							yjgdAdapter_nodata = new DaiJiaRuNoAdapter(
									FunctionActivity.this, list);
							daijieListView.setAdapter(yjgdAdapter_nodata);
							WindowManager wM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
							int w = wM.getDefaultDisplay().getWidth();
							int h = wM.getDefaultDisplay().getHeight();
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
							if(daijieListView.getFootable() != null){
								daijieListView.setFootable(null);
							}
							daijieListView.setLayoutParams(params);
							yjgdAdapter_nodata.notifyDataSetChanged();
						}	
					}
					// Pending refresh: the refresh indicator is ended before parsing, so it stops
					// even when the reply is empty; flag_df ends at 1 after the reset and
					// increment.
					if(what == 8){
						daijieListView.setRefreshSuccess("加载成功");
						Toast.makeText(FunctionActivity.this, "加载成功", Toast.LENGTH_SHORT).show();
						gongDans_df = YiJieGongDanParser.getYiJieQuee(result);
						if (gongDans_df != null && gongDans_df.size() > 0) {
							flag_df = 0;
							flag_df++;
							if(gongDans_df.size() == getnum){
								if(daijieListView.getFootable() == null){
									daijieListView.setFootable(foot);
								}
							}else{
								if(daijieListView.getFootable() != null){
									daijieListView.setFootable(null);
								}
							}
							int num = gongDans_df.size();
							if(gongDans_df.size()>0){
								noTextView.setVisibility(View.VISIBLE);
								if(num == 10){
									noTextView.setText("10+");
								}else{
									noTextView.setText("" +num);
								}
							}else{
								noTextView.setVisibility(View.GONE);
							}
							daijieListView.startLoadMore();
							djgdAdapter = new DaiJieAdapter(gongDans_df, FunctionActivity.this);
							daijieListView.setAdapter(djgdAdapter);
							djgdAdapter.notifyDataSetChanged();
						} else {
							noTextView.setVisibility(View.GONE);
							List<String> list = new ArrayList<String>();
							list.add("暂无新派单");
							yjgdAdapter_nodata = new DaiJiaRuNoAdapter(
									FunctionActivity.this, list);
							daijieListView.setAdapter(yjgdAdapter_nodata);
							WindowManager wM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
							int w = wM.getDefaultDisplay().getWidth();
							int h = wM.getDefaultDisplay().getHeight();
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
							if(daijieListView.getFootable() != null){
								daijieListView.setFootable(null);
							}
							daijieListView.setLayoutParams(params);
							yjgdAdapter_nodata.notifyDataSetChanged();
						}	
					}
					// Pending append: the page's rows are added to gongDans_df, the list the
					// current djgdAdapter was built from, and the adapter is notified. An empty
					// page calls stopLoadMore, which holds until a later full load calls
					// startLoadMore again.
					if(what == 9){
						Log.e("this", "loadmore info is " + result);
						middle_df = YiJieGongDanParser.getYiJieQuee(result);
						daijieListView.setLoadMoreSuccess();
						if (middle_df != null && middle_df.size() > 0) {
							// flag_df moves on only when the page had rows, so an empty reply does
							// not skip a page number.
							flag_df++;
							for (int i = 0; i < middle_df.size(); i++) {
								gongDans_df.add(middle_df.get(i));
							}
						} else {
							daijieListView.stopLoadMore();
						}
						djgdAdapter.notifyDataSetChanged();
						daijieListView.setLoadMoreSuccess();
					}
					// whereString refresh: same flow as code 8 but parsed with GongDanParser and
					// shown with the "还没有工单，要加油哦~" placeholder; flag ends at 1.
					if(what == 5){
						Log.e("FunctionActivity", "gongdan is " + result);
						suoYouListView.setRefreshSuccess("加载成功");
						Toast.makeText(FunctionActivity.this, "加载成功", Toast.LENGTH_SHORT).show();
						gongDans = GongDanParser.getGongDanList(result);
						if (gongDans != null && gongDans.size() > 0) {
							flag = 0;
							flag++;
							if(gongDans.size() == getnum){
								if(suoYouListView.getFootable() == null){
									suoYouListView.setFootable(foot);
								}
							}else{
								if(suoYouListView.getFootable() != null){
									suoYouListView.setFootable(null);
								}
							}
							suoYouListView.startLoadMore();
							sYouAdapter = new SuoYouAdapter(gongDans,
									FunctionActivity.this);
							suoYouListView.setAdapter(sYouAdapter);
							sYouAdapter.notifyDataSetChanged();
						}else {
							List<String> list = new ArrayList<String>();
							list.add("还没有工单，要加油哦~");
							sYouAdapter_nodata = new DaiJiaRuNoAdapter(
									FunctionActivity.this, list);
							suoYouListView.setAdapter(sYouAdapter_nodata);
							WindowManager wM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
							int w = wM.getDefaultDisplay().getWidth();
							int h = wM.getDefaultDisplay().getHeight();
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
							if(suoYouListView.getFootable() != null){
								suoYouListView.setFootable(null);
							}
							suoYouListView.setLayoutParams(params);
							sYouAdapter_nodata.notifyDataSetChanged();
						}
					}
					// whereString append: rows go into gongDans, the list behind sYouAdapter; an
					// empty page stops load-more.
					if (what == 6) {
						Log.e("FunctionActivity", "flag is " + result);
						middle = GongDanParser.getGongDanList(result);
						if (middle != null && middle.size() > 0) {
							flag++;
							for (int i = 0; i < middle.size(); i++) {
								gongDans.add(middle.get(i));
							}
						} else {
							suoYouListView.stopLoadMore();
						}
						sYouAdapter.notifyDataSetChanged();
						suoYouListView.setLoadMoreSuccess();
					}
					// whereString initial load: flag becomes 1 even for an empty reply, whereas
					// codes 2 and 7 change their counter only when rows arrive.
					if (what == 4) {
						Log.e("FunctionActivity", "gongdan is " + result);
						gongDans = GongDanParser.getGongDanList(result);
						flag = 1;
						if (gongDans != null && gongDans.size() > 0) {
							if(gongDans.size() == getnum){
								if(suoYouListView.getFootable() == null){
									suoYouListView.setFootable(foot);
								}
							}else{
								if(suoYouListView.getFootable() != null){
									suoYouListView.setFootable(null);
								}
							}
							suoYouListView.startLoadMore();
							sYouAdapter = new SuoYouAdapter(gongDans,
									FunctionActivity.this);
							suoYouListView.setAdapter(sYouAdapter);
							sYouAdapter.notifyDataSetChanged();
						}else {
							List<String> list = new ArrayList<String>();
							list.add("还没有工单，要加油哦~");
							sYouAdapter_nodata = new DaiJiaRuNoAdapter(
									FunctionActivity.this, list);
							suoYouListView.setAdapter(sYouAdapter_nodata);
							WindowManager wM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
							int w = wM.getDefaultDisplay().getWidth();
							int h = wM.getDefaultDisplay().getHeight();
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
							if(suoYouListView.getFootable() != null){
								suoYouListView.setFootable(null);
							}
							suoYouListView.setLayoutParams(params);
							sYouAdapter_nodata.notifyDataSetChanged();
						}
					}
					// "jinxing" append, same pattern as codes 6 and 9.
					if (what == 3) {
						Log.e("this", "loadmore info is " + result);
						middle_yj = YiJieGongDanParser.getYiJieQuee(result);
						yiJieListView.setLoadMoreSuccess();
						if (middle_yj != null && middle_yj.size() > 0) {
							flag_yj++;
							for (int i = 0; i < middle_yj.size(); i++) {
								gongDans_yj.add(middle_yj.get(i));
							}
						} else {
							yiJieListView.stopLoadMore();
						}
						yjgdAdapter.notifyDataSetChanged();
						yiJieListView.setLoadMoreSuccess();
					}
					// "jinxing" initial load; flag_yj is set to 1 only when rows arrive.
					if (what == 2) {
						Log.e("FunctionActivity", "yijiegongdan is " + result);
						gongDans_yj = YiJieGongDanParser.getYiJieQuee(result);
						if (gongDans_yj != null && gongDans_yj.size() > 0) {
							flag_yj = 1;
							if(gongDans_yj.size() == getnum){
								if(yiJieListView.getFootable() == null){
									yiJieListView.setFootable(foot);
								}
							}else{
								if(yiJieListView.getFootable() != null){
									yiJieListView.setFootable(null);
								}
							}
							yiJieListView.startLoadMore();
							yjgdAdapter = new yjgdAdapter(gongDans_yj,
									FunctionActivity.this);
							yiJieListView.setAdapter(yjgdAdapter);
							yjgdAdapter.notifyDataSetChanged();
						} else {
							List<String> list = new ArrayList<String>();
							list.add("暂无相关工单");
							yjgdAdapter_nodata = new DaiJiaRuNoAdapter(
									FunctionActivity.this, list);
							yiJieListView.setAdapter(yjgdAdapter_nodata);
							WindowManager wM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
							int w = wM.getDefaultDisplay().getWidth();
							int h = wM.getDefaultDisplay().getHeight();
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
							if(yiJieListView.getFootable() != null){
								yiJieListView.setFootable(null);
							}
							yiJieListView.setLayoutParams(params);
							yjgdAdapter_nodata.notifyDataSetChanged();
						}	
					}
					// "jinxing" refresh, ending the pull with "加载成功" before the rows are applied.
					if(what == 1){
						Log.e("FunctionActivity", "gongdan is " + result);
						yiJieListView.setRefreshSuccess("加载成功");
						Toast.makeText(FunctionActivity.this, "加载成功", Toast.LENGTH_SHORT).show();
						gongDans_yj = YiJieGongDanParser.getYiJieQuee(result);
						if (gongDans_yj != null && gongDans_yj.size() > 0) {
							flag_yj = 0;
							flag_yj++;
							if(gongDans_yj.size() == getnum){
								if(yiJieListView.getFootable() == null){
									yiJieListView.setFootable(foot);
								}
							}else{
								if(yiJieListView.getFootable() != null){
									yiJieListView.setFootable(null);
								}
							}
							yiJieListView.startLoadMore();
							yjgdAdapter = new yjgdAdapter(gongDans_yj,
									FunctionActivity.this);
							yiJieListView.setAdapter(yjgdAdapter);
							yjgdAdapter.notifyDataSetChanged();
						} else {
							List<String> list = new ArrayList<String>();
							list.add("暂无相关工单");
							yjgdAdapter_nodata = new DaiJiaRuNoAdapter(
									FunctionActivity.this, list);
							yiJieListView.setAdapter(yjgdAdapter_nodata);
							WindowManager wM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
							int w = wM.getDefaultDisplay().getWidth();
							int h = wM.getDefaultDisplay().getHeight();
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
							if(yiJieListView.getFootable() != null){
								yiJieListView.setFootable(null);
							}
							yiJieListView.setLayoutParams(params);
							yjgdAdapter_nodata.notifyDataSetChanged();
						}	
					}
					
				}

				// Failures are only logged; no refresh or load-more indicator is ended here.
				@Override
				public void onFailed() {
					LogUitl.sysLog("接单返回", "出现错误");
				}
			};
			// flags is passed through to LoginRightManager unchanged; every caller in this class
			// passes 2.
			new LoginRightManager(nameValuePair, url, callBackNet, this, flags)
			.login(this);
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 页面2,第二个子页面的任务
	 */
	private void initPage2_second() {
		// Loads the second order list by cursor instead of page number: flag takes the start id
		// from GongDanParser.getStartId, and -1 means no further page, in which case the footer is
		// not attached and load-more is not started. suoYouLoadMore continues from that cursor.
		getAllTask = new ZongHeTask(
				new CallBackNet() {

					@Override
					public void onSuccess(String result) {
						Log.e("FunctionActivity", "gongdan is " + result);
						gongDans = GongDanParser.getGongDanList(result);
						flag = GongDanParser.getStartId(result);
						if (gongDans != null && gongDans.size() > 0) {
							if (flag != -1) {
								if(suoYouListView.getFootable() == null){
									suoYouListView.setFootable(foot);
								}
								suoYouListView.startLoadMore();
							}
							sYouAdapter = new SuoYouAdapter(gongDans,
									FunctionActivity.this);
							suoYouListView.setAdapter(sYouAdapter);
							sYouAdapter.notifyDataSetChanged();
						}else {
							List<String> list = new ArrayList<String>();
							list.add("还没有工单，要加油哦~");
							sYouAdapter_nodata = new DaiJiaRuNoAdapter(
									FunctionActivity.this, list);
							suoYouListView.setAdapter(sYouAdapter_nodata);
							WindowManager wM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
							int w = wM.getDefaultDisplay().getWidth();
							int h = wM.getDefaultDisplay().getHeight();
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
							if(suoYouListView.getFootable() != null){
								suoYouListView.setFootable(null);
							}
							suoYouListView.setLayoutParams(params);
							sYouAdapter_nodata.notifyDataSetChanged();
						}

					}

					@Override
					public void onFailed() {

					}
				}, this, null);

		getAllTask.execute(new String[] { "http://app.repair-worker.example/g/gongdan/list" });

	}

	/**
	 * 初始化文字下的下滑线
	 */
	private void InitCursor() {
		tab_line = (ImageView) view2.findViewById(R.id.cursor);
		// 获取分辨率宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		bmpW2 = screenW / 3;// 获取相应图片的宽度
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bmpW2,
				Utils.dip2px(this, 3));
		tab_line.setLayoutParams(params);
		offset2 = (bmpW2 - bmpW2) / 3;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset2, 0);
		tab_line.setImageMatrix(matrix);
	}
	
	/**
	 * 初始化文字下的下滑线
	 */
	private void InitCursor2() {
		// The repair-point page uses two separate underline views and toggles their visibility
		// instead of moving one.
		tab_line2 = (ImageView) view3.findViewById(R.id.cursor1);
		tab_line2_right = (ImageView) view3.findViewById(R.id.cursor2);
	}

	/**
	 * Tab点击偏移，文字下划线偏移
	 * 
	 * @param num
	 */
	private void changeText(int num) {
		// Selects order sub-tab num: slides the underline by multiples of one, colors the chosen
		// tab title_blue and the others title_black, and records num in where so the arrow is
		// visible only on tab 1. With one = 360, tab 2 to tab 0 animates x from 720 to 0.
		int one = offset2 * 2 + bmpW2;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量
		// 定义动画,从哪儿滑动到哪儿
		Animation animation = new TranslateAnimation(one * currIndex2,
				one * num, 0, 0);
		// currIndex2 is updated after the animation is built so its start position uses the
		// previous tab.
		currIndex2 = num;
		// 将此属性改为true；动画停留在结束位置
		animation.setFillAfter(true);
		animation.setDuration(100); // 动画时间
		if (num == 1) {
			suoYou.setTextColor(getResources().getColor(
					R.color.title_blue));
			yiJie.setTextColor(getResources().getColor(
					R.color.title_black));
			jiedanTextView.setTextColor(getResources().getColor(
					R.color.title_black));
		} else if (num == 2) {
			suoYou.setTextColor(getResources().getColor(
					R.color.title_black));
			yiJie.setTextColor(getResources().getColor(
					R.color.title_black));
			jiedanTextView.setTextColor(getResources().getColor(
					R.color.title_blue));
		} else {
			jiedanTextView.setTextColor(getResources().getColor(
					R.color.title_black));
			suoYou.setTextColor(getResources().getColor(
					R.color.title_black));
			yiJie.setTextColor(getResources().getColor(
					R.color.title_blue));
		}
		where = num;
		if(where != 1){
			arrowImageView.setVisibility(View.GONE);
		}else{
			arrowImageView.setVisibility(View.VISIBLE);
		}
		tab_line.startAnimation(animation);
	}

	/**
	 * ViewPager适配器
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		/**
		 * Pages are kept in this list for the pager's lifetime; instantiateItem re-adds the same
		 * View object, so a page's widgets and adapters are reused rather than rebuilt.
		 */
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view itself is returned as the page key, which is why isViewFromObject compares
			// by identity.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * 设置页卡切换监听
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

		/**
		 * Computed once when the listener is constructed, so offset and bmpW must already be set;
		 * later changes to them do not reach this listener.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Slides the top cursor from the old page to the new one and keeps it there with
			// setFillAfter; bmpW 360 and offset 0 give one = 360, so page 1 to page 2 moves it
			// from 360 to 720.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* arg0, 0, 0);
			currIndex = arg0;
			animation.setFillAfter(true);
			animation.setDuration(100);
			imageView.startAnimation(animation);
		}

	}

	/**
	 * Sets the repair-point tab colors and shows the underline under the chosen tab: index 1
	 * (daiJiaRu) shows tab_line2_right, index 0 (yiJiaRu) shows tab_line2.
	 */
	public class ThrOnPageChangeListener implements OnPageChangeListener{

		int one = offset3 * 2 + bmpW3;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = new TranslateAnimation(one * currIndex3, one
					* arg0, 0, 0);
			currIndex3 = arg0;
			animation.setFillAfter(true);
			animation.setDuration(100);
			if(arg0 == 1){
				daiJiaRu.setTextColor(getResources().getColor(
						R.color.title_blue));
				yiJiaRu.setTextColor(getResources().getColor(
						R.color.title_black));
				tab_line2.setVisibility(View.INVISIBLE);
				tab_line2_right.setVisibility(View.VISIBLE);
			}else{
				daiJiaRu.setTextColor(getResources().getColor(
						R.color.title_black));
				yiJiaRu.setTextColor(getResources().getColor(
						R.color.title_blue));
				tab_line2.setVisibility(View.VISIBLE);
				tab_line2_right.setVisibility(View.INVISIBLE);
			}
		}

		
	}
	/**
	 * 头标点击监听 设置点击后getItem
	 */
	private class MyOnClickListener implements OnClickListener {
		/**
		 * Index of the outer page this tab opens; tapping the repair-point tab (2) also reloads
		 * both repair-point lists when online.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
			if(index == 2){
				if(Utils.isNetAvaliable(FunctionActivity.this)){
					wxdRefresh();
				}
			}
		}
	}
	
	/**
	 * Switches pager2 and applies the same colors and underline visibility as
	 * ThrOnPageChangeListener for the tapped index.
	 */
	private class ThrOnClickListener implements OnClickListener {
		private int index = 0;

		public ThrOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			pager2.setCurrentItem(index);
			if(index == 1){
				daiJiaRu.setTextColor(getResources().getColor(
						R.color.title_blue));
				tab_line2.setVisibility(View.INVISIBLE);
				tab_line2_right.setVisibility(View.VISIBLE);
				yiJiaRu.setTextColor(getResources().getColor(
						R.color.title_black));
			}else{
				daiJiaRu.setTextColor(getResources().getColor(
						R.color.title_black));
				tab_line2.setVisibility(View.VISIBLE);
				tab_line2_right.setVisibility(View.INVISIBLE);
				yiJiaRu.setTextColor(getResources().getColor(
						R.color.title_blue));
			}
		}
	}

	/**
	 * 初始化头标
	 */
	private void InitTextView() {
		// Top tabs 0 to 2 open the profile, order and repair-point pages.
		textView1 = (TextView) findViewById(R.id.text1);
		textView2 = (TextView) findViewById(R.id.text2);
		textView3 = (TextView) findViewById(R.id.text3);
		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
		textView3.setOnClickListener(new MyOnClickListener(2));
	}

	/**
	 * 初始化第二个页面的头标
	 */
	private void InitTextView2() {
		// The ids text1 to text3 repeat those of the top tabs, so these are looked up inside
		// view2.
		yiJie = (TextView) view2.findViewById(R.id.text1);
		suoYou = (TextView) view2.findViewById(R.id.text2);
		jiedanTextView = (TextView) view2.findViewById(R.id.text3);
		yiJie.setOnClickListener(new YkOnClickListener(0));
		suoYou.setOnClickListener(new YkOnClickListener(1));
		jiedanTextView.setOnClickListener(new YkOnClickListener(2));
	}
	
	/**
	 * 初始化头标
	 */
	private void InitTextView3() {
		// text1 (yiJiaRu) opens pager2 index 0 and text2 (daiJiaRu) index 1, matching the order of
		// views3.
		yiJiaRu = (TextView) view3.findViewById(R.id.text1);
		daiJiaRu = (TextView) view3.findViewById(R.id.text2);
		yiJiaRu.setOnClickListener(new ThrOnClickListener(0));
		daiJiaRu.setOnClickListener(new ThrOnClickListener(1));
	}

	/**
	 * 第二个页面的页卡切换监听
	 */
	public class YkOnPageChangeListener implements OnPageChangeListener {
		
		/**
		 * Captured at construction, after InitCursor has set offset2 and bmpW2.
		 */
		int one = offset2 * 2 + bmpW2;// 页卡1->页卡2 偏移量
		int two = one * 2; // 页卡1->页卡3 偏移量
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Runs for swipes and for setCurrentItem calls alike, so where, the tab colors and the
		 * arrow's visibility follow the page however it was reached.
		 */
		@Override
		public void onPageSelected(int arg0) {
			Animation animation = new TranslateAnimation(one * currIndex2, one
					* arg0, 0, 0);
			currIndex2 = arg0;
			animation.setFillAfter(true);
			animation.setDuration(100);
			if(arg0 == 1){
				suoYou.setTextColor(getResources().getColor(
						R.color.title_blue));
				yiJie.setTextColor(getResources().getColor(
						R.color.title_black));
				jiedanTextView.setTextColor(getResources().getColor(
						R.color.title_black));
			}else if (arg0 == 2) {
				suoYou.setTextColor(getResources().getColor(
						R.color.title_black));
				yiJie.setTextColor(getResources().getColor(
						R.color.title_black));
				jiedanTextView.setTextColor(getResources().getColor(
						R.color.title_blue));
			}else{
				jiedanTextView.setTextColor(getResources().getColor(
						R.color.title_black));
				suoYou.setTextColor(getResources().getColor(
						R.color.title_black));
				yiJie.setTextColor(getResources().getColor(
						R.color.title_blue));
			}
			
			where = arg0;
			if(where != 1){
				arrowImageView.setVisibility(View.GONE);
			}else{
				arrowImageView.setVisibility(View.VISIBLE);
			}
			tab_line.startAnimation(animation);
		}
	}

	/**
	 * 头标点击监听 设置点击后getItem
	 */
	private class YkOnClickListener implements OnClickListener {
		/**
		 * Tab click for the order pager. Besides switching page and colors, tapping tab 0
		 * refreshes the "jinxing" list once when onActivityResult has set
		 * ModelApplication.IS_YIJIE_NEED_REFRESH, then clears the flag.
		 */
		private int index = 0;

		public YkOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(index);
			if(index == 1){
				suoYou.setTextColor(getResources().getColor(
						R.color.title_blue));
				yiJie.setTextColor(getResources().getColor(
						R.color.title_black));
				jiedanTextView.setTextColor(getResources().getColor(
						R.color.title_black));
			}else if(index == 2){
				suoYou.setTextColor(getResources().getColor(
						R.color.title_black));
				yiJie.setTextColor(getResources().getColor(
						R.color.title_black));
				jiedanTextView.setTextColor(getResources().getColor(
						R.color.title_blue));
			}else {
				suoYou.setTextColor(getResources().getColor(
						R.color.title_black));
				jiedanTextView.setTextColor(getResources().getColor(
						R.color.title_black));
				yiJie.setTextColor(getResources().getColor(
						R.color.title_blue));
				if(ModelApplication.IS_YIJIE_NEED_REFRESH){
					yiJieListView.refresh();
					ModelApplication.IS_YIJIE_NEED_REFRESH = false;
				}
			}
			
			where = index;
			// where is set here as well as in the page listener, because tapping the tab that is
			// already selected causes no page change and so no onPageSelected call.
			if(where != 1){
				arrowImageView.setVisibility(View.GONE);
			}else{
				arrowImageView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 初始化动画效果
	 */
	private void InitImageView() {
		// Sizes the top cursor to a third of the screen width and 3dp high, and the profile title
		// band to full width with height 3/10 of it: 1080px wide gives a 360px cursor and a 324px
		// band. offset works out to 0 because the cursor is exactly screenW / 3 wide.
		imageView = (ImageView) findViewById(R.id.cursor);
		// 获取分辨率宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		bmpW = screenW / 3;// 获取相应图片的宽度
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenW / 3,
				Utils.dip2px(this, 3));
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(screenW, screenW * 3 / 10);
		View title_layout = view1.findViewById(R.id.title);
		title_layout.setLayoutParams(params2);
		imageView.setLayoutParams(params);
		offset = ((screenW / 3) - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);
	}

	/**
	 * Binds the profile page's views and sends all its clicks to onClick. The over-scroll effect
	 * is turned off on API levels above GINGERBREAD.
	 */
	private void initView1() {
		city = new City();
		f1 = (FrameLayout) view1.findViewById(R.id.frame);
		f2 = (FrameLayout) view1.findViewById(R.id.frame2);

		hide1 = (Button) view1.findViewById(R.id.button_hide);
		hide2 = (Button) view1.findViewById(R.id.button_hide2);

		
		userName = (TextView) view1.findViewById(R.id.name);
		wk_state1 = (TextView) view1.findViewById(R.id.state);
		userNameSer = (TextView) view1.findViewById(R.id.name_sec);
		modify_btn = (Button) view1.findViewById(R.id.modify);

		birth = (TextView) view1.findViewById(R.id.birth_tv);
		address = (TextView) view1.findViewById(R.id.address_tv);

		nameET = (EditText) view1.findViewById(R.id.edit_name);
		phoneET = (EditText) view1.findViewById(R.id.edit_phone);

		nameTV = (TextView) view1.findViewById(R.id.name_tv);
		phoneTV = (TextView) view1.findViewById(R.id.phone_tv);
		wk_state2 = (TextView) view1.findViewById(R.id.area2_tv);
		login_out = (TextView) view1.findViewById(R.id.login_out);

		state1 = (ImageView) view1.findViewById(R.id.state1);
		state2 = (ImageView) view1.findViewById(R.id.state2);

		birthLayout = (RelativeLayout) view1.findViewById(R.id.birthday);
		addressLayout = (RelativeLayout) view1.findViewById(R.id.address);
		area1 = (RelativeLayout) view1.findViewById(R.id.area1);
		area2 = (RelativeLayout) view1.findViewById(R.id.area2);
		modifyPass = (RelativeLayout) view1.findViewById(R.id.modify_layout);

		/**
		 * 设置点击事件
		 */
		modify_btn.setOnClickListener(this);
		login_out.setOnClickListener(this);
		birthLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		area1.setOnClickListener(this);
		area2.setOnClickListener(this);
		modifyPass.setOnClickListener(this);
		hide1.setOnClickListener(this);
		hide2.setOnClickListener(this);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			PullScrollView scrollView = (PullScrollView) view1
					.findViewById(R.id.scro);
			scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	}

	/**
	 * Single dispatcher for the profile page and its two dialogs. The layoutN_1 cases belong to
	 * the work-status dialog and layout1/layout2 to the visibility dialog; these ids arrive only
	 * after area1 or area2 has built the dialog and registered this listener on its rows.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// First status row: highlight it, read its label and, if it differs from the current
		// wk_state1 text, send the matching code. The other three status cases repeat this with a
		// different row selected.
		case R.id.layout1_1:
			TextView tv11 = (TextView) dialog_area1.findViewById(R.id.item1);
			TextView tv22 = (TextView) dialog_area1.findViewById(R.id.item2);
			TextView tv33 = (TextView) dialog_area1.findViewById(R.id.item3);
			TextView tv44 = (TextView) dialog_area1.findViewById(R.id.item4);
			tv11.setTextColor(getResources().getColor(R.color.item_select));
			tv22.setTextColor(getResources().getColor(R.color.item_unselect));
			tv33.setTextColor(getResources().getColor(R.color.item_unselect));
			tv44.setTextColor(getResources().getColor(R.color.item_unselect));
			state1_value = tv11.getText().toString().trim();
			if (!state1_value.equals(wk_state1.getText().toString().trim())) {
				if (Utils.isNetAvaliable(this)) {
					statuList = new ArrayList<NameValuePair>();
					// Label-to-code mapping sent as zhuangtai: "空闲" 11, "正在处理派单" 15, "请假" 19, any
					// other label 23.
					if (state1_value.equals("空闲")) {
						statuList.add(new BasicNameValuePair("zhuangtai", "11"));
					} else if (state1_value.equals("正在处理派单")) {
						statuList.add(new BasicNameValuePair("zhuangtai", "15"));
					} else if (state1_value.equals("请假")) {
						statuList.add(new BasicNameValuePair("zhuangtai", "19"));
					} else {
						statuList.add(new BasicNameValuePair("zhuangtai", "23"));
					}
					modifyStatu = new ZongHeTask(new CallBackNet() {

						@Override
						public void onSuccess(String result) {
							dialog_area1.dismiss();
							// The shown state changes only after the server accepts, so a failed
							// request leaves the old state visible.
							wk_state1.setText(state1_value);
							Toast.makeText(FunctionActivity.this, "工作状态修改成功", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFailed() {
							dialog_area1.dismiss();
							Toast.makeText(FunctionActivity.this, "工作状态修改失败，请重新尝试", Toast.LENGTH_SHORT).show();
						}
					}, this, statuList);
					modifyStatu.execute(new String[] { "http://app.repair-worker.example/g/edit/zhuangtai" });
				} else {
					Toast.makeText(this, getResources().getString(R.string.no_net),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// Picking the current state sends nothing and just closes the dialog.
				dialog_area1.dismiss();
			}
			break;
		// Second status row, same flow with item2 highlighted.
		case R.id.layout2_1:
			TextView tv1 = (TextView) dialog_area1.findViewById(R.id.item1);
			TextView tv2 = (TextView) dialog_area1.findViewById(R.id.item2);
			TextView tv3 = (TextView) dialog_area1.findViewById(R.id.item3);
			TextView tv4 = (TextView) dialog_area1.findViewById(R.id.item4);
			tv2.setTextColor(getResources().getColor(R.color.item_select));
			tv1.setTextColor(getResources().getColor(R.color.item_unselect));
			tv3.setTextColor(getResources().getColor(R.color.item_unselect));
			tv4.setTextColor(getResources().getColor(R.color.item_unselect));
			state1_value = tv2.getText().toString().trim();
			if (!state1_value.equals(wk_state1.getText().toString().trim())) {
				if (Utils.isNetAvaliable(this)) {
					statuList = new ArrayList<NameValuePair>();
					if (state1_value.equals("空闲")) {
						statuList.add(new BasicNameValuePair("zhuangtai", "11"));
					} else if (state1_value.equals("正在处理派单")) {
						statuList.add(new BasicNameValuePair("zhuangtai", "15"));
					} else if (state1_value.equals("请假")) {
						statuList.add(new BasicNameValuePair("zhuangtai", "19"));
					} else {
						statuList.add(new BasicNameValuePair("zhuangtai", "23"));
					}
					modifyStatu = new ZongHeTask(new CallBackNet() {

						@Override
						public void onSuccess(String result) {
							dialog_area1.dismiss();
							wk_state1.setText(state1_value);
							Toast.makeText(FunctionActivity.this, "工作状态修改成功", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFailed() {
							dialog_area1.dismiss();
							Toast.makeText(FunctionActivity.this, "工作状态修改失败，请重新尝试", Toast.LENGTH_SHORT).show();
						}
					}, this, statuList);
					modifyStatu.execute(new String[] { "http://app.repair-worker.example/g/edit/zhuangtai" });
				} else {
					Toast.makeText(this, getResources().getString(R.string.no_net),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				dialog_area1.dismiss();
			}
			break;
		// Third status row, same flow with item3 highlighted.
		case R.id.layout3_1:
			TextView tv3_1 = (TextView) dialog_area1.findViewById(R.id.item1);
			TextView tv3_2 = (TextView) dialog_area1.findViewById(R.id.item2);
			TextView tv3_3 = (TextView) dialog_area1.findViewById(R.id.item3);
			TextView tv3_4 = (TextView) dialog_area1.findViewById(R.id.item4);
			tv3_3.setTextColor(getResources().getColor(R.color.item_select));
			tv3_2.setTextColor(getResources().getColor(R.color.item_unselect));
			tv3_1.setTextColor(getResources().getColor(R.color.item_unselect));
			tv3_4.setTextColor(getResources().getColor(R.color.item_unselect));
			state1_value = tv3_3.getText().toString().trim();
			if (!state1_value.equals(wk_state1.getText().toString().trim())) {
				if (Utils.isNetAvaliable(this)) {
					statuList = new ArrayList<NameValuePair>();
					if (state1_value.equals("空闲")) {
						statuList.add(new BasicNameValuePair("zhuangtai", "11"));
						
					} else if (state1_value.equals("正在处理派单")) {
						statuList.add(new BasicNameValuePair("zhuangtai", "15"));
					} else if (state1_value.equals("请假")) {
						statuList.add(new BasicNameValuePair("zhuangtai", "19"));
					} else {
						statuList.add(new BasicNameValuePair("zhuangtai", "23"));
					}
					modifyStatu = new ZongHeTask(new CallBackNet() {

						@Override
						public void onSuccess(String result) {
							dialog_area1.dismiss();
							wk_state1.setText(state1_value);
							Toast.makeText(FunctionActivity.this, "工作状态修改成功", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFailed() {
							dialog_area1.dismiss();
							Toast.makeText(FunctionActivity.this, "工作状态修改失败，请重新尝试", Toast.LENGTH_SHORT).show();

						}
					}, this, statuList);
					modifyStatu.execute(new String[] { "http://app.repair-worker.example/g/edit/zhuangtai" });
				} else {
					Toast.makeText(this, getResources().getString(R.string.no_net),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				dialog_area1.dismiss();
			}
			break;
		// Fourth status row, same flow with item4 highlighted.
		case R.id.layout4_1:
			TextView tv3_4_1 = (TextView) dialog_area1.findViewById(R.id.item1);
			TextView tv3_4_2 = (TextView) dialog_area1.findViewById(R.id.item2);
			TextView tv3_4_3 = (TextView) dialog_area1.findViewById(R.id.item3);
			TextView tv3_4_4 = (TextView) dialog_area1.findViewById(R.id.item4);
			tv3_4_4.setTextColor(getResources().getColor(R.color.item_select));
			tv3_4_2.setTextColor(getResources().getColor(R.color.item_unselect));
			tv3_4_3.setTextColor(getResources().getColor(R.color.item_unselect));
			tv3_4_1.setTextColor(getResources().getColor(R.color.item_unselect));
			state1_value = tv3_4_4.getText().toString().trim();
			if (!state1_value.equals(wk_state1.getText().toString().trim())) {
				if (Utils.isNetAvaliable(this)) {
					statuList = new ArrayList<NameValuePair>();
					if (state1_value.equals("空闲")) {
						statuList.add(new BasicNameValuePair("zhuangtai", "11"));
						
					} else if (state1_value.equals("正在处理派单")) {
						statuList.add(new BasicNameValuePair("zhuangtai", "15"));
					} else if (state1_value.equals("请假")) {
						statuList.add(new BasicNameValuePair("zhuangtai", "19"));
					} else {
						statuList.add(new BasicNameValuePair("zhuangtai", "23"));
					}
					modifyStatu = new ZongHeTask(new CallBackNet() {

						@Override
						public void onSuccess(String result) {
							dialog_area1.dismiss();
							wk_state1.setText(state1_value);
							Toast.makeText(FunctionActivity.this, "工作状态修改成功", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFailed() {
							dialog_area1.dismiss();
							Toast.makeText(FunctionActivity.this, "工作状态修改失败，请重新尝试", Toast.LENGTH_SHORT).show();
						}
					}, this, statuList);
					modifyStatu.execute(new String[] { "http://app.repair-worker.example/g/edit/zhuangtai" });
					} else {
					Toast.makeText(this, getResources().getString(R.string.no_net),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				dialog_area1.dismiss();
			}
			break;
		// Passes the current city so the picker can start from it; the reply comes back as request
		// 1 with result code 8.
		case R.id.address:
			Intent in = new Intent(this, CitySelectActivity.class);
			in.putExtra("city", city);
			startActivityForResult(in, 1);
			break;

		// A new dialog is made on every tap and replaces the field; later row clicks read from the
		// newest one.
		case R.id.area1:
			dialog_area1 = new Dialog(this);
			dialog_area1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_area1.setContentView(R.layout.state1);
			dialog_area1.show();

			RelativeLayout r1 = (RelativeLayout) dialog_area1
					.findViewById(R.id.layout1_1);
			RelativeLayout r2 = (RelativeLayout) dialog_area1
					.findViewById(R.id.layout2_1);
			RelativeLayout r3 = (RelativeLayout) dialog_area1
					.findViewById(R.id.layout3_1);
			RelativeLayout r4 = (RelativeLayout) dialog_area1
					.findViewById(R.id.layout4_1);
			r1.setOnClickListener(this);
			r2.setOnClickListener(this);
			r3.setOnClickListener(this);
			r4.setOnClickListener(this);
			break;
			
		// Two-mode button. Taps are ignored until the profile has loaded (info non-null). "修改"
		// enters edit mode: name and phone switch to editable fields prefilled from info and the
		// birthday and address rows become clickable. Otherwise the inputs are checked and saved.
		case R.id.modify:
			if (info == null) {
				break;
			}
			if (this.modify_btn.getText().equals("修改")) {
				modify_btn.setText("保存");
				nameTV.setVisibility(View.GONE);
				address.setTextColor(getResources().getColor(R.color.modify));
				birth.setTextColor(getResources().getColor(R.color.modify));
				phoneTV.setVisibility(View.GONE);
				f1.setVisibility(View.VISIBLE);
				f2.setVisibility(View.VISIBLE);
				nameET.setText(info.getRealName());
				phoneET.setText(info.getPhoneString());
				nameET.setTextColor(getResources().getColor(R.color.modify));
				phoneET.setTextColor(getResources().getColor(R.color.modify));
				// setOnClickListener also makes the rows clickable, undoing the
				// setClickable(false) done in onResume and after a save.
				birthLayout.setOnClickListener(this);
				addressLayout.setOnClickListener(this);
			} else {
				name_value = nameET.getText().toString().trim();
				phone_value = phoneET.getText().toString().trim();
				// Name and phone must both be non-empty after trimming; nothing else about their
				// format is checked here.
				if (name_value.equals("") || phone_value.equals("")) {
					Toast.makeText(getApplicationContext(), "修改信息格式有误", Toast.LENGTH_SHORT).show();
				} else {
					if (Utils.isNetAvaliable(this)) {
						modify_list = new ArrayList<NameValuePair>();
						modify_list.add(new BasicNameValuePair("name",
								name_value));
						// The birthday is read from the label the date picker writes into.
						modify_list.add(new BasicNameValuePair("shengri", birth
								.getText().toString().trim()));
						modify_list.add(new BasicNameValuePair("shouji",
								phone_value));
						// If the address label still reads as loaded, the region codes come from
						// info; otherwise from the picked city. A missing city or district code is
						// sent as "0", so a province-only pick sends shi_id 0 and xian_id 0.
						if (address.getText().toString().trim().equals(adres)) {
							modify_list.add(new BasicNameValuePair("sheng_id",
									info.getSheng()));
							if (info.getShiString() != null
									&& !info.getShiString().equals("")) {
								modify_list.add(new BasicNameValuePair(
										"shi_id", info.getShiString()));
							} else {
								modify_list.add(new BasicNameValuePair(
										"shi_id", "0"));
							}
							if (info.getXianString() != null
									&& !info.getXianString().equals("")) {
								modify_list.add(new BasicNameValuePair(
										"xian_id", info.getXianString()));
							} else {
								modify_list.add(new BasicNameValuePair(
										"xian_id", "0"));
							}
						} else {
							modify_list
									.add(new BasicNameValuePair("sheng_id",
											city.getProvinceCode()));
							if (city.getCityCode() != null
									&& !city.getCityCode().equals("")) {
								modify_list.add(new BasicNameValuePair(
										"shi_id", city.getCityCode()));
							} else {
								modify_list.add(new BasicNameValuePair(
										"shi_id", "0"));
							}
							if (city.getDistrictCode() != null
									&& !city.getDistrictCode().equals("")) {
								modify_list.add(new BasicNameValuePair(
										"xian_id", city.getDistrictCode()));
							} else {
								modify_list.add(new BasicNameValuePair(
										"xian_id", "0"));
							}
						}
						// On success the screen leaves edit mode and the new name and phone are
						// copied into info, so a second edit starts from the saved values.
						modifyTastk = new ZongHeTask(new CallBackNet() {

							@Override
							public void onSuccess(String result) {
								dialog2.dismiss();
								birthLayout.setClickable(false);
								addressLayout.setClickable(false);
								Toast.makeText(FunctionActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
								modify_btn.setText("修改");
								info.setRealName(nameET.getText().toString()
										.trim());
								info.setPhoneString(phoneET.getText().toString()
										.trim());
								f1.setVisibility(View.GONE);
								f2.setVisibility(View.GONE);
								phoneTV.setVisibility(View.VISIBLE);
								nameTV.setVisibility(View.VISIBLE);
								birth.setTextColor(getResources().getColor(R.color.modify_after));
								address.setTextColor(getResources().getColor(R.color.modify_after));
								nameTV.setTextColor(getResources().getColor(R.color.modify_after));
								phoneTV.setTextColor(getResources().getColor(R.color.modify_after));
								nameTV.setText(name_value);
								phoneTV.setText(phone_value);

							}

							@Override
							public void onFailed() {
								dialog2.dismiss();
								Toast.makeText(FunctionActivity.this, "修改失败,请重新尝试", Toast.LENGTH_SHORT).show();

							}
						}, this, modify_list);
						dialog2.show();
						modifyTastk.execute(new String[] { "http://app.repair-worker.example/g/edit/profile" });
					} else {
						Toast.makeText(this,
								getResources().getString(R.string.network_error),
								Toast.LENGTH_SHORT).show();
					}

				}

			}
			break;
		case R.id.modify_layout:
			Intent modifyIntent = new Intent(this, ModifyPassActivity.class);
			startActivity(modifyIntent);
			break;
		case R.id.button_hide:
			nameET.setText("");
			break;
		// The picker writes the chosen date straight into the birth label; it is sent on the next
		// save.
		case R.id.birthday:
			dateTimePicKDialog = new DateTimePickDialogUtil(this, null, birth, null);
			dateTimePicKDialog.dateTimePicKDialog();
			break;
		case R.id.button_hide2:
			phoneET.setText("");
			break;
		case R.id.area2:
			dialog_area2 = new Dialog(this);
			dialog_area2.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_area2.setContentView(R.layout.state2);
			dialog_area2.show();

			RelativeLayout r5 = (RelativeLayout) dialog_area2
					.findViewById(R.id.layout1);
			RelativeLayout r6 = (RelativeLayout) dialog_area2
					.findViewById(R.id.layout2);
			r5.setOnClickListener(this);
			r6.setOnClickListener(this);
			break;

		// Visibility rows: the chosen label is handed to modifyKeJian, which compares it with the
		// shown one.
		case R.id.layout1:
			TextView tv_4 = (TextView) dialog_area2.findViewById(R.id.item1);
			TextView tv_5 = (TextView) dialog_area2.findViewById(R.id.item2);
			tv_4.setTextColor(getResources().getColor(R.color.item_select));
			tv_5.setTextColor(getResources().getColor(R.color.item_unselect));
			state2_value = tv_4.getText().toString().trim();
			modifyKeJian();
			break;
		case R.id.layout2:
			TextView tv5 = (TextView) dialog_area2.findViewById(R.id.item2);
			TextView tv6 = (TextView) dialog_area2.findViewById(R.id.item1);
			tv5.setTextColor(getResources().getColor(R.color.item_select));
			tv6.setTextColor(getResources().getColor(R.color.item_unselect));
			state2_value = tv5.getText().toString().trim();
			modifyKeJian();
			break;
		// The uid is read for MiPushClient.unsetAlias before the preferences are cleared, since
		// clearing would lose it. The stored cookies are then deleted, the static login flag reset
		// and the welcome screen started; finish removes this screen.
		case R.id.login_out:
			preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
			MiPushClient.unsetAlias(FunctionActivity.this,
					preferences.getString("uid", ""), null);
			SharedPreferences.Editor editor = preferences.edit();
			editor.clear();
			editor.commit();
			CookieDBManager manager = CookieDBManager
					.getInstance(FunctionActivity.this);
			manager.deleteCookid();
			Toast.makeText(this, "退出成功", Toast.LENGTH_SHORT).show();
			ModelApplication.isLogin = false;
			startActivity(new Intent(this, WelComeActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Switches on resultCode first. Code 8 with request 1 is the city picker; code 0 with request
	 * 0 is the detail screen opened from the whereString list. 0 is also the value of
	 * Activity.RESULT_CANCELED, so the checks on data decide whether anything is applied.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 8:
			switch (requestCode) {
			case 1:
				// The address label is rebuilt from the picked city, leaving out city names
				// containing "市辖区", "县辖区" or "省直辖县级" and any part without a code.
				city = data.getParcelableExtra("city");
				if (city != null) {
					if (city.getProvinceCode() != null
							&& !city.getProvinceCode().equals("")) {
						shengString = city.getProvince();
					} else {
						shengString = "";
					}
					if (city.getCityCode() != null
							&& !city.getCityCode().equals("")) {
						if (city.getCity().contains("市辖区")
								|| city.getCity().contains("县辖区")
								|| city.getCity().contains("省直辖县级")) {
							shiString = "";
						} else {
							shiString = city.getCity();
						}
					} else {
						shiString = "";
					}
					if (city.getDistrictCode() != null
							&& !city.getDistrictCode().equals("")) {
						xianString = city.getDistrict();
					} else {
						xianString = "";
					}
					address.setText(shengString + shiString
							+ xianString);
				}

				break;
			default:
				break;
			}
			break;
		case 0:
			switch (requestCode) {
			case 0:
				if (data != null && data.getExtras() != null) {
					// "refuse" marks the row with status 19, which the list click handler then
					// blocks; any other "done" value sets 15.
					if (data.getExtras().getString("done").equals("refuse")) {
						sYouAdapter.getItem(sy_position).setStatus_idString("19");	
					} else {
						sYouAdapter.getItem(sy_position).setStatus_idString("15");
					}
					sYouAdapter.notifyDataSetChanged();
					// Marks the "jinxing" list for a refresh; YkOnClickListener performs it and
					// clears the flag the next time tab 0 is tapped.
					if(!ModelApplication.IS_YIJIE_NEED_REFRESH){
						ModelApplication.IS_YIJIE_NEED_REFRESH = true;
					}
				}
				break;
			default:
				break;
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * General form of the status-row cases in onClick: id1 is the row to highlight and submit, id2
	 * to id4 are dimmed. The zhuangtai code is sent only when the label differs from the shown
	 * state.
	 */
	public void setSelectItem(int id1, int id2, int id3, int id4) {
		TextView tv1_1 = (TextView) dialog_area1.findViewById(id1);
		TextView tv2_1 = (TextView) dialog_area1.findViewById(id2);
		TextView tv3_1 = (TextView) dialog_area1.findViewById(id3);
		TextView tv4_1 = (TextView) dialog_area1.findViewById(id4);
		tv1_1.setTextColor(getResources().getColor(R.color.item_select));
		tv2_1.setTextColor(getResources()
				.getColor(R.color.item_unselect));
		tv3_1.setTextColor(getResources()
				.getColor(R.color.item_unselect));
		tv4_1.setTextColor(getResources()
				.getColor(R.color.item_unselect));
		state1_value = tv1_1.getText().toString().trim();
		if (!state1_value.equals(wk_state1.getText().toString().trim())) {
			if (Utils.isNetAvaliable(FunctionActivity.this)) {
				statuList = new ArrayList<NameValuePair>();
				if (state1_value.equals("空闲")) {
					statuList.add(new BasicNameValuePair("zhuangtai", "11"));
				} else if (state1_value.equals("正在处理派单")) {
					statuList
							.add(new BasicNameValuePair("zhuangtai", "15"));
				} else if (state1_value.equals("请假")) {
					statuList
							.add(new BasicNameValuePair("zhuangtai", "19"));
				} else {
					statuList
							.add(new BasicNameValuePair("zhuangtai", "23"));
				}
				modifyStatu = new ZongHeTask(new CallBackNet() {

					@Override
					public void onSuccess(String result) {
						dialog_area1.dismiss();
						wk_state1.setText(state1_value);
						Toast.makeText(FunctionActivity.this, "工作状态修改成功", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onFailed() {
						dialog_area1.dismiss();
						Toast.makeText(FunctionActivity.this, "工作状态修改失败，请重新尝试", Toast.LENGTH_SHORT)
								.show();
					}
				}, FunctionActivity.this, statuList);
				modifyStatu.execute(new String[] { "http://app.repair-worker.example/g/edit/zhuangtai" });
			} else {
				Toast.makeText(FunctionActivity.this,
						getResources().getString(R.string.no_net),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			dialog_area1.dismiss();
		}
	}

	/**
	 * Sends the visibility choice as kejian "1" for "公开" and "0" for anything else, only when it
	 * differs from the shown label; with no choice or no change it just closes the dialog.
	 */
	public void modifyKeJian() {
		if (state2_value != null) {
			if (!state2_value.equals(wk_state2.getText().toString().trim())) {
				if (Utils.isNetAvaliable(FunctionActivity.this)) {
					keJianList = new ArrayList<NameValuePair>();
					if (state2_value.equals("公开")) {
						keJianList.add(new BasicNameValuePair("kejian", "1"));
					} else {
						keJianList.add(new BasicNameValuePair("kejian", "0"));
					}
					modifyTask = new ZongHeTask(new CallBackNet() {

						@Override
						public void onSuccess(String result) {
							dialog_area2.dismiss();
							wk_state2.setText(state2_value);
							Toast.makeText(FunctionActivity.this, "可见性修改成功", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFailed() {
							dialog_area2.dismiss();
							Toast.makeText(FunctionActivity.this, "可见性修改失败，请重新尝试", Toast.LENGTH_SHORT)
									.show();
						}
					}, FunctionActivity.this, keJianList);
					modifyTask.execute(new String[] { "http://app.repair-worker.example/g/edit/yinsi" });
				} else {
					Toast.makeText(FunctionActivity.this,
							getResources().getString(R.string.no_net),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				dialog_area2.dismiss();
			}
		} else {
			dialog_area2.dismiss();

		}
	}
	
	/**
	 * Reloads both repair-point lists with the same handling as initView3, and also ends each
	 * list's refresh indicator with success or failure.
	 */
	private void wxdRefresh(){
		if(Utils.isNetAvaliable(this)){
			wxzTask = new ZongHeTask(new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					lay3_list1.setRefreshSuccess("加载成功");
					wait_list = WaitWXZParser.getWXZList(result);
					if (wait_list.size() > 0) {
						lay3_adapter1 = new DaiJiaRuAdapter(FunctionActivity.this,
								wait_list, lay3_list1);
						lay3_list1.setAdapter(lay3_adapter1);
						lay3_adapter1.notifyDataSetChanged();
					} else {
						List<String> list = new ArrayList<String>();
						list.add("暂时没有收到任何邀请");
						lay3_no_adapter1 = new DaiJiaRuNoAdapter(
								FunctionActivity.this, list);
						lay3_list1.setAdapter(lay3_no_adapter1);
						WindowManager wM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
						int w = wM.getDefaultDisplay().getWidth();
						int h = wM.getDefaultDisplay().getHeight();
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
						lay3_list1.setLayoutParams(params);
						lay3_no_adapter1.notifyDataSetChanged();
					}

				}

				@Override
				public void onFailed() {
					lay3_list1.setRefreshFail("加载失败");
				}
			}, this, null);

			yjrTask = new ZongHeTask(new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					Log.e("FunctionActivity", "yjr data is" + result);
					lay3_list2.setRefreshSuccess("加载成功");
					yijiaru_list = YjrWXZParser.getWXZList(result);
					if (yijiaru_list.size() > 0) {
						lay3_adapter2 = new YiJiaRuAdapter(FunctionActivity.this,
								yijiaru_list, lay3_list2);
						lay3_list2.setAdapter(lay3_adapter2);
						lay3_adapter2.notifyDataSetChanged();
					} else {
						List<String> list = new ArrayList<String>();
						list.add("还未加入任何维修点");
						lay3_no_adapter2 = new DaiJiaRuNoAdapter(
								FunctionActivity.this, list);
						lay3_list2.setAdapter(lay3_no_adapter2);
						WindowManager wM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
						int w = wM.getDefaultDisplay().getWidth();
						int h = wM.getDefaultDisplay().getHeight();
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
						lay3_list2.setLayoutParams(params);
						lay3_no_adapter2.notifyDataSetChanged();
					}
				}

				@Override
				public void onFailed() {
					lay3_list2.setRefreshFail("加载失败");
				}
			}, this, null);

			wxzTask.execute(new String[] { "http://app.repair-worker.example/g/wxd/shenhe/list" });
			yjrTask.execute(new String[] { "http://app.repair-worker.example/g/wxd/list" });
		}else{
			// Offline, both lists are marked failed at once so their pull indicators do not keep
			// spinning.
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
			lay3_list2.setRefreshFail("加载失败");
			lay3_list1.setRefreshFail("加载失败");
		}
		
	}

	/**
	 * Refreshes the "jinxing" list by a direct request whose query asks for type daijie, count 6
	 * and page 0. A non-empty reply sets flag_yj to 1 and rebuilds the adapter, attaching the
	 * footer only when the reply has exactly getnum rows; failures end the pull with "加载失败".
	 */
	private void yiJieRefresh(){
		if(Utils.isNetAvaliable(this)){
			yiJieTask = new ZongHeTask(new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					Log.e("我在测试get", "gongdan is " + result);
					yiJieListView.setRefreshSuccess("加载成功");
					Toast.makeText(FunctionActivity.this, "加载成功", Toast.LENGTH_SHORT).show();
					gongDans_yj = YiJieGongDanParser.getYiJieQuee(result);
					if (gongDans_yj != null && gongDans_yj.size() > 0) {
						flag_yj = 0;
						flag_yj++;
						if(gongDans_yj.size() == getnum){
							if(yiJieListView.getFootable() == null){
								yiJieListView.setFootable(foot);
							}
						}else{
							if(yiJieListView.getFootable() != null){
								yiJieListView.setFootable(null);
							}
						}
						yiJieListView.startLoadMore();
						yjgdAdapter = new yjgdAdapter(gongDans_yj,
								FunctionActivity.this);
						yiJieListView.setAdapter(yjgdAdapter);
						yjgdAdapter.notifyDataSetChanged();
					} else {
						List<String> list = new ArrayList<String>();
						list.add("暂无相关工单");
						yjgdAdapter_nodata = new DaiJiaRuNoAdapter(
								FunctionActivity.this, list);
						yiJieListView.setAdapter(yjgdAdapter_nodata);
						WindowManager wM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
						int w = wM.getDefaultDisplay().getWidth();
						int h = wM.getDefaultDisplay().getHeight();
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
						if(yiJieListView.getFootable() != null){
							yiJieListView.setFootable(null);
						}
						yiJieListView.setLayoutParams(params);
						yjgdAdapter_nodata.notifyDataSetChanged();
					}

				}

				@Override
				public void onFailed() {
					yiJieListView.setRefreshFail("加载失败");
					Toast.makeText(FunctionActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				}
			}, this, null);
			yiJieTask.execute(new String[] { "http://app.repair-worker.example/g/gongdan/list/all?count=6&type=daijie&page=0"});
		}else{
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
			yiJieListView.setRefreshFail("加载失败");
		}
	}
	
	private void yiJieLoadMore(){
		if(Utils.isNetAvaliable(this)){
			yiJieTask = new ZongHeTask(new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					Log.e("this", "loadmore info is " + result);
					middle_yj = YiJieGongDanParser.getYiJieQuee(result);
					yiJieListView.setLoadMoreSuccess();
					if (middle_yj != null && middle_yj.size() > 0) {
						flag_yj++;
						for (int i = 0; i < middle_yj.size(); i++) {
							gongDans_yj.add(middle_yj.get(i));
						}
					} else {
						yiJieListView.stopLoadMore();
					}
					yjgdAdapter.notifyDataSetChanged();
					yiJieListView.setLoadMoreSuccess();
				}

				@Override
				public void onFailed() {
				}
			}, this, null);

			
			// The page number comes from flag_yj, which the success path advances only when rows
			// arrive.
			yiJieTask.execute(new String[] { "http://app.repair-worker.example/g/gongdan/list/all?page=" + flag_yj + "&count=6&type=daijie"});
		}else{
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
			suoYouListView.stopLoadMore();
		}
	}
	
	/**
	 * Refreshes the second order list from the plain order-list endpoint using the cursor scheme:
	 * flag takes the start id from the reply, and -1 leaves load-more off.
	 */
	private void suoYouRefresh(){
		if(Utils.isNetAvaliable(this)){
			getAllTask = new ZongHeTask(
				new CallBackNet() {

					@Override
					public void onSuccess(String result) {
						Log.e("FunctionActivity", "gongdan is " + result);
						suoYouListView.setRefreshSuccess("加载成功");
						Toast.makeText(FunctionActivity.this, "加载成功", Toast.LENGTH_SHORT).show();
						gongDans = GongDanParser.getGongDanList(result);
						if (gongDans != null && gongDans.size() > 0) {
							flag = GongDanParser.getStartId(result);
							if (flag != -1) {
								if(suoYouListView.getFootable() == null){
									suoYouListView.setFootable(foot);
								}
								suoYouListView.startLoadMore();
							}
							sYouAdapter = new SuoYouAdapter(gongDans,
									FunctionActivity.this);
							suoYouListView.setAdapter(sYouAdapter);
							sYouAdapter.notifyDataSetChanged();
						}else {
							List<String> list = new ArrayList<String>();
							list.add("还没有工单，要加油哦~");
							sYouAdapter_nodata = new DaiJiaRuNoAdapter(
									FunctionActivity.this, list);
							suoYouListView.setAdapter(sYouAdapter_nodata);
							WindowManager wM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
							int w = wM.getDefaultDisplay().getWidth();
							int h = wM.getDefaultDisplay().getHeight();
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
							if(suoYouListView.getFootable() != null){
								suoYouListView.setFootable(null);
							}
							suoYouListView.setLayoutParams(params);
							sYouAdapter_nodata.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailed() {
						suoYouListView.setRefreshFail("加载失败");
						Toast.makeText(FunctionActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
					}
				}, this, null);

			getAllTask.execute(new String[] { "http://app.repair-worker.example/g/gongdan/list" });
		}else{
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
			suoYouListView.setRefreshFail("加载失败");
		}
	}
	
	/**
	 * Appends the page that starts at the cursor in flag, sent as start_bid, and stores the next
	 * cursor from the reply. With flag -1 it stops load-more without sending a request.
	 */
	private void suoYouLoadMore(){
		if(Utils.isNetAvaliable(this)){
			Log.e("FunctionActivity", "flag is " + flag);
			if (flag != -1) {
				getAllTask = new ZongHeTask(
						new CallBackNet() {

							@Override
							public void onSuccess(String result) {
								Log.e("FunctionActivity", "flag is " + result);
								middle = GongDanParser.getGongDanList(result);
								flag = GongDanParser.getStartId(result);
								if (middle != null && middle.size() > 0) {
									for (int i = 0; i < middle.size(); i++) {
										gongDans.add(middle.get(i));
									}
								}
								sYouAdapter.notifyDataSetChanged();
								suoYouListView.setLoadMoreSuccess();
							}
							@Override
							public void onFailed() {

							}
						}, this, null);

				getAllTask.execute(new String[] { "http://app.repair-worker.example/g/gongdan/list"
						+ "?start_bid=" + flag });
			}else{
				suoYouListView.stopLoadMore();
			}
		}else{
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
			suoYouListView.stopLoadMore();
		}

	}

	/**
	 * Back does not finish the screen: moveTaskToBack(false) sends the task to the background if
	 * this activity is the task's root, so returning later goes through onResume and reloads the
	 * lists.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends the app's identifiers and current version; when the parsed reply exists and its update
	 * field is not "no", it offers an upgrade dialog. "更新" starts UpdateService with the app name
	 * and the download URL from the reply, "取消" only closes the dialog. Failures and offline state
	 * produce no message.
	 */
	public void checkUp() {
		if (Utils.isNetAvaliable(this)) {
			list_params = new ArrayList<NameValuePair>();
			list_params.add(new BasicNameValuePair("t", "wxg"));
			list_params.add(new BasicNameValuePair("p", "android"));
			list_params.add(new BasicNameValuePair("v", version));
			task = new ZongHeTask(new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					version2 = UpVersionParser.getVersionInfo(result);
					if (version2 != null
							&& !version2.getUpdate().equals("no")) {
						update_url = version2.getUrlString();
						AlertDialog.Builder alert = new AlertDialog.Builder(
								FunctionActivity.this);
						alert.setTitle("软件升级")
								.setMessage("发现新版本,建议立即更新使用.")
								.setPositiveButton("更新",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												Intent updateIntent = new Intent(
														FunctionActivity.this,
														UpdateService.class);
												updateIntent
														.putExtra(
																"app_name",
																getResources()
																		.getString(
																				R.string.app_name));
												updateIntent.putExtra(
														"down_url", update_url);
												startService(updateIntent);
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();

											}
										});
						alert.create().show();
					}

				}

				@Override
				public void onFailed() {

				}
			}, this, list_params);
			task.execute(new String[] { "http://app.repair-worker.example/app/check" });
		}
	}
}
