package com.velneza.worker.utils;

public class LogUitl {

	/** Prints the message with its tag on standard output. */
	public static void sysLog(String tag, String msg) {
		System.out.println(tag + ": " + msg);
	}
}
