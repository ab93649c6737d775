/*
 * Binds a list of YiJieGongDan records to rows inflated from R.layout.yijie_itemh inside a
 * FunctionActivity. getView fills each row with machine name, priority label, fault text, status,
 * address and mobile number, and puts fixed placeholder text in place of a name, address or mobile
 * that is null or empty. Tapping a row's status view launches ModifyStatu for a result through the
 * activity, passing that record's bid and m_uid. Before the launch it stores the row's position in
 * yj_position, which getYj_position returns.
 */
package com.velneza.worker.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.worker.R;
import com.velneza.worker.domain.YiJieGongDan;
import com.velneza.worker.ui.FunctionActivity;
import com.velneza.worker.ui.ModifyStatu;

import java.util.List;

public class yjgdAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied, so edits to the caller's list show after
     * notifyDataSetChanged.
     */
    private List<YiJieGongDan> list;
    private FunctionActivity context;
    /**
     * -1 until a status view is tapped, then the position of the last tapped row.
     */
    private int yj_position = -1;

    public yjgdAdapter(List<YiJieGongDan> list, FunctionActivity context) {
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
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; its child views are looked up
        // once and cached in a ViewHolder kept as the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.yijie_itemh,
                    null);
            convertView.setTag(holder);
            holder.user = (TextView) convertView.findViewById(R.id.address);
            holder.manchineName = (TextView) convertView.findViewById(R.id.machine);
            holder.userdizhi = (TextView) convertView.findViewById(R.id.wxd_name);
            holder.zhuangtai = (TextView) convertView.findViewById(R.id.status);
            holder.layout = (RelativeLayout) convertView
                    .findViewById(R.id.layout2);
            holder.zhuangtaiTextView = (TextView) convertView
                    .findViewById(R.id.zhuangtai);
            holder.guzhangTextView = (TextView) convertView
                    .findViewById(R.id.guzhang);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only pinlei is tested; pinpai is prepended with no separator, so "A" and "B" show as
        // "AB", and a null pinpai prints as the text null.
        if (list.get(position).getPinleiString() == null || list.get(position).getPinleiString().equals("")) {
            holder.manchineName.setText("名称未知");
        } else {
            holder.manchineName.setText(list.get(position).getPinpai() + list.get(position).getPinleiString());
        }
        YiJieGongDan gd = list.get(position);
        String youxianjiString = gd.getYouxianji_id();
        // Priority id "15" gives 紧急 in red, "19" gives 缓慢 in siyao, and any other id gives 普通 in
        // siyao; text and color are both set on every bind because recycled rows keep the old
        // ones.
        if (youxianjiString.equals("15")) {
            holder.zhuangtaiTextView.setText("紧急");
            holder.zhuangtaiTextView.setTextColor(context.getResources().getColor(R.color.red));
        } else if (youxianjiString.equals("19")) {
            holder.zhuangtaiTextView.setText("缓慢");
            holder.zhuangtaiTextView.setTextColor(context.getResources()
                    .getColor(R.color.siyao));
        } else {
            holder.zhuangtaiTextView.setText("普通");
            holder.zhuangtaiTextView.setTextColor(context.getResources()
                    .getColor(R.color.siyao));
        }
        holder.guzhangTextView.setText(gd.getGuzhang());
        // Status id "19" turns the status text red and every other id uses siyao, reset on each
        // bind for the same recycling reason.
        if (list.get(position).getChuli_status_id().equals("19")) {
            holder.zhuangtai.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.zhuangtai.setTextColor(context.getResources().getColor(R.color.siyao));
        }
        holder.zhuangtai.setText(list.get(position).getChuli_status());

        if (list.get(position).getDizhiString() == null || list.get(position).getDizhiString().equals("")) {
            holder.userdizhi.setText("地址未知");
        } else {
            holder.userdizhi.setText(list.get(position).getDizhiString());
        }
        if (list.get(position).getMobileString() == null || list.get(position).getMobileString().equals("")) {
            holder.user.setText("暂无");
        } else {
            holder.user.setText(list.get(position).getMobileString());
        }

        // A new listener is attached on every bind so a recycled row captures its current
        // position, not the one it was first built for.
        holder.zhuangtai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ModifyStatu.class);
                intent.putExtra("bid", list.get(position).getBidString());
                intent.putExtra("m_uid", list.get(position).getM_uidString());
                setYj_position(position);
                // Request code 1 marks this launch when its result returns to the activity.
                context.startActivityForResult(intent, 1);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView guzhangTextView;
        private RelativeLayout layout;
        private TextView zhuangtaiTextView;
        private TextView manchineName;
        private TextView user;
        private TextView userdizhi;
        private TextView zhuangtai;
    }
}
