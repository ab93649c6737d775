/*
 * Constants for the app: its name, shared-preference file and key names, the local database folder
 * and file, the server base URL, the endpoint paths and the HTTP success code. The endpoint paths
 * begin with a slash and carry no host, so each forms a full address only once joined to URL.
 */
package com.velneza.worker.config;

public class Config {

	public static final String APP_NAME = "VELNEZA_WORKER";

	public static final String ShHARED_NAME = "uid";

	public static final String DB_PATH = "VelnezaWorker/db";

	public static final String DB_NAME = "kehu.db";

	/**
	 * The only value here that is not final, so it can be reassigned at run time.
	 */
	public static String downloadDir = "VelnezaWorker";

	public static final int RETRIEVE_COUNT = 0;



	public static final String URL = "https://app.repairhub.example";


	public static final String ershouflag = "repairhub.example";
	public static final String URL_CHECK_VERSION = "/app/check";
	public static final String URL_MODIINFO = "/g/edit/profile";
	public static final String URL_STATE = "/a/islogin";
	/**
	 * Ends with mobile=, so the phone number goes directly after it.
	 */
	public static final String URL_GETCODE = "/a/getsmscode?mobile=";


	public static final String URL_GET_WEIXIU_POT = "/g/wxd/list";
	public static final String URL_LOGIN = "/g/login";
	public static final String URL_REGISTER = "/g/register";

	public static final String URL_DEAL_GOGNDAN_STATU = "/g/gongdan/chuli";
	public static final String URL_REPORT_POSITION = "/g/weizhi/put";


	/**
	 * JIEDAN, gaijia and upload are endpoint paths like the URL_ constants despite their names.
	 */
	public static final String JIEDAN = "/g/gongdan/list/all";
	public static final String URL_GONGDAN_LIST = "/g/gongdan/list";
	public static final String URL_GONGDAN_YIJIE = "/g/gongdan/list/jiedan";
	public static final String URL_GONGDAN_DETAIL = "/g/gongdan/detail";
	public static final String URL_JIEDAN_DONE = "/g/gongdan/jiedan";

	public static final String URL_DOVISIT = "/g/wxd/shenhe/check";
	public static final String gaijia = "/g/gongdan/gaijia";
	public static final String upload = "/g/gongdan/fujian/add";
	public static final String URL_EXITDOT = "/g/wxd/shenhe/quit";
	public static final String URL_GET_WORKERLOCATION = "/g/weizhi/get";
	public static final String URL_GET_SHENHE_LIST = "/g/wxd/shenhe/list";





	public static final String URL_CHECK_USERNAME = "/a/validateusername";


	/**
	 * Carries its own query string plat=android; URL_REPORT_POSITION has the same path without it.
	 */
	public static final String URL_UP_LOCATION = "/g/weizhi/put?plat=android";


	public static final String URL_MODI_WORK_STATUS = "/g/edit/zhuangtai";
	public static final String URL_MODIYINSI = "/g/edit/yinsi";

	/**
	 * Same path as URL_GET_WORKERLOCATION.
	 */
	public static final String URL_GET_POSITION = "/g/weizhi/get";

	public static final String URL_MODI_PASSWORD = "/g/edit/pass";


	public static final String URL_GETINFO = "/g/get/profile";

	public static final int HTTP_OK = 200;

	public static final String SHARED_PRE_NAME = "userinfo";
	public static final String ShHARED_PHONE = "phoneNum";
	public static final String ShHARED_PASS = "password";

}
