/*
 * onCreate reads the address and the county code, looks up the names of the province, city and
 * county through CityUtils.getProvince, and shows them above the address. The map button passes
 * the address to any app that handles a geo: query. The back button finishes.
 */
package com.velneza.worker.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.worker.R;
import com.velneza.worker.cityselect.CityUtils;

/**
 * Where the customer is: the address (extra 位置) under the names of its region (extra code, the
 * county code), handed to the device's map app as a geo: query.
 */
public class LocationActivity extends Activity implements OnClickListener {

	private String weizhi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.geocoder_activity);
		weizhi = getIntent().getStringExtra("位置");
		String code = getIntent().getStringExtra("code");
		String names = "";
		// Only a six-character code is expanded; a missing or other code leaves the region line
		// empty.
		if (code != null && code.length() == 6) {
			CityUtils utils = new CityUtils(this, null);
			// "110105" gives "110000", "110100" and "110105". Each name found is appended with no
			// separator, and codes without a name are skipped.
			String[] codes = { code.substring(0, 2) + "0000", code.substring(0, 4) + "00", code };
			for (int i = 0; i < codes.length; i++) {
				String name = utils.getProvince(codes[i]);
				if (name != null) {
					names += name;
				}
			}
		}
		((TextView) findViewById(R.id.address_name)).setText(names);
		((TextView) findViewById(R.id.address)).setText(weizhi);
		findViewById(R.id.narro).setOnClickListener(this);
		findViewById(R.id.map).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.narro:
			finish();
			break;
		case R.id.map:
			try {
				// The 0,0 point with q= asks the map app to search for the address text, and
				// Uri.encode escapes its spaces and non-ASCII characters.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q="
						+ Uri.encode(weizhi))));
			} catch (ActivityNotFoundException e) {
				// With no map app installed, the user gets a toast instead of a crash.
				Toast.makeText(this, "没有可打开地图的应用", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
