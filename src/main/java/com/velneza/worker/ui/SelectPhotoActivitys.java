/*
 * Lets the user pick up to Bimp.total photos in a grid, compress each local one to a JPEG, and
 * upload them as one multipart form. Pressing save posts a Runnable to a background HandlerThread
 * after a 1000 ms delay. That Runnable writes compressed copies to dirFile and collects their
 * paths in loadUrls. It then sends message 10 to the main-thread handler, which builds the upload
 * parts and calls getShopAbout. The finishflag field gates each pass: save clears it, and onResume
 * sets it back and cancels any post still pending.
 */
package com.velneza.worker.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneza.worker.R;
import com.velneza.worker.netTask.CallBackNet;
import com.velneza.worker.takephoto.Bimp;
import com.velneza.worker.takephoto.HttpMultipartPost;
import com.velneza.worker.takephoto.ImageLoader;
import com.velneza.worker.takephoto.Param;
import com.velneza.worker.takephoto.PhotoActivity;
import com.velneza.worker.takephoto.SelectPhotoActivity;
import com.velneza.worker.utils.LogUitl;
import com.velneza.worker.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SelectPhotoActivitys extends Activity implements View.OnClickListener {
	private GridView gridView;
	public GridAdapter myadAdapter;
	private Button saveButton;
	private ImageView backImageView;
	private Handler handler;
	private List<String> loadUrls;
	private boolean flag = false;
	/**
	 * Scratch folder on external storage for the compressed copies; onResume creates it before any
	 * pass can write there.
	 */
	private String dirFile = Environment.getExternalStorageDirectory()
			.toString() + "/uploadyun/";
	private File file;
	/**
	 * JPEG quality passed to Bitmap.compress, on the 0–100 scale.
	 */
	private int qualitys = 30;
	private Thread thread;
	private static  final int memory = 8*1024*1024;
	private boolean yasuoFlag = false;
	private String uid,muid;
	private List<BaoXiuImage> images = new ArrayList<BaoXiuImage>();
	private HttpMultipartPost httpMultipartPost;
	private String image_count = "0";
	/**
	 * True while a new compression pass may be started.
	 */
	private boolean finishflag = false;
	private Handler threadHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectphoto);
		gridView = (GridView) findViewById(R.id.noScrollgridview);
		file = new File(dirFile);
		muid = getIntent().getStringExtra("m_uid");
		uid = getIntent().getStringExtra("uid");
		saveButton = (Button) findViewById(R.id.savebutton);
		backImageView = (ImageView) findViewById(R.id.narro);
		backImageView.setOnClickListener(this);
		HandlerThread yasuoThread = new HandlerThread("yasuo");
		yasuoThread.start();
		// The thread field is only a Runnable holder posted to this handler; it is never started
		// as its own Thread.
		threadHandler = new Handler(yasuoThread.getLooper());
		// 压缩本地图片后通知上传
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				List<String> urlStrings = Bimp.bmp;
				for (int i = 0; i < urlStrings.size(); i++) {
					// Entries containing this host are skipped and add nothing to loadUrls. With
					// three entries, one of them remote, loadUrls ends with two and the size check
					// in the handler refuses the upload.
					if (!urlStrings.get(i).contains("repaircloud.example")) {

						InputStream in;
						try {
							in = new FileInputStream(
									new File(urlStrings.get(i)));
							Bitmap bit = BitmapFactory.decodeStream(in);
							in.close();
							if (bit == null) {
								continue;
							}
							// The file name comes from the Bimp index, so each pass overwrites the
							// same files; entry 2 always becomes pic2.jpg.
							String name = "pic" + i + ".jpg";
							File originalFile = new File(dirFile, name);
							FileOutputStream fileOutputStream = new FileOutputStream(
									originalFile);
							bit.compress(Bitmap.CompressFormat.JPEG, qualitys,
									fileOutputStream);
							fileOutputStream.close();
							if (!bit.isRecycled()) {
								bit.recycle();
							}
							loadUrls.add(dirFile + name);
							LogUitl.sysLog("绝对地址", dirFile + name);
							yasuoFlag = true;
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				}
				// Sent even when nothing was compressed, so the main-thread handler always gets to
				// compare the counts.
				handler.sendEmptyMessage(10);

			}
		});

		saveButton.setOnClickListener(this);
		myadAdapter = new GridAdapter(getApplicationContext());
		gridView.setAdapter(myadAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
				LogUitl.sysLog("进行了点击", "");
				// The cell one past the last photo is the add tile; any other position opens that
				// photo by index.
				if (arg2 == Bimp.bmp.size()) {
					flag = false;
					Intent intent = new Intent(getApplicationContext(),
							SelectPhotoActivity.class);
					startActivity(intent);
				} else {
					Intent intentphoto = new Intent(getApplicationContext(), PhotoActivity.class);
					intentphoto.putExtra("ID", arg2);
					startActivity(intentphoto);
				}
			}
		});
		// Created with no Looper inside onCreate, so it is bound to the main thread; the toasts
		// and the upload start run there.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 10:
						images.clear();
						// Parts are added only when every entry produced a compressed file.
						// Otherwise nothing is uploaded.
						if (loadUrls.size() == Bimp.bmp.size()) {
							for (int i = 0; i < Bimp.bmp.size(); i++) {
								// Part names are indexed in list order: files[image_0],
								// files[image_1] and so on.
								String name = "files[image_" + i + "]";
								LogUitl.sysLog("传入的图片上传参数", name + "%%%%"
										+ loadUrls.get(i));
								BaoXiuImage image = new BaoXiuImage(name, loadUrls.get(i));
								images.add(image);
							}
						} else {
							ToastUtil.showCenter(getApplicationContext(), "添加失败!");
							break;
						}
						getShopAbout();
						break;
					default:
						break;
				}
			}
		};
	}

	@Override
	protected void onResume() {
		if (!file.exists()) {
			file.mkdirs();
		}
		super.onResume();
		// The flag field is only ever assigned false in this class, so this block runs on every
		// resume.
		if (!flag) {
			loadUrls = new ArrayList<String>();
			yasuoFlag = false;
			if(!finishflag){
				// Cancels a delayed pass that has not started yet; a run() already executing on
				// the HandlerThread is not interrupted.
				threadHandler.removeCallbacks(thread);


			}
			finishflag = true;
			LogUitl.sysLog("绝对地址", dirFile);
			// A new adapter makes the grid re-read Bimp.bmp, which the picker and viewer
			// activities may have changed.
			myadAdapter = new GridAdapter(getApplicationContext());
			gridView.setAdapter(myadAdapter);
		}

	}

	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
				// One extra cell holds the add tile unless the list is full. With Bimp.total 6,
				// four photos give 5 cells and six photos give 6.
				return Bimp.bmp.size() == Bimp.total ? Bimp.bmp.size() : Bimp.bmp.size() + 1;
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}


		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.text);
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position == Bimp.bmp.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.press_picture2x));
				// Hides the add tile's image when the grid is full.
				if (position == Bimp.total) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				if (!Bimp.bmp.get(position).contains("repaircloud.example")) {
					ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(Bimp.bmp.get(position),
							holder.image);
				}

			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public TextView textView;
		}
	}



	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.narro:
			finish();
			break;
		case R.id.savebutton:
			// The count is taken at click time, before compression, and sent later as the
			// image_count parameter.
			image_count = Bimp.bmp.size() + "";
			if(finishflag){
				ToastUtil.showCenter(getApplicationContext(), "正在压缩图片，一次上传过多图片可能导致上传速度缓慢，请耐心等待！");
				finishflag = false;
				LogUitl.sysLog("进入了里面", "");
				// threadHandler runs on its own HandlerThread, so the posted Runnable's run()
				// executes there after 1000 ms, off the main thread.
				threadHandler.postDelayed(thread,1000);
			}else{
				ToastUtil.showCenter(getApplicationContext(), "正在压缩图片，一次上传过多图片可能导致上传速度缓慢，请稍后点击上传！");
			}
	 		break;
		default:
			break;
		}
	}


	/**
	 * 上传工单附件图片
	 */
	public void getShopAbout() {

		List<Param> list = new ArrayList<Param>();
		list.add(new Param("m_uid", muid));
		list.add(new Param("bid", uid));

		list.add(new Param("image_count", image_count));

		String url = "https://app.repaircloud.example/g/gongdan/fujian/add";

		// Sends the images list built in the message-10 handler together with the three form
		// parameters.
		httpMultipartPost = new HttpMultipartPost(this,images,url,list,new CallBackNet() {

			@Override
			public void onSuccess(String result) {
				ToastUtil.showCenter(getApplicationContext(),
						"上传成功！");
				finish();
				// Message 1 has no case in the handler, so it falls through to default.
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onFailed() {
				ToastUtil.showCenter(getApplicationContext(), "添加失败!");
			}
		});
        	httpMultipartPost.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the shared static list so the next screen starts with no selections.
		Bimp.bmp.clear();
		// Quitting the Looper ends the yasuo thread and drops any pass still waiting in its queue.
		threadHandler.getLooper().quit();
	}
}
