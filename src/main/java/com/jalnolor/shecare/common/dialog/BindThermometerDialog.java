/*
 * Builds and shows a dialog that offers two paths for a thermometer: a tappable phrase inside the
 * hint text that starts device binding, and a buy label that opens the market tab. builder()
 * inflates the layout, wires every click handler and creates the inherited dialog, so it must run
 * before show() does anything. initEvent() stores an optional listener; the handlers read it only
 * at click time, so it may be set before or after builder(). Each handler calls the listener
 * first, then does its own navigation.
 */
package com.jalnolor.shecare.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.dialog.DialogHolder;
import com.jalnolor.shecare.base.event.PageTypeInfo;
import com.jalnolor.shecare.base.event.TabItem;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.helper.UrlConstants;
import com.umeng.analytics.MobclickAgent;
import com.xtremeprog.sdk.ble.BleLocationUtils;

import org.greenrobot.eventbus.EventBus;

public class BindThermometerDialog extends DialogHolder {
	private Context context;
	private Display display;
	private TextView hintText;
	private TextView buyText;
	private ThermometerActionListener listener;

    public BindThermometerDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }



    public BindThermometerDialog builder() {
        LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.layout_share_chart_bind_bug_thermometer, null);
		hintText = view.findViewById(R.id.hint);
		// A transparent highlight stops a tap on the clickable span from painting a highlight
		// background over the hint.
		hintText.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
		buyText = view.findViewById(R.id.gotoBuy);
		view.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		String buyHint = context.getResources().getString(R.string.share_chart_buy_bind_thermometer_hint1);
		String _buyHint = context.getResources().getString(R.string.share_chart_buy_bind_thermometer_hint2);
		StringBuilder str = new StringBuilder();
		str.append(buyHint).append(" ").append(_buyHint);
		SpannableString buyStr = new SpannableString(str.toString());
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFFF7486"));
		// The clickable range is where the second string sits in the joined text; for example, a
		// 10-character first part plus the space puts a 5-character second part at 11 to 16.
		int buyIndex = str.indexOf(_buyHint);
		int buyEndIndex = buyIndex + _buyHint.length();
		ClickableSpan clickSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (listener != null) {
					listener.bindThermomter();
				}
				// This does not dismiss the dialog; it opens the device chooser only when location
				// is enabled, and otherwise posts PageTypeInfo(2) for an EventBus subscriber to
				// handle.
				if (BleLocationUtils.isLocationEnable(context)) {
					ARouterNavigator.go("/app/device/choose_3", "type", "bindThermometer");
				}else{
					EventBus.getDefault().post(new PageTypeInfo(2));
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// Leaving out super keeps the default link colour from being applied, so the
				// colour comes from colorSpan while the underline stays.
				ds.setUnderlineText(true);
			}
		};
		buyStr.setSpan(clickSpan, buyIndex, buyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		buyStr.setSpan(colorSpan, buyIndex, buyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.setText(buyStr);
		// Without LinkMovementMethod the TextView does not route taps to the ClickableSpan.
		hintText.setMovementMethod(LinkMovementMethod.getInstance());
		buyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.buyThermomter();
				}
				// Asks an EventBus subscriber to switch to the market tab at the thermometer
				// product URL, then records an analytics event.
				EventBus.getDefault().post(
						new TabItem("shecare_market", UrlConstants.getThermomterProductUrl()));
				MobclickAgent.onEvent(context, "kAppMethod_UM_Mall");

      }
		});



		 // The dialog is created after the handlers are wired, which works because they look up
		 // the dialog field only when clicked.
		 dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		 dialog.setContentView(view);
		return this;
	}

	public BindThermometerDialog initEvent(ThermometerActionListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Does nothing if builder() has not created the dialog yet.
	 */
	public BindThermometerDialog show() {
		if (this.dialog != null) {
			this.dialog.show();
		}
		return this;
	}

	public interface ThermometerActionListener {
		void bindThermomter();

		void buyThermomter();
	}
}
