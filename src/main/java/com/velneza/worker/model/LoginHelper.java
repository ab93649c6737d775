/*
 * Holds the constant 13 that marks a successful HTTP check.
 */
package com.velneza.worker.model;

public class LoginHelper {

    /**
     * Http 请求校验成功
     */
    public static final int HTTP_VERFIY_SUCCESS = 13;


    private static LoginHelper mHelper;


}
