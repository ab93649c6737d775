package com.velneza.worker.cityselect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velneza.worker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a province, then one of its cities, then one of its districts, and returns the City in
 * extra "city" with result code 8. A level with nothing below it ends the pick.
 */
public class CitySelectActivity extends Activity implements OnClickListener {

	private static final int PROVINCE = 0, CITY = 1, DISTRICT = 2;

	private City city;
	private CityUtils utils;
	private List<String> codes;
	private int level;
	private RadioGroup rg;
	private RadioButton rbProvince, rbCity, rbDistrict;
	private ListView lvCity;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_city2);
		city = getIntent().getParcelableExtra("city");
		if (city == null) {
			city = new City();
		}
		utils = new CityUtils(this, null);
		title = (TextView) findViewById(R.id.tv_tittle);
		rg = (RadioGroup) findViewById(R.id.rg);
		rbProvince = (RadioButton) findViewById(R.id.rb_province);
		rbCity = (RadioButton) findViewById(R.id.rb_city);
		rbDistrict = (RadioButton) findViewById(R.id.rb_district);
		lvCity = (ListView) findViewById(R.id.lv_city);
		rbProvince.setOnClickListener(this);
		rbCity.setOnClickListener(this);
		rbDistrict.setOnClickListener(this);
		lvCity.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pick(codes.get(position));
			}
		});
		show(PROVINCE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_province:
			show(PROVINCE);
			break;
		case R.id.rb_city:
			show(CITY);
			break;
		case R.id.rb_district:
			show(DISTRICT);
			break;
		}
	}

	private void pick(String code) {
		String name = utils.getProvince(code);
		if (level == PROVINCE) {
			city.setProvince(name);
			city.setProvinceCode(code);
			city.setCity(null);
			city.setCityCode(null);
			city.setDistrict(null);
			city.setDistrictCode(null);
		} else if (level == CITY) {
			city.setCity(name);
			city.setCityCode(code);
			city.setDistrict(null);
			city.setDistrictCode(null);
		} else {
			city.setDistrict(name);
			city.setDistrictCode(code);
		}
		if (level == DISTRICT || utils.getChildren(code).isEmpty()) {
			Intent data = new Intent();
			data.putExtra("city", city);
			setResult(8, data);
			finish();
		} else {
			show(level + 1);
		}
	}

	/**
	 * Lists the regions of a level: the provinces, the picked province's cities or the picked
	 * city's districts.
	 */
	private void show(int newLevel) {
		level = newLevel;
		codes = utils.getChildren(level == PROVINCE ? null : level == CITY ? city
				.getProvinceCode() : city.getCityCode());
		List<String> names = new ArrayList<String>();
		for (String code : codes) {
			names.add(utils.getProvince(code));
		}
		lvCity.setAdapter(new ArrayAdapter<String>(this, R.layout.city_item, R.id.tv_city, names));
		rg.check(level == PROVINCE ? R.id.rb_province : level == CITY ? R.id.rb_city
				: R.id.rb_district);
		rbCity.setEnabled(city.getProvinceCode() != null);
		rbDistrict.setEnabled(city.getCityCode() != null);
		String path = (city.getProvince() == null ? "" : city.getProvince())
				+ (city.getCity() == null ? "" : city.getCity());
		title.setText(path.equals("") ? "选择地区" : path);
	}
}
