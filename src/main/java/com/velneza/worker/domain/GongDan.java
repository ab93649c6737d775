/*
 * Plain holder for one GongDan record: every field is a String with a public getter and setter,
 * and no field has a start value, so each reads as null until set. The toString override prints
 * each of the fourteen fields from bidString to pinleiString twice, once directly and once through
 * its getter, then getClass, hashCode and Object's toString. chuli_status and shijianString are
 * left out of that output.
 */
package com.velneza.worker.domain;

public class GongDan {
	/**
	 * super.toString() is Object's version, so it adds class name and hash text and never calls
	 * back into this override.
	 */
	@Override
	public String toString() {
		return "GongDan [bidString=" + bidString + ", m_uidString="
				+ m_uidString + ", j_uidString=" + j_uidString
				+ ", weixiudianString=" + weixiudianString
				+ ", status_idString=" + status_idString + ", zhuangtaiString="
				+ zhuangtaiString + ", timestamp=" + timestamp
				+ ", leibieString=" + leibieString + ", xingmingString="
				+ xingmingString + ", mobileString=" + mobileString
				+ ", lianxiString=" + lianxiString + ", dizhiString="
				+ dizhiString + ", pinpai=" + pinpai + ", pinleiString="
				+ pinleiString + ", getBidString()=" + getBidString()
				+ ", getM_uidString()=" + getM_uidString()
				+ ", getJ_uidString()=" + getJ_uidString()
				+ ", getWeixiudianString()=" + getWeixiudianString()
				+ ", getStatus_idString()=" + getStatus_idString()
				+ ", getZhuangtaiString()=" + getZhuangtaiString()
				+ ", getTimestamp()=" + getTimestamp() + ", getLeibieString()="
				+ getLeibieString() + ", getXingmingString()="
				+ getXingmingString() + ", getMobileString()="
				+ getMobileString() + ", getLianxiString()=" + getLianxiString()
				+ ", getDizhiString()=" + getDizhiString() + ", getPinpai()="
				+ getPinpai() + ", getPinleiString()=" + getPinleiString()
				+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
				+ ", toString()=" + super.toString() + "]";
	}
	private String chuli_status;
	public String getChuli_status() {
		return chuli_status;
	}
	public void setChuli_status(String chuli_status) {
		this.chuli_status = chuli_status;
	}
	/**
	 * shijianString and timestamp are separate fields; nothing here keeps them in step.
	 */
	private String shijianString;
	public String getShijianString() {
		return shijianString;
	}
	public void setShijianString(String shijianString) {
		this.shijianString = shijianString;
	}
	private String bidString;
	private String m_uidString;
	private String j_uidString;
	private String weixiudianString;
	private String status_idString;
	private String zhuangtaiString;
	/**
	 * Stored as a String, so no parsing or format check happens here.
	 */
	private String timestamp;
	private String leibieString;
	private String xingmingString;
	private String mobileString;
	private String lianxiString;
	private String dizhiString;
	private String pinpai;
	private String pinleiString;
	public String getBidString() {
		return bidString;
	}
	/**
	 * Setters store the value as given, null or empty included, with no checks.
	 */
	public void setBidString(String bidString) {
		this.bidString = bidString;
	}
	public String getM_uidString() {
		return m_uidString;
	}
	public void setM_uidString(String m_uidString) {
		this.m_uidString = m_uidString;
	}
	public String getJ_uidString() {
		return j_uidString;
	}
	public void setJ_uidString(String j_uidString) {
		this.j_uidString = j_uidString;
	}
	public String getWeixiudianString() {
		return weixiudianString;
	}
	public void setWeixiudianString(String weixiudianString) {
		this.weixiudianString = weixiudianString;
	}
	public String getStatus_idString() {
		return status_idString;
	}
	public void setStatus_idString(String status_idString) {
		this.status_idString = status_idString;
	}
	public String getZhuangtaiString() {
		return zhuangtaiString;
	}
	public void setZhuangtaiString(String zhuangtaiString) {
		this.zhuangtaiString = zhuangtaiString;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getLeibieString() {
		return leibieString;
	}
	public void setLeibieString(String leibieString) {
		this.leibieString = leibieString;
	}
	public String getXingmingString() {
		return xingmingString;
	}
	public void setXingmingString(String xingmingString) {
		this.xingmingString = xingmingString;
	}
	public String getMobileString() {
		return mobileString;
	}
	public void setMobileString(String mobileString) {
		this.mobileString = mobileString;
	}
	public String getLianxiString() {
		return lianxiString;
	}
	public void setLianxiString(String lianxiString) {
		this.lianxiString = lianxiString;
	}
	public String getDizhiString() {
		return dizhiString;
	}
	public void setDizhiString(String dizhiString) {
		this.dizhiString = dizhiString;
	}
	public String getPinpai() {
		return pinpai;
	}
	public void setPinpai(String pinpai) {
		this.pinpai = pinpai;
	}
	public String getPinleiString() {
		return pinleiString;
	}
	public void setPinleiString(String pinleiString) {
		this.pinleiString = pinleiString;
	}
}
