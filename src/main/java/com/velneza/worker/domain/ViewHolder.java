/*
 * Caches one list row's text views and dot image.
 */
package com.velneza.worker.domain;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	public TextView manchineName,address,wxdName,zhuangtai;// 机器名，地址，维修点，状态
	public ImageView dot;// 小圆点
}
