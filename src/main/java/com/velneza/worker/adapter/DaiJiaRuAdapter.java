package com.velneza.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.worker.R;
import com.velneza.worker.ZrcListView.ZrcListView;
import com.velneza.worker.domain.WaitWXZ;
import com.velneza.worker.netTask.CallBackNet;
import com.velneza.worker.netTask.ZongHeTask;
import com.velneza.worker.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DaiJiaRuAdapter extends BaseAdapter {
	private Context context;
	private ZrcListView listView;
	private ZongHeTask chuLiTask;
	private List<WaitWXZ> list;
	private List<NameValuePair>list2;

	public DaiJiaRuAdapter(Context context, List<WaitWXZ> list, ZrcListView listView) {
		super();
		this.context = context;
		this.list = list;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public WaitWXZ getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder holder = null;
		if (convertView == null){
			holder = new viewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.daijiaru_item, null);
			convertView.setTag(holder);
			holder.jieshou = (TextView) convertView.findViewById(R.id.jieshou);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.refuse = (TextView) convertView.findViewById(R.id.jujue);
			holder.time = (TextView) convertView.findViewById(R.id.time);
		}else{
			holder =(viewHolder) convertView.getTag();
		}
		
		holder.name.setText(list.get(position).getNameString());
		holder.time.setText(list.get(position).getTimeString());
		holder.refuse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (Utils.isNetAvaliable(context)) {
					list2 = new ArrayList<>();
					list2.add(new BasicNameValuePair("m_uid", list.get(position).getIdString()));
					list2.add(new BasicNameValuePair("shenhe", "19"));
					chuLiTask = new ZongHeTask(new CallBackNet() {
						
						@Override
						public void onSuccess(String nowTime) {
							Toast.makeText(context, "已拒绝邀请", Toast.LENGTH_SHORT).show();
							listView.refresh();
						}
						
						@Override
						public void onFailed() {
							Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
						}
					}, context, list2);
					chuLiTask.execute(new String[]{"https://app.repairs.example/g/wxd/shenhe/check"});
				}else{
					Toast.makeText(context, context.getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		holder.jieshou.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (Utils.isNetAvaliable(context)) {
				list2 = new ArrayList<>();
				list2.add(new BasicNameValuePair("m_uid", list.get(position).getIdString()));
				list2.add(new BasicNameValuePair("shenhe", "15"));
				chuLiTask = new ZongHeTask(new CallBackNet() {
					
					@Override
					public void onSuccess(String nowTime) {
						Toast.makeText(context, "已接受邀请", Toast.LENGTH_SHORT).show();
						listView.refresh();
					}
					
					@Override
					public void onFailed() {
						Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
					}
				}, context, list2);
				chuLiTask.execute(new String[]{"https://app.repairs.example/g/wxd/shenhe/check"});
			}else{
				Toast.makeText(context, context.getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
			}
		}
		});
		return convertView;
	}

	class viewHolder{
		private TextView name;
		private TextView time;
		private TextView jieshou ;
		private TextView refuse;
	}
}
