// Stand-in for the Xiaomi MiPush SDK client (not served here): it only keeps the alias it is given.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
	public static String alias;

	public static void setAlias(Context context, String alias, String category) {
		MiPushClient.alias = alias;
	}

	public static void unsetAlias(Context context, String alias, String category) {
		MiPushClient.alias = null;
	}
}
