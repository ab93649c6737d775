/*
 * Both values come only from the constructor and are read back through getters, so an instance
 * never changes.
 */
package com.velneza.worker.ui;

/**
 * 上传时的一张图片：字段名和本地文件路径
 */
public class BaoXiuImage {
	private String name;
	private String mess;

	public BaoXiuImage(String name, String mess) {
		this.name = name;
		this.mess = mess;
	}

	public String getName() {
		return name;
	}

	public String getMess() {
		return mess;
	}
}
