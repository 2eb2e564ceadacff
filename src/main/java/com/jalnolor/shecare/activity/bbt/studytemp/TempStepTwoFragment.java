/*
 * Handles the second test step, pairing Bluetooth and thermometer status icons with a temperature
 * readout, a progress bar and a next button. The host drives it through the TempFragmentBase
 * callbacks, and TemperatureInputDialog results feed back into updateTempValue. That method keeps
 * the value, passes it to StudyTestTempActivity, and decides from an inclusive range whether next
 * is enabled: 35 to 42 ℃ or 95 to 102 ℉. View fields exist only after onCreateView, so updates
 * sent earlier are ignored.
 */
package com.jalnolor.shecare.activity.bbt.studytemp;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.activity.bbt.StudyTestTempActivity;
import com.jalnolor.shecare.base.date.DensityUtils;
import com.jalnolor.shecare.base.widget.AlphaButton;
import com.jalnolor.shecare.common.TemperatureUtils;
import com.jalnolor.shecare.common.dialog.TemperatureInputDialog;

public class TempStepTwoFragment extends TempFragmentBase {
	private TextView titleHintView;
	private ProgressBar progressBar;
	private TextView blueStatusView;
	private TextView deviceStatusView;
	private TextView tempValueView;
	private TextView tempHintView;
	private AlphaButton nextButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_study_test_temp_2, container, false);
		// showEmptyValue relies on the views bound by initView, so that order must hold.
		initView(view);
		showEmptyValue();
		return view;
	}

	/**
	 * Holds the latest value passed to updateTempValue, unchecked and possibly empty, and is null
	 * until then; the dialog opens with it.
	 */
	private String temperature;

	// 显示空值的UI效果
	private void showEmptyValue() {
		// The placeholder resource contains ℃, which is replaced by ℉ when the unit is not
		// Celsius.
		if (TemperatureUtils.isTempUnitC()) {
			tempValueView.setText(getContext().getString(R.string.study_test_temp_value_empty));
			tempHintView.setText("");
		} else {
			tempValueView.setText(getContext().getString(R.string.study_test_temp_value_empty).replace("℃", "℉"));// 替换
			tempHintView.setText("");
		}
	}

	private void initView(View view) {
		titleHintView = view.findViewById(R.id.study_test_temp_title_hint);
		SpannableString spannableString = new SpannableString(titleHintView.getText().toString());
		// Colors and enlarges to 24sp only the character at index 13 of the layout's title; text
		// shorter than 14 characters makes setSpan throw IndexOutOfBoundsException.
		spannableString.setSpan(new TestTempStepsFragment.FontSizeColorSpan(DensityUtils.sp2px(getActivity(), 24.0f), Color.parseColor("#FF7486")), 13, 14,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		titleHintView.setText(spannableString);
		progressBar = view.findViewById(R.id.study_test_temp_progressbar);
		blueStatusView = view.findViewById(R.id.study_test_temp_open_blue);
		deviceStatusView = view.findViewById(R.id.study_test_temp_open_device);
		tempValueView = view.findViewById(R.id.study_test_temp_value);
		tempHintView = view.findViewById(R.id.study_test_temp_value_hint);
		nextButton = view.findViewById(R.id.study_test_temp_next_bt);

		tempValueView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is rebuilt on every tap with the stored value, and its answer passes
				// through the same range check as host updates.
				new TemperatureInputDialog(getContext()).builder().withTemperature(temperature).setiEvent(new TemperatureInputDialog.TemperatureUpdateListener() {
					@Override
					public void updateTemp(String temp) {
						updateTempValue(temp);
					}
				}).show();
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This assumes a StudyTestTempActivity host; the tap is skipped while the fragment
				// is detached.
				if (getActivity() != null) {
					((StudyTestTempActivity) getActivity()).nextFragment();
				}
			}
		});
	}

	// 更新蓝牙状态
	@Override
	public void updateBlueStatus(boolean isOpen) {
		// A status sent before the view exists is lost; the host has to resend it.
		if (blueStatusView == null) {
			return;
		}
		if (isOpen) {
			blueStatusView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.test_temp_selected, 0, 0, 0);
		} else {
			blueStatusView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.test_temp_select_nor, 0, 0, 0);
		}
	}

	// 更新设备状态
	@Override
	public void updateDeviceStatus(boolean isConnect) {
		if (deviceStatusView == null) {
			return;
		}
		if (isConnect) {
			deviceStatusView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.test_temp_selected, 0, 0, 0);
		} else {
			deviceStatusView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.test_temp_select_nor, 0, 0, 0);
		}
	}

	/**
	 * 更新体温值，体温值不为空时显示测量结果并按范围启用下一步按钮，体温值为空时显示空值UI
	 *
	 * @param tempValue 体温值
	 */
	@Override
	public void updateTempValue(String tempValue) {
		// nextButton stands for every bound view; without it the value is ignored entirely.
		if (nextButton == null) {
			return;
		}
		// The value is kept even when it will be rejected, so the dialog reopens with it.
		this.temperature = tempValue;
		// Every value is forwarded unfiltered, including empty and out-of-range ones.
		if (getActivity() != null) {
			((StudyTestTempActivity) getActivity()).updateTemp(tempValue);
		}
		if (TextUtils.isEmpty(tempValue)) {
			nextButton.setEnabled(false);
			if (TemperatureUtils.isTempUnitC()) {
				tempValueView.setText(getContext().getString(R.string.study_test_temp_value_empty));
				tempHintView.setText("");
			} else {
				tempValueView.setText(getContext().getString(R.string.study_test_temp_value_empty).replace("℃", "℉"));// 替换
				tempHintView.setText("");
			}
			return;
		}

		// 改变进度条
		Drawable progressDrawable = getResources().getDrawable(R.drawable.study_test_temp_finish_drawable);
		// Moves the old drawable's bounds onto the finished drawable so it draws in the same
		// rectangle; any non-empty value triggers this.
		Rect progressDrawableBound = progressBar.getIndeterminateDrawable().getBounds();
		progressBar.setIndeterminateDrawable(progressDrawable);
		progressBar.getIndeterminateDrawable().setBounds(progressDrawableBound);
		if (TemperatureUtils.isTempUnitC()) {
			// Double.valueOf throws NumberFormatException for input that is not a number.
			double value = Double.valueOf(tempValue);
			// Limits are inclusive: 42.0 and 35.0 count as success, 42.01 gets the high hint and
			// 34.99 the low one.
			if (value > 42.0d) {
				nextButton.setEnabled(false);
				// "%.2f" rounds in the default locale, and the result replaces %s after the
				// resource text, so "36.456" shows ending " 36.46 ℃".
				tempValueView.setText(String.format(getContext().getString(R.string.study_test_temp_value_format) + " %s ℃", String.format("%.2f", value)));
				tempHintView.setTextColor(getContext().getResources().getColor(R.color.color_FF7486));
				tempHintView.setText(getContext().getString(R.string.study_test_temp_value_height));// 高于42度
			} else if (value < 35.0d) {
				nextButton.setEnabled(false);
				tempValueView.setText(String.format(getContext().getString(R.string.study_test_temp_value_format) + " %s ℃", String.format("%.2f", value)));
				tempHintView.setTextColor(getContext().getResources().getColor(R.color.color_FF7486));
				tempHintView.setText(getContext().getString(R.string.study_test_temp_value_low));// 低于35度
			} else {
				// This is the single branch that enables next, using color_B2B2B2 for the hint
				// instead of color_FF7486.
				nextButton.setEnabled(true);
				tempValueView.setText(String.format(getContext().getString(R.string.study_test_temp_value_format) + " %s ℃", String.format("%.2f", value)));
				tempHintView.setTextColor(getContext().getResources().getColor(R.color.color_B2B2B2));
				tempHintView.setText(getContext().getString(R.string.study_test_temp_value_success));// 体温在正常范围内
			}
		} else {
			double value = Double.valueOf(tempValue);
			// Fahrenheit accepts 95 to 102 inclusive: 100.0 passes, 102.01 is high and 94.0 is
			// low.
			if (value > 102.0d) {
				nextButton.setEnabled(false);
				tempValueView.setText(String.format(getContext().getString(R.string.study_test_temp_value_format) + " %s ℉", String.format("%.2f", value)));
				tempHintView.setTextColor(getContext().getResources().getColor(R.color.color_FF7486));
				tempHintView.setText(getContext().getString(R.string.study_test_temp_value_height));// 高于102℉
			} else if (value < 95.0d) {
				nextButton.setEnabled(false);
				tempValueView.setText(String.format(getContext().getString(R.string.study_test_temp_value_format) + " %s ℉", String.format("%.2f", value)));
				tempHintView.setTextColor(getContext().getResources().getColor(R.color.color_FF7486));
				tempHintView.setText(getContext().getString(R.string.study_test_temp_value_low));// 低于95℉
			} else {
				nextButton.setEnabled(true);
				tempValueView.setText(String.format(getContext().getString(R.string.study_test_temp_value_format) + " %s ℉", String.format("%.2f", value)));
				tempHintView.setTextColor(getContext().getResources().getColor(R.color.color_B2B2B2));
				tempHintView.setText(getContext().getString(R.string.study_test_temp_value_success));// 体温在正常范围内
			}
		}
	}
}
