/*
 * Alert dialog around a TimePickerView that writes picker changes into a Calendar starting at the
 * given time. The setting button passes that calendar's hour and minute, as HH:mm text, to the
 * listener.
 */
package com.jalnolor.shecare.common.baseview.picker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jalnolor.shecare.R;

import java.util.Calendar;

public class TimeSettingDialog extends AlertDialog implements
			DialogInterface.OnClickListener {

	private TimePickerView timePicker;
	/**
	 * Set to timeMillis in the constructor and changed only through the picker callback; seconds
	 * are zeroed only when the picker reports a change.
	 */
	private Calendar calendar = Calendar.getInstance();
	private OnDateTimeSetListener listener;
	
	public interface OnDateTimeSetListener {
		void OnDateTimeSet(AlertDialog dialog, String time);
	}
	
	public TimeSettingDialog(Context context,
			long timeMillis) {
		super(context);
		
		timePicker = new TimePickerView(context, timeMillis);
		setView(timePicker);
		timePicker
				.setOnDateTimeChangedListener(new TimePickerView.OnDateTimeChangedListener() {
					@Override
					public void onDateTimeChanged(TimePickerView picker, int hour, int minute) {
						calendar.set(Calendar.HOUR_OF_DAY, hour);
						calendar.set(Calendar.MINUTE, minute);
						calendar.set(Calendar.SECOND, 0);
					}
				});
		setButton(context.getString(R.string.setting), this);
		setButton2(context.getString(R.string.cancel), (OnClickListener) null);
		// The callback above fires only on user scrolls, so setting the start time after
		// registering it does not get overwritten.
		calendar.setTimeInMillis(timeMillis);

        setTitle(context.getString(R.string.time_setting));
	}

    /**
     * Pads each part to two digits, so hour 9 and minute 5 give 09:05.
     */
    private String formatTime(int hour, int minute) {
		String hourStr = String.valueOf(hour);
		if (hour < 10) {
			hourStr = "0" + hourStr;
		}
		String minStr = String.valueOf(minute);
		if (minute < 10) {
			minStr = "0" + minStr;
		}
		return (hourStr + ":" + minStr);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (listener != null) {
			 listener.OnDateTimeSet(this, formatTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
		}
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
		this.listener = listener;
	}

}
