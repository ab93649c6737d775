/*
 * Plain holder for one GongdanDetail record, every field a String behind a public getter and
 * setter. paidan, pinpai, guzhangString, yuyuetimeString, yuyuebaojiaString, beizhu, js_xianshou,
 * is_online_pay, online_pay_amount, online_pay_stamp, m_uid and uid start as the empty string.
 * nameString, mobileString, lianxiString, shengString, shiString, xianString, dizhi, pinleiString,
 * chuli_status, chuli_status_id, weixiudianString, weizhi and jiedan_status_id start as null.
 * Setters store any value unchecked, so a field that starts empty can still become null.
 */
package com.velneza.worker.domain;

public class GongdanDetail {
    private String nameString;
    /**
     * Starting empty lets callers concatenate or compare paidan before any set without a null
     * check.
     */
    private String paidan = "";
    private String mobileString;
    private String lianxiString;
    private String shengString;
    private String shiString;
    private String xianString;
    /**
     * dizhi, shengString, shiString and xianString are stored separately, and nothing here joins
     * them.
     */
    private String dizhi;
    private String pinleiString;
    private String pinpai = "";
    private String guzhangString = "";
    private String chuli_status;
    private String yuyuetimeString = "";
    /**
     * chuli_status_id and chuli_status are held apart; nothing here keeps the id and its text in
     * step.
     */
    private String chuli_status_id;
    private String weixiudianString;
    private String yuyuebaojiaString = "";
    private String weizhi;
    private String jiedan_status_id;
    private String beizhu = "";
    private String js_xianshou = "";
    private String is_online_pay = "";
    /**
     * Amount and stamp are Strings, so no numeric or time format is enforced.
     */
    private String online_pay_amount = "";
    private String online_pay_stamp = "";

    /**
     * m_uid and uid are declared after these accessors, but their empty start values are still
     * applied when the object is built, before any accessor can run.
     */
    public String getM_uid() {
        return m_uid;
    }

    public void setM_uid(String m_uid) {
        this.m_uid = m_uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private String m_uid = "";

    public String getBeizhu() {
        return beizhu;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

    public String getJs_xianshou() {
        return js_xianshou;
    }

    public void setJs_xianshou(String js_xianshou) {
        this.js_xianshou = js_xianshou;
    }

    public String getIs_online_pay() {
        return is_online_pay;
    }

    public void setIs_online_pay(String is_online_pay) {
        this.is_online_pay = is_online_pay;
    }

    public String getOnline_pay_amount() {
        return online_pay_amount;
    }

    public void setOnline_pay_amount(String online_pay_amount) {
        this.online_pay_amount = online_pay_amount;
    }

    public String getOnline_pay_stamp() {
        return online_pay_stamp;
    }

    public void setOnline_pay_stamp(String online_pay_stamp) {
        this.online_pay_stamp = online_pay_stamp;
    }

    public String getPaidan() {
        return paidan;
    }

    public void setPaidan(String paidan) {
        this.paidan = paidan;
    }

    private String uid = "";

    public String getNameString() {
        return nameString;
    }

    public void setNameString(String nameString) {
        this.nameString = nameString;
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

    public String getShengString() {
        return shengString;
    }

    public void setShengString(String shengString) {
        this.shengString = shengString;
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

    public String getDizhi() {
        return dizhi;
    }

    public void setDizhi(String dizhi) {
        this.dizhi = dizhi;
    }

    public String getPinleiString() {
        return pinleiString;
    }

    public void setPinleiString(String pinleiString) {
        this.pinleiString = pinleiString;
    }

    public String getPinpai() {
        return pinpai;
    }

    public void setPinpai(String pinpai) {
        this.pinpai = pinpai;
    }

    public String getGuzhangString() {
        return guzhangString;
    }

    public void setGuzhangString(String guzhangString) {
        this.guzhangString = guzhangString;
    }

    public String getYuyuetimeString() {
        return yuyuetimeString;
    }

    public void setYuyuetimeString(String yuyuetimeString) {
        this.yuyuetimeString = yuyuetimeString;
    }

    public String getYuyuebaojiaString() {
        return yuyuebaojiaString;
    }

    public void setYuyuebaojiaString(String yuyuebaojiaString) {
        this.yuyuebaojiaString = yuyuebaojiaString;
    }

    public String getWeixiudianString() {
        return weixiudianString;
    }

    public void setWeixiudianString(String weixiudianString) {
        this.weixiudianString = weixiudianString;
    }

    public String getWeizhi() {
        return weizhi;
    }

    public void setWeizhi(String weizhi) {
        this.weizhi = weizhi;
    }

    public String getJiedan_status_id() {
        return jiedan_status_id;
    }

    public void setJiedan_status_id(String jiedan_status_id) {
        this.jiedan_status_id = jiedan_status_id;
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

}
