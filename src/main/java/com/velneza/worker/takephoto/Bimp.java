/*
 * Holds static, process-wide state: a shared string list, an integer total and an icon string with
 * accessors.
 */
package com.velneza.worker.takephoto;

import java.util.ArrayList;
import java.util.List;

public class Bimp {
	public static int total = 6;
	public static List<String> bmp = new ArrayList<String>();

	public static String icon = "";

	public static String getIcon() {
		return icon;
	}

	public static void setIcon(String icon) {
		Bimp.icon = icon;
	}
}
