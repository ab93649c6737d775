/*
 * Holds one text form field as a name and value, both fixed by the constructor and read back
 * through getters.
 */
package com.velneza.worker.takephoto;

/**
 * 上传时的一个文字字段：字段名和值
 */
public class Param {
	private String name;
	private String mess;

	public Param(String name, String mess) {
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
