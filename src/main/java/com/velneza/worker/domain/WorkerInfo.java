/*
 * Mutable string-only bean for one worker's profile, filled by WorkerInfoParser from the reply's
 * data object. The getters and setters read and write the fields with no checks or conversion.
 */
package com.velneza.worker.domain;

public class WorkerInfo {
	private String realName;
	/**
	 * Along with shiString and xianString, this holds the raw value of the sheng_id, shi_id or
	 * xian_id key, as text.
	 */
	private String sheng;
	private String shiString;
	private String xianString;
	/**
	 * Kept as the raw shengri text; no date parsing happens, so formatting is whatever the server
	 * sent.
	 */
	private String birthday;
	/**
	 * Filled from the shouji key.
	 */
	private String phoneString;
	private String userName;
	private String kejianString;
	private String zhuangTai;
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getSheng() {
		return sheng;
	}
	public void setSheng(String sheng) {
		this.sheng = sheng;
	}
	public String getShiString() {
		return shiString;
	}
	public void setShiString(String shiString) {
		this.shiString = shiString;
	}
	public String getXianString() {
		return xianString;
	}
	public void setXianString(String xianString) {
		this.xianString = xianString;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getPhoneString() {
		return phoneString;
	}
	public void setPhoneString(String phoneString) {
		this.phoneString = phoneString;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getKejianString() {
		return kejianString;
	}
	public void setKejianString(String kejianString) {
		this.kejianString = kejianString;
	}
	public String getZhuangTai() {
		return zhuangTai;
	}
	public void setZhuangTai(String zhuangTai) {
		this.zhuangTai = zhuangTai;
	}
	/**
	 * Prints all nine fields by name for logging; a null field prints as "null".
	 */
	@Override
	public String toString() {
		return "WorkerInfo [realName=" + realName + ", sheng=" + sheng
				+ ", shiString=" + shiString + ", xianString=" + xianString
				+ ", birthday=" + birthday + ", phoneString=" + phoneString
				+ ", userName=" + userName + ", kejianString=" + kejianString
				+ ", zhuangTai=" + zhuangTai + "]";
	}

}
