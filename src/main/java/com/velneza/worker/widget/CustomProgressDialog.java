/*
 * createDialog builds the dialog with the CustomProgressDialog style and layout, then starts the
 * progress_round animation on its image before returning it. The caller shows and dismisses it.
 */
package com.velneza.worker.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;

import com.velneza.worker.R;

/**
 * 等待网络时显示的旋转进度框
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		// The content must be set before findViewById, or loadingImageView would not be found.
		dialog.setContentView(R.layout.customprogressdialog);
		dialog.findViewById(R.id.loadingImageView).startAnimation(AnimationUtils.loadAnimation(context, R.anim.progress_round));
		return dialog;
	}
}
