/*
 * Drives one step of a temperature test screen, with Bluetooth and thermometer status icons, a
 * tappable temperature readout with a hint, a progress bar and a next button. The host pushes
 * state in through the three TempFragmentBase callbacks. A value typed into TemperatureInputDialog
 * re-enters through updateTempValue in the same way. That method stores the value, reports it to
 * StudyTestTempActivity, and enables next only when the value lies inside an inclusive range in
 * the current unit: 32 to 43 ℃ or 95 to 102 ℉.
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

/**
 * 蓝牙开启和硬件连接
 * 更新体温值，体温值不为空时显示测量结果并按范围启用下一步按钮，体温值为空时显示空值UI
 */
public class TempStepOneFragment extends TempFragmentBase {
	private TextView titleHintView;
	private ProgressBar progressBar;
	private TextView blueStatusView;
	private TextView deviceStatusView;
	private TextView tempValueView;
	private TextView tempHintView;
	private AlphaButton nextButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_study_test_temp_1, container, false);
		// initView must run first, because showEmptyValue writes to the views it binds.
		initView(view);
		showEmptyValue();
		return view;
	}

	/**
	 * Holds the last value given to updateTempValue, unvalidated and possibly empty, and is null
	 * before the first update; the dialog opens prefilled with it.
	 */
	private String temperature;

	// 显示空值的UI效果
	private void showEmptyValue() {
		// The placeholder resource carries a ℃ sign, which is swapped for ℉ whenever the unit is
		// not Celsius.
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
		// Restyles only the character at index 13 of the layout's title text, at 24sp in the
		// accent color. The text needs at least 14 characters, or setSpan throws
		// IndexOutOfBoundsException.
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
				// Each tap builds a fresh dialog seeded with the stored value, and its result goes
				// through updateTempValue, so typed values get the same range check as pushed
				// ones.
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
				// The cast assumes the host is StudyTestTempActivity; when the fragment is
				// detached, getActivity is null and the tap is ignored.
				if (getActivity() != null) {
					((StudyTestTempActivity) getActivity()).nextFragment();
				}
			}
		});
	}

	// 更新蓝牙状态
	@Override
	public void updateBlueStatus(boolean isOpen) {
		// The view is null until onCreateView runs, so a status sent earlier is dropped rather
		// than replayed.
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
		// initView binds all views together, so a null button means there is no view yet, and the
		// value is neither stored nor reported.
		if (nextButton == null) {
			return;
		}
		// The value is stored before any check, so an empty or out-of-range value is what the
		// dialog reopens with.
		this.temperature = tempValue;
		// The activity receives every value, empty and rejected ones included; only this screen's
		// button state filters them.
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
		// Swaps in the finished drawable and copies the old drawable's bounds onto it, so it fills
		// the same rectangle; this happens for any non-empty value, even one that is then
		// rejected.
		Rect progressDrawableBound = progressBar.getIndeterminateDrawable().getBounds();
		progressBar.setIndeterminateDrawable(progressDrawable);
		progressBar.getIndeterminateDrawable().setBounds(progressDrawableBound);
		if (TemperatureUtils.isTempUnitC()) {
			// A non-numeric string makes Double.valueOf throw NumberFormatException before
			// anything is displayed.
			double value = Double.valueOf(tempValue);
			// Both limits count as in range: 43.0 and 32.0 enable next, while 43.01 lands here and
			// 31.99 in the low branch.
			if (value > 43.0d) {
				nextButton.setEnabled(false);
				// The resource text plus " %s ℃" is the pattern, and %s gets the value rounded to
				// two decimals in the default locale, so "36.5" ends as " 36.50 ℃".
				tempValueView.setText(String.format(getContext().getString(R.string.study_test_temp_value_format) + " %s ℃", String.format("%.2f", value)));
				tempHintView.setTextColor(getContext().getResources().getColor(R.color.color_FF7486));
				tempHintView.setText(getContext().getString(R.string.study_test_temp_value_height));// 高于43度
			} else if (value < 32.0d) {
				nextButton.setEnabled(false);
				tempValueView.setText(String.format(getContext().getString(R.string.study_test_temp_value_format) + " %s ℃", String.format("%.2f", value)));
				tempHintView.setTextColor(getContext().getResources().getColor(R.color.color_FF7486));
				tempHintView.setText(getContext().getString(R.string.study_test_temp_value_low));// 低于32度
			} else {
				// This is the only branch that enables next, and it turns the hint color_B2B2B2
				// instead of color_FF7486.
				nextButton.setEnabled(true);
				tempValueView.setText(String.format(getContext().getString(R.string.study_test_temp_value_format) + " %s ℃", String.format("%.2f", value)));
				tempHintView.setTextColor(getContext().getResources().getColor(R.color.color_B2B2B2));
				tempHintView.setText(getContext().getString(R.string.study_test_temp_value_success));// 体温在正常范围内
			}
		} else {
			double value = Double.valueOf(tempValue);
			// Fahrenheit uses 95 to 102 inclusive: 102.0 enables next, 102.5 gets the high hint
			// and 94.9 the low one.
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
