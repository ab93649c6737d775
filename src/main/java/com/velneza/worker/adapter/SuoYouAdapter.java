package com.velneza.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneza.worker.R;
import com.velneza.worker.domain.GongDan;
import com.velneza.worker.domain.ViewHolder;
import com.velneza.worker.utils.LogUitl;

import java.util.List;

public class SuoYouAdapter extends BaseAdapter {
	private List<GongDan> list;
	private Context context ;
	
	public SuoYouAdapter(List<GongDan> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GongDan getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView ==null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.all_item, null);
			convertView.setTag(holder);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.manchineName = (TextView) convertView.findViewById(R.id.machine);
			holder.wxdName = (TextView) convertView.findViewById(R.id.wxd_name);
			holder.zhuangtai = (TextView) convertView.findViewById(R.id.status);
			holder.dot = (ImageView) convertView.findViewById(R.id.flag);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if (list.get(position).getPinleiString() != null && !list.get(position).getPinleiString().equals("")) {
			holder.manchineName.setText(list.get(position).getPinpai()+list.get(position).getPinleiString());
		}else{
			holder.manchineName.setText("名称未知");
		}
		if (list.get(position).getStatus_idString().equals("11")) {
			holder.zhuangtai.setText("等待接单");
			holder.zhuangtai.setTextColor(context.getResources().getColor(R.color.weijie));
			holder.dot.setVisibility(View.VISIBLE);
			
			
		}else if (list.get(position).getStatus_idString().equals("15")) {
			holder.zhuangtai.setText("已确认接单");
			holder.zhuangtai.setTextColor(context.getResources().getColor(R.color.yijie));
			holder.dot.setVisibility(View.GONE);
			
			
			
		}else if(list.get(position).getStatus_idString().equals("19")){
			holder.zhuangtai.setText("已拒绝接单");
			holder.zhuangtai.setTextColor(context.getResources().getColor(R.color.item_unselect));
			holder.dot.setVisibility(View.GONE);
		}
		if (list.get(position).getDizhiString() != null && !list.get(position).getDizhiString().equals("")) {
			holder.address.setText(list.get(position).getDizhiString());
		}else{
			holder.address.setText("地址未知");
		}
		if (list.get(position).getWeixiudianString() != null && !list.get(position).getWeixiudianString().equals(""))
			holder.wxdName.setText(list.get(position).getWeixiudianString());
		else{
			holder.wxdName.setText("维修点名称未知");
		}

		holder.zhuangtai.setText(list.get(position).getChuli_status());
		holder.zhuangtai.setTextColor(context.getResources().getColor(R.color.siyao));
		
		LogUitl.sysLog("这里是显示状态", list.get(position).getChuli_status());
		return convertView;
	}

}
