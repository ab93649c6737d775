package com.velneza.worker.domain;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velneza.worker.config.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.cookie.ClientCookie;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * The session cookies, kept in the SQLite database Config.DB_NAME names.
 */
public class CookieDBManager extends SQLiteOpenHelper {
	private static final String TABLE = "cookie";
	private static CookieDBManager instance;
	private Context context;

	public CookieDBManager(Context context) {
		super(context.getApplicationContext(), Config.DB_NAME, null, 1);
		this.context = context.getApplicationContext();
	}

	/** One manager for the application. */
	public static synchronized CookieDBManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new CookieDBManager(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (name TEXT, value TEXT, domain TEXT, path TEXT, "
				+ "expiry INTEGER, secure INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Deletes every stored cookie. */
	public synchronized void deleteCookid() {
		getWritableDatabase().delete(TABLE, null, null);
	}

	/** Stores the cookie in place of a stored one of the same name. */
	public synchronized void saveCookie(Cookie cookie) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE, "name = ?", new String[] { cookie.getName() });
		ContentValues values = new ContentValues();
		values.put("name", cookie.getName());
		values.put("value", cookie.getValue());
		values.put("domain", cookie.getDomain());
		values.put("path", cookie.getPath());
		values.put("expiry", cookie.getExpiryDate() == null ? null : cookie.getExpiryDate().getTime());
		values.put("secure", cookie.isSecure() ? 1 : 0);
		db.insert(TABLE, null, values);
	}

	/** Deletes the cookies expired at the date; true if there were any. */
	public synchronized boolean deleteExpired(Date date) {
		return getWritableDatabase().delete(TABLE, "expiry IS NOT NULL AND expiry <= ?",
				new String[] { String.valueOf(date.getTime()) }) > 0;
	}

	/** The stored cookies. */
	public synchronized List<Cookie> getCookies() {
		List<Cookie> cookies = new ArrayList<Cookie>();
		Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			BasicClientCookie cookie = new BasicClientCookie(
					cursor.getString(cursor.getColumnIndex("name")),
					cursor.getString(cursor.getColumnIndex("value")));
			// kept as the answer gave it, so a cookie set for a domain goes to all its hosts
			cookie.setDomain(cursor.getString(cursor.getColumnIndex("domain")));
			cookie.setAttribute(ClientCookie.DOMAIN_ATTR, cookie.getDomain());
			cookie.setPath(cursor.getString(cursor.getColumnIndex("path")));
			if (!cursor.isNull(cursor.getColumnIndex("expiry"))) {
				cookie.setExpiryDate(new Date(cursor.getLong(cursor.getColumnIndex("expiry"))));
			}
			cookie.setSecure(cursor.getInt(cursor.getColumnIndex("secure")) == 1);
			cookies.add(cookie);
		}
		cursor.close();
		return cookies;
	}
}
