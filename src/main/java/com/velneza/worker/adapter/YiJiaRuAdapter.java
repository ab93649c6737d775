package com.velneza.worker.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.worker.R;
import com.velneza.worker.ZrcListView.ZrcListView;
import com.velneza.worker.domain.WaitWXZ;
import com.velneza.worker.netTask.CallBackNet;
import com.velneza.worker.netTask.ZongHeTask;
import com.velneza.worker.utils.Utils;
import com.velneza.worker.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class YiJiaRuAdapter extends BaseAdapter {
	private Context context;
	private ZrcListView listView;
	private List<WaitWXZ> list;
	private ZongHeTask task;
	private Dialog dialog;
	private CustomProgressDialog dialog2;
	private List<NameValuePair>list2;

	public YiJiaRuAdapter(Context context, List<WaitWXZ> list, ZrcListView listView) {
		super();
		this.context = context;
		this.list = list;
		this.listView = listView;
		this.dialog2 = CustomProgressDialog.createDialog(context);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.yijiaru_item, null);
			convertView.setTag(holder);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.button = (Button) convertView.findViewById(R.id.button);
		}else{
			holder =(viewHolder) convertView.getTag();
		}
		
		holder.button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog);
				dialog.show();
				TextView title = (TextView) dialog.findViewById(R.id.title);
				title.setText("确定退出"+ list.get(position).getNameString()+"吗？");
				
				TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
				cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				
				TextView ok = (TextView) dialog.findViewById(R.id.ok);
				ok.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (Utils.isNetAvaliable(context)) {
							dialog2.show();
							list2= new ArrayList<>();
							list2.add(new BasicNameValuePair("m_uid", list.get(position).getIdString()));
							task = new ZongHeTask(new CallBackNet() {
								
								@Override
								public void onSuccess(String nowTime) {
									Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
									dialog2.dismiss();
									dialog.dismiss();
									listView.refresh();
								}
								
								@Override
								public void onFailed() {
									dialog2.dismiss();
									dialog.dismiss();
									Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
								}
							}, context, list2);
							task.execute(new String[]{"http://app.repairs.example/g/wxd/shenhe/quit"});
						}else{
							Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
						}
						
					}
				});
				
				
				
				
			}
		});
		
		holder.name.setText(list.get(position).getNameString());
		holder.time.setText(list.get(position).getTimeString());

		return convertView;
	}
	class viewHolder{
		private TextView name;
		private TextView time;
		private Button button;
	}
}
