/*
 * Keeps request addresses: a registration constant, a history address built by appending
 * statString as its query, and getLoginUrl.
 */
package com.velneza.worker.netTask;

/**
 * 
 *       存放网络获取相关的字符串
 */
public class URLContainer {
    
    //注册地址
   public static final String REGISTER_URL = "https://app.repairhub.example/g/register";
    
    
    //测试数据
   
   private static final String statString = "name=test_user&pass=1234567&xingming=demo&sheng_id=410000&shi_id=411000" +
           		"&xian_id=411023&shengri=1990-01-05&shouji=10000000000&code=8496";
  public static String getPlayHistoryInCloud(){
	  return "http://app.repairhub.example/g/registeruser/history?"+statString;
  }
  /**
   * Returns its argument unchanged, so LoginManager posts straight to REGISTER_URL.
   */
  public static String getLoginUrl(String _url){
	  return _url;
  }
  
}
