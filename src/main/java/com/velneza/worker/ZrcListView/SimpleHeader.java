package com.velneza.worker.ZrcListView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.Toast;

/**
 * The list header: a circle and the state's text (下拉刷新, 松开刷新, 加载中..., or the message of a
 * finished refresh), drawn at the bottom of the open header area.
 */
public class SimpleHeader implements Headable {
	private final Context context;
	private final float density;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int textColor = 0xff666666;
	private int circleColor = 0xff33bbee;
	private int state = STATE_REST;
	private String message;

	public SimpleHeader(Context context) {
		this.context = context;
		this.density = context.getResources().getDisplayMetrics().density;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}

	@Override
	public boolean draw(Canvas canvas, int left, int right, int offset, int flag) {
		float centerY = offset - getHeight() / 2f;
		paint.setStyle(flag == STATE_LOADING ? Paint.Style.FILL : Paint.Style.STROKE);
		paint.setStrokeWidth(2 * density);
		paint.setColor(circleColor);
		canvas.drawCircle(left + 30 * density, centerY, 8 * density, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(textColor);
		paint.setTextSize(14 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(getText(), (left + right) / 2f, centerY + 5 * density, paint);
		return false;
	}

	/** The text shown for the current state. */
	private String getText() {
		switch (state) {
		case STATE_PULL:
			return "下拉刷新";
		case STATE_RELEASE:
			return "松开刷新";
		case STATE_LOADING:
			return "加载中...";
		case STATE_SUCCESS:
		case STATE_FAIL:
			return message == null ? "" : message;
		default:
			return "";
		}
	}

	@Override
	public int getHeight() {
		return (int) (50 * density);
	}

	@Override
	public void stateChange(int state, String body) {
		this.state = state;
		this.message = body;
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public void toastResultInOtherWay(Context activity, int respCode) {
		Toast.makeText(activity, getText(), Toast.LENGTH_SHORT).show();
	}
}
