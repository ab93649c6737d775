package com.velneza.worker.domain;

/**
 * A repair point (维修点) in the invitation (待加入) or joined (已加入) list: its m_uid, leibie,
 * name and the time (invitation timestamp or ruzhi).
 */
public class WaitWXZ {

	private String idString;
	private String miaosu;
	private String nameString;
	private String timeString;

	public String getIdString() {
		return idString;
	}

	public void setIdString(String idString) {
		this.idString = idString;
	}

	public String getMiaosu() {
		return miaosu;
	}

	public void setMiaosu(String miaosu) {
		this.miaosu = miaosu;
	}

	public String getNameString() {
		return nameString;
	}

	public void setNameString(String nameString) {
		this.nameString = nameString;
	}

	public String getTimeString() {
		return timeString;
	}

	public void setTimeString(String timeString) {
		this.timeString = timeString;
	}
}
