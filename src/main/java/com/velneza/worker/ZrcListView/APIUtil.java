package com.velneza.worker.ZrcListView;

import android.os.Build;

public class APIUtil {

    /**
     * 目标版本是否支持
     */
    public static boolean isSupport(int apiNo){
        return Build.VERSION.SDK_INT>=apiNo;
    }
}
