package com.velneza.worker.domain;

import android.content.Context;

import java.util.Date;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

/**
 * A CookieStore over the cookie database: a client given it sends the stored cookies and stores
 * the ones its answers set.
 */
public class CustomCookieStore implements CookieStore {
	private CookieDBManager dbManager;

	public CustomCookieStore(Context context) {
		dbManager = CookieDBManager.getInstance(context);
	}

	@Override
	public void addCookie(Cookie cookie) {
		if (cookie.isExpired(new Date())) {
			return;
		}
		dbManager.saveCookie(cookie);
	}

	@Override
	public List<Cookie> getCookies() {
		return dbManager.getCookies();
	}

	@Override
	public boolean clearExpired(Date date) {
		return dbManager.deleteExpired(date);
	}

	@Override
	public void clear() {
		dbManager.deleteCookid();
	}
}
