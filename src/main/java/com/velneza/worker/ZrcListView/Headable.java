package com.velneza.worker.ZrcListView;

import android.content.Context;
import android.graphics.Canvas;

/**
 * 界面接口: 头部显示接口
 */
public interface Headable {
	/**
	 * 静止状态
	 */
	static final int STATE_REST = 0;

	/**
	 * 预加载中
	 */
	static final int STATE_LOADING = 1;

	/**
	 * 预加载成功
	 */
	static final int STATE_SUCCESS = 2;

	/**
	 * 预加载失败
	 */
	static final int STATE_FAIL = 3;

	/**
	 * 初始下拉状态
	 */
	static final int STATE_PULL = 4;

	/**
	 * 释放刷新
	 */
	static final int STATE_RELEASE = 5;
	/**
	 * 头部的自绘
	 */
	public boolean draw(Canvas canvas, int left, int right, int headerOffset,int flag);

	/**
	 * 获取头部的高度
	 */
	public int getHeight();
	void stateChange(int state, String body);
	int getState ();
	public void toastResultInOtherWay(Context activity, int respCode);
}
