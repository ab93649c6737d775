/*
 * Mutable bean for one ticket, with every field kept as the server's string. Most field names
 * match the keys GongDanParser reads for each list element (bid, m_uid, j_uid, weixiudian,
 * status_id, zhuangtai, timestamp, leibie, xingming, mobile, lianxi, dizhi, pinpai, pinlei,
 * chuli_status, shijian). It adds guzhang, youxianji_id, chuli_status_id and weixiu_status_id. The
 * class has no behaviour beyond accessors and a diagnostic toString, so any meaning of a status or
 * id value belongs to the code that reads it.
 */
package com.velneza.worker.domain;

public class YiJieGongDan {

	/**
	 * All fields are Strings, so numeric ids and timestamps must be parsed before arithmetic or
	 * ordering; as text "10" sorts before "9".
	 */
	private String bidString;
	private String m_uidString;// 客服编号
	private String j_uidString;// 维修人员编号
	private String weixiudianString;//维修点
	/**
	 * The textual status sits in zhuangtaiString; the class does not link the two.
	 */
	private String status_idString;
	private String zhuangtaiString;
	/**
	 * The class does not relate this to shijianString; each is stored exactly as set.
	 */
	private String timestamp;
	private String leibieString;// 工单类别
	private String xingmingString;// 客户姓名
	private String mobileString;
	private String lianxiString;// 联系人
	private String dizhiString;// 地址
	private String pinpai;// 品牌
	private String pinleiString;// 品类
	private String youxianji_id;
	private String guzhang;// 故障描述
	/**
	 * The status text and chuli_status_id are set independently, so nothing keeps them consistent.
	 */
	private String chuli_status;
	private String chuli_status_id;
	private String weixiu_status_id;
	private String shijianString;
	



	/**
	 * Accessors have no checks: setters store any value including null, and getters return it
	 * unchanged.
	 */
	public String getGuzhang() {
		return guzhang;
	}

	public void setGuzhang(String guzhang) {
		this.guzhang = guzhang;
	}

	public String getYouxianji_id() {
		return youxianji_id;
	}

	public void setYouxianji_id(String youxianji_id) {
		this.youxianji_id = youxianji_id;
	}

	public String getWeixiu_status_id() {
		return weixiu_status_id;
	}

	public void setWeixiu_status_id(String weixiu_status_id) {
		this.weixiu_status_id = weixiu_status_id;
	}

	public String getChuli_status_id() {
		return chuli_status_id;
	}

	public void setChuli_status_id(String chuli_status_id) {
		this.chuli_status_id = chuli_status_id;
	}

	public String getChuli_status() {
		return chuli_status;
	}

	public void setChuli_status(String chuli_status) {
		this.chuli_status = chuli_status;
	}

	public String getShijianString() {
		return shijianString;
	}

	public void setShijianString(String shijianString) {
		this.shijianString = shijianString;
	}

	public String getBidString() {
		return bidString;
	}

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

	/**
	 * Starts with the label "GongDan [" and prints sixteen fields directly, then thirteen of them
	 * again through their getters. Since the getters return the fields unchanged, those values
	 * appear twice. guzhang, youxianji_id, chuli_status_id and weixiu_status_id are not printed.
	 * super.toString() is Object's class-name-and-hash form, so this does not recurse.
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
				+ ", getTimestamp()=" + getTimestamp()
				+ ", getLeibieString()=" + getLeibieString()
				+ ", getXingmingString()=" + getXingmingString()
				+ ", getMobileString()=" + getMobileString()
				+ ", getLianxiString()=" + getLianxiString()
				+ ", getDizhiString()=" + getDizhiString() + ", getPinpai()="
				+ getPinpai() + ", getPinleiString()=" + getPinleiString()
				+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
				+ ", toString()=" + super.toString() + "]";
	}
	
	

}
