package com.velneza.worker.ZrcListView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The list footer: a circle and 加载中... while loading more (flag 1), 上拉加载更多 otherwise.
 */
public class SimpleFooter implements Footable {
	private final float density;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int circleColor = 0xff33bbee;

	public SimpleFooter(Context context) {
		this.density = context.getResources().getDisplayMetrics().density;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}

	@Override
	public boolean draw(Canvas canvas, int left, int right, int offset, int flag) {
		float centerY = offset + getHeight() / 2f;
		paint.setStyle(flag == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
		paint.setStrokeWidth(2 * density);
		paint.setColor(circleColor);
		canvas.drawCircle(left + 30 * density, centerY, 8 * density, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xff666666);
		paint.setTextSize(14 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(flag == 1 ? "加载中..." : "上拉加载更多", (left + right) / 2f, centerY + 5 * density, paint);
		return false;
	}

	@Override
	public int getHeight() {
		return (int) (50 * density);
	}
}
