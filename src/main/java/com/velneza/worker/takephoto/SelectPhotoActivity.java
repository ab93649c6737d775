/*
 * onCreate queries MediaStore for image paths newest first and groups them by parent folder in
 * dirs, then shows the first folder. The grid adapter reads photos, the current folder's list, and
 * a tap toggles that path in Bimp.bmp, capped at Bimp.total. The folder label opens a dialog
 * listing each folder with its first image, name and count; picking one swaps photos. The done
 * button finishes, leaving the selection in Bimp.bmp for the caller.
 */
package com.velneza.worker.takephoto;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.worker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 按文件夹浏览手机里的图片，点击选中或取消，选中的路径放在 Bimp.bmp
 */
public class SelectPhotoActivity extends Activity implements View.OnClickListener {
	/**
	 * LinkedHashMap keeps first-seen order, so folders are ordered by their newest image and each
	 * list runs newest first.
	 */
	private Map<String, List<String>> dirs = new LinkedHashMap<String, List<String>>();
	/**
	 * After showDir this is the very list held in dirs. It starts empty, so with no images the
	 * grid shows nothing.
	 */
	private List<String> photos = new ArrayList<String>();
	private TextView dirChoose;
	private PhotoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photo_select_view);
		dirChoose = (TextView) findViewById(R.id.id_dir_choose);
		dirChoose.setOnClickListener(this);
		findViewById(R.id.selected_photo_btn).setOnClickListener(this);
		// The DATA column holds each image's file path, which is both grouped here and stored in
		// Bimp.bmp.
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves dirs empty, and no folder is shown.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				String dir = new File(path).getParent();
				// For rows /a/x.jpg, /b/y.jpg, /a/z.jpg the result is /a:[x, z] and /b:[y].
				if (!dirs.containsKey(dir)) {
					dirs.put(dir, new ArrayList<String>());
				}
				dirs.get(dir).add(path);
			}
			cursor.close();
		}
		GridView gridView = (GridView) findViewById(R.id.gird_photo_list);
		adapter = new PhotoAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = photos.get(position);
				// A selected path can always be removed, even at the cap. A new one is added only
				// under Bimp.total; with a total of 9 and 9 chosen, a tenth tap shows the toast.
				if (Bimp.bmp.contains(path)) {
					Bimp.bmp.remove(path);
				} else if (Bimp.bmp.size() < Bimp.total) {
					Bimp.bmp.add(path);
				} else {
					Toast.makeText(getApplicationContext(), "最多选择" + Bimp.total + "张图片",
							Toast.LENGTH_SHORT).show();
				}
				// Redraws the grid so the selection marks follow Bimp.bmp.
				adapter.notifyDataSetChanged();
			}
		});
		if (!dirs.isEmpty()) {
			// The first key is the folder that holds the newest image.
			showDir(dirs.keySet().iterator().next());
		}
	}

	private void showDir(String dir) {
		photos = dirs.get(dir);
		dirChoose.setText(new File(dir).getName());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_dir_choose:
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.image_select_dirlist);
			// A snapshot of the keys maps each dialog row's position to its folder.
			final List<String> names = new ArrayList<String>(dirs.keySet());
			ListView listView = (ListView) dialog.findViewById(R.id.id_list_dirs);
			listView.setAdapter(new BaseAdapter() {
				public int getCount() {
					return names.size();
				}

				public Object getItem(int position) {
					return null;
				}

				public long getItemId(int position) {
					return position;
				}

				public View getView(int position, View convertView, ViewGroup parent) {
					if (convertView == null) {
						convertView = getLayoutInflater().inflate(R.layout.list_dir_item, parent, false);
					}
					List<String> list = dirs.get(names.get(position));
					// Each list in dirs holds at least one path, because a list is created only
					// when a path is added to it.
					ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(list.get(0),
							(ImageView) convertView.findViewById(R.id.id_dir_item_image));
					((TextView) convertView.findViewById(R.id.id_dir_item_name))
							.setText(new File(names.get(position)).getName());
					((TextView) convertView.findViewById(R.id.id_dir_item_count))
							.setText(list.size() + "张");
					return convertView;
				}
			});
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// showDir swaps the grid's data before the dialog closes.
					showDir(names.get(position));
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		case R.id.selected_photo_btn:
			finish();
			break;
		default:
			break;
		}
	}

	private class PhotoAdapter extends BaseAdapter {
		public int getCount() {
			return photos.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.grid_itempic, parent, false);
			}
			String path = photos.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.id_item_image);
			// loadImage clears the picture first, so skipping a cell already tagged with this path
			// keeps a tap's notifyDataSetChanged from blanking and decoding every visible image
			// again.
			if (!path.equals(image.getTag())) {
				ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(path, image);
			}
			((ImageView) convertView.findViewById(R.id.id_item_select))
					.setImageResource(Bimp.bmp.contains(path) ? R.drawable.pictures_selected
							: R.drawable.picture_unselected);
			return convertView;
		}
	}
}
