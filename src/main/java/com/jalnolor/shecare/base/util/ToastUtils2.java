package com.jalnolor.shecare.base.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnolor.shecare.base.R;

import java.util.Timer;
import java.util.TimerTask;

public class ToastUtils2 {
	
	public static void show(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		// Setting the text again after makeText keeps the shown text equal to the argument.
		toast.setText(text);
		toast.show();
	}

	/**
	 * Toast封装
	 */
	public static void show(Context context, String text, int gravity, int duration) {
		Toast toast = Toast.makeText(context, text, duration);
		// Offsets are 0, so the toast sits exactly at the given gravity.
		toast.setGravity(gravity, 0, 0);
		toast.setText(text);
		toast.show();
	}

	/**
	 * Toast封装
	 * @param duration 时长(s)
	 */
	public static void show(Context context, String text, int duration) {
		// The duration argument is in seconds and is not passed to makeText; showMyToast controls
		// how long the toast shows.
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		toast.setText(text);
		showMyToast(toast, duration * 1000);
	}

	/**
	 * Toast封装，使用自定义View
	 * @param text 显示的文本
	 * @param duration 时长(s)
	 */
	public static void showBigToast(Context context, String text, double duration) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);

		LayoutInflater inflater = LayoutInflater.from(context);
		// This custom view replaces the default toast layout, and the layout must contain
		// tv_toast.
		View viewToast = inflater.inflate(R.layout.toast_view,null);
		TextView tvToast = (TextView) viewToast.findViewById(R.id.tv_toast);
		tvToast.setText(text);

		toast.setView(viewToast);
		// Fractional seconds are kept here, e.g. 2.5 becomes 2500 ms.
		showMyToast(toast, (int)(duration * 1000));
	}

	/**
	 * 全局的消息提醒
	 */
	public static void showGlobal(Context context, String text){
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setText(text);
        toast.show();
	}

	/**
	 * cnt is in milliseconds and must not be negative, because Timer.schedule rejects a negative
	 * delay.
	 */
	public static void showMyToast(final Toast toast, final int cnt) {
		final Timer timer = new Timer();
		// Shows the toast at once and then repeats every 3000 ms, shorter than LENGTH_LONG (about
		// 3.5 s), so it stays up longer than a single LENGTH_LONG.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				toast.show();
			}
		}, 0, 3000);
		// A second task on the same timer fires once after cnt ms and hides the toast. It also
		// stops the repeating timer, so nothing outlives the requested time.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				toast.cancel();
				timer.cancel();
			}
		}, cnt);
	}

}
