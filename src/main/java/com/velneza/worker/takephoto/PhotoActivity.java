/*
 * The pager adapter reads Bimp.bmp directly, and each page is an ImageView filled in the
 * background by the shared ImageLoader. The delete button removes the current entry from that
 * shared list, then either closes the screen when it is empty or rebuilds the pages. Every other
 * button only finishes.
 */
package com.velneza.worker.takephoto;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.velneza.worker.R;

/**
 * 预览 Bimp.bmp 里的图片，从 ID 指定的那张开始，可删除当前这张
 */
public class PhotoActivity extends Activity implements View.OnClickListener {
	private ViewPager pager;
	private PagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photopic);
		findViewById(R.id.photo_bt_exit).setOnClickListener(this);
		findViewById(R.id.photo_bt_dels).setOnClickListener(this);
		findViewById(R.id.photo_bt_enter).setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				// The count is read live from the shared list, so any removal must be followed by
				// notifyDataSetChanged.
				return Bimp.bmp.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The ImageView returned by instantiateItem is itself the page's key object.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(PhotoActivity.this);
				container.addView(imageView);
				ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(Bimp.bmp.get(position), imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// 删除后重建全部页面
				return POSITION_NONE;
			}
		};
		pager.setAdapter(adapter);
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_bt_dels:
			// Removes by the pager's current index from the same list the previous screen reads,
			// so the deletion is kept after the activity finishes.
			Bimp.bmp.remove(pager.getCurrentItem());
			if (Bimp.bmp.isEmpty()) {
				finish();
			} else {
				adapter.notifyDataSetChanged();
			}
			break;
		// Exit and confirm both just finish; any deletion already lives in Bimp.bmp.
		default:
			finish();
			break;
		}
	}
}
