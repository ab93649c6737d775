package com.velneza.worker.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.velneza.worker.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date dialog (layout common_datetime) that writes the picked date as yyyy-MM-dd into a TextView.
 */
public class DateTimePickDialogUtil {

	private Activity activity;
	private String initDateTime;
	private TextView inputDate;

	/**
	 * initDateTime: the date shown first (yyyy-MM-dd); null takes inputDate's text, and a text that is
	 * no date takes today. The last argument (null from its caller) is not used.
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime, TextView inputDate,
			DialogInterface.OnClickListener onSet) {
		this.activity = activity;
		this.initDateTime = initDateTime;
		this.inputDate = inputDate;
	}

	public AlertDialog dateTimePicKDialog() {
		View layout = activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		final DatePicker datePicker = (DatePicker) layout.findViewById(R.id.datepicker);
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
					.parse(initDateTime != null ? initDateTime : inputDate.getText().toString().trim()));
		} catch (ParseException e) {
			// not a date: today
		}
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		return new AlertDialog.Builder(activity).setTitle("选择日期").setView(layout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						inputDate.setText(String.format(Locale.CHINA, "%04d-%02d-%02d",
								datePicker.getYear(), datePicker.getMonth() + 1,
								datePicker.getDayOfMonth()));
					}
				}).setNegativeButton("取消", null).show();
	}
}
