package com.velneza.worker.ZrcListView;

import android.graphics.Canvas;

/**
 * 界面接口: 尾部显示接口
 */
public interface Footable {

	/**
	 * 尾部的自绘
	 */
	public boolean draw(Canvas canvas, int left, int right, int footerOffset,int flag);

	/**
	 * 获取尾部的高度
	 */
	public int getHeight();
}
