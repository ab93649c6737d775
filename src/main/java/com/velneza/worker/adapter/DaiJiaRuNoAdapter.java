package com.velneza.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneza.worker.R;

import java.util.List;

/**
 * The "no data" row a list falls back to when it has nothing to show: one row per message.
 */
public class DaiJiaRuNoAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public DaiJiaRuNoAdapter(Context context, List<String> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.djr_nodata, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.text);
		text.setText(list.get(position));
		return convertView;
	}
}
