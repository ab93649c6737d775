package com.velneza.worker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.worker.R;
import com.velneza.worker.domain.YiJieGongDan;
import com.velneza.worker.ui.FunctionActivity;

import java.util.List;

public class DaiJieAdapter extends BaseAdapter {
	private List<YiJieGongDan> list;
	private FunctionActivity context;
	private int yj_position=-1;


	public DaiJieAdapter(List<YiJieGongDan> list, FunctionActivity context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public YiJieGongDan getItem(int position) {
		return list.get(position);
	}

	public int getYj_position() {
		return yj_position;
	}

	public void setYj_position(int yj_position) {
		this.yj_position = yj_position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yijie_itemh, null);
			convertView.setTag(holder);
			holder.user = (TextView) convertView.findViewById(R.id.address);//接单的工单 添加联系方式
			holder.manchineName = (TextView) convertView.findViewById(R.id.machine);
			holder.userdizhi = (TextView) convertView.findViewById(R.id.wxd_name);
			holder.zhuangtai = (TextView) convertView.findViewById(R.id.status);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout2);
			holder.zhuangtaiTextView=(TextView)convertView.findViewById(R.id.zhuangtai);
			holder.guzhangTextView=(TextView)convertView.findViewById(R.id.guzhang);
		}else{
			holder =(ViewHolder) convertView.getTag();
		}
		if (list.get(position).getPinleiString() != null && !list.get(position).getPinleiString().equals("")) {
			holder.manchineName.setText(list.get(position).getPinpai()+ list.get(position).getPinleiString());
		}else{
			holder.manchineName.setText("名称未知");
		}
		YiJieGongDan gd= list.get(position);
		String youxianji=gd.getYouxianji_id();
		if (youxianji.equals("15")) {
			holder.zhuangtaiTextView.setText("紧急");
			holder.zhuangtaiTextView.setTextColor(context.getResources().getColor(R.color.red));
		}else if (youxianji.equals("19")) {
			holder.zhuangtaiTextView.setText("缓慢");
			holder.zhuangtaiTextView.setTextColor(context.getResources().getColor(R.color.siyao));
		}else{
			holder.zhuangtaiTextView.setText("普通");
			holder.zhuangtaiTextView.setTextColor(context.getResources().getColor(R.color.siyao));
		}
		holder.guzhangTextView.setText(gd.getGuzhang());
		if (list.get(position).getChuli_status_id().equals("19")) {
			holder.zhuangtai.setTextColor(context.getResources().getColor(R.color.beginorend));
		}else{
			holder.zhuangtai.setTextColor(context.getResources().getColor(R.color.siyao));
		}
		holder.zhuangtai.setText("等待接单");
		
		if (list.get(position).getDizhiString() != null && !list.get(position).getDizhiString().equals("")) {
			holder.userdizhi.setText(list.get(position).getDizhiString());
		}else{
			holder.userdizhi.setText("地址未知");
		}
		if (list.get(position).getMobileString() != null && !list.get(position).getMobileString().equals("")) {
			holder.user.setText(list.get(position).getMobileString());
		}else{
			holder.user.setText("暂无");
		}
	
		holder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
				
			}
		});

		return convertView;
	}

	class ViewHolder{
		private RelativeLayout layout;
		private TextView manchineName;
		private TextView userdizhi;
		private TextView user;
		private TextView zhuangtai;
		private TextView zhuangtaiTextView;
		private TextView guzhangTextView;
	}
}
