/*
 * Provides a chained, configurable alert dialog with a title, message, buttons, an optional close
 * icon and alternate log sections. builder() must be called first: it inflates the layout, hides
 * every optional view, creates the dialog and sizes it. The setters then fill in text, wire click
 * handlers and set has* flags. The flags are read only in show(), through applyState(), so setters
 * may run in any order before show(). Every action handler runs the caller's listener and then
 * dismisses the dialog.
 */
package com.jalnolor.shecare.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.dialog.DialogHolder;

public class CommonAlertDialog extends DialogHolder {
	private Context context;
	private Display display;
	private LinearLayout bgLayout;
	private TextView titleView;
	private TextView msgView; // 提示信息的内容
	private TextView msgMiddleView; // 正文内容内容居中
	private TextView refuseView;
	private TextView complaintView;
	private TextView praiseView;
	private Button negButton;
	private Button posButton;
	private ImageView lineImage;
	private ImageView closeImage;
	private LinearLayout logMainLayout; // 有log的布局
	private LinearLayout logListLayout; // log列表的布局

	/**
	 * Flags recording which setters were called; applyState() turns them into visibility.
	 */
	private boolean hasTitle = false;
	private boolean hasMsg = false;
	private boolean hasMsgMiddle = false;
	private boolean hasPositive = false;
	private boolean hasNegative = false;
	private boolean hasRefuse = false;
	private boolean hasClose = false;


	public CommonAlertDialog(Context context) {
		this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
	}

	/**
	 * Views start GONE from builder(); this only makes views visible (apart from the message pair
	 * and the close icon), choosing them from the flags.
	 */
	private void applyState() {
		// With neither title nor message set, a fallback title is shown; a centred message alone
		// does not count here.
		if (!hasTitle && !hasMsg) {
			titleView.setText("提示");
			titleView.setVisibility(View.VISIBLE);
		}
		if (hasTitle) {
			titleView.setVisibility(View.VISIBLE);
		}
		if (hasMsg) {
			msgView.setVisibility(View.VISIBLE);
			msgMiddleView.setVisibility(View.GONE);
		}
		// If both message setters were called, the centred message wins because this block runs
		// last.
		if (hasMsgMiddle) {
			msgMiddleView.setVisibility(View.VISIBLE);
			msgView.setVisibility(View.GONE);
		}
		// With no buttons configured, a single default positive button is shown that only
		// dismisses.
		if (!hasPositive && !hasNegative) {
			posButton.setText("确定");
			posButton.setVisibility(View.VISIBLE);
			posButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
			posButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		// Two buttons get left and right backgrounds plus the divider; a single button gets the
		// single-button background.
		if (hasPositive && hasNegative) {
			posButton.setVisibility(View.VISIBLE);
			posButton.setBackgroundResource(R.drawable.alertdialog_right_selector);
			negButton.setVisibility(View.VISIBLE);
			negButton.setBackgroundResource(R.drawable.alertdialog_left_selector);
			lineImage.setVisibility(View.VISIBLE);
		}

		if (hasPositive && !hasNegative) {
			posButton.setVisibility(View.VISIBLE);
			posButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}

		if (!hasPositive && hasNegative) {
			negButton.setVisibility(View.VISIBLE);
			negButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}

		// Exactly one of the two log layouts becomes visible, depending on whether setTextRefuse()
		// was called.
		if (hasRefuse) {
			logListLayout.setVisibility(View.VISIBLE);
		} else {
			logMainLayout.setVisibility(View.VISIBLE);
		}

		if (hasClose) {
			closeImage.setVisibility(View.VISIBLE);
		} else {
			closeImage.setVisibility(View.GONE);
		}
	}

	public CommonAlertDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);

		// 获取自定义Dialog布局中的控件
		bgLayout = view.findViewById(R.id.lLayout_bg);
		logMainLayout = view.findViewById(R.id.ll_log_main);
		logMainLayout.setVisibility(View.GONE);
		logListLayout = view.findViewById(R.id.ll_log_list);
		logListLayout.setVisibility(View.GONE);
		titleView = view.findViewById(R.id.txt_title);
		titleView.setVisibility(View.GONE);
		msgView = view.findViewById(R.id.txt_msg);
		msgView.setVisibility(View.GONE);
		msgMiddleView = view.findViewById(R.id.txt_msg_middle);
		msgMiddleView.setVisibility(View.GONE);
		negButton = view.findViewById(R.id.btn_neg);
		negButton.setVisibility(View.GONE);
		posButton = view.findViewById(R.id.btn_pos);
		posButton.setVisibility(View.GONE);
		lineImage = view.findViewById(R.id.img_line);
		lineImage.setVisibility(View.GONE);
		refuseView = view.findViewById(R.id.tv_refuse);
		complaintView = view.findViewById(R.id.tv_complaint);
		praiseView = view.findViewById(R.id.tv_praise);
		closeImage = view.findViewById(R.id.iv_dialog_close);

		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		// 调整dialog背景大小
		bgLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}

	/**
	 * Touches the dialog directly, so builder() must already have run.
	 */
	public CommonAlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	/**
	 * An empty string gets placeholder text; null is not treated as empty and is passed to setText
	 * unchanged.
	 */
	public CommonAlertDialog setMsg(String msg) {
		hasMsg = true;
		if ("".equals(msg)) {
			msgView.setText("内容");
		} else {
			msgView.setText(msg);
		}
		return this;
	}

	public CommonAlertDialog setMsgMiddle(String msg) {
		hasMsgMiddle = true;
		if ("".equals(msg)) {
			msgMiddleView.setText("内容");
		} else {
			msgMiddleView.setText(msg);
		}
		return this;
	}

	/**
	 * The listener is called without a null check, so it must not be null; it runs before the
	 * dialog is dismissed.
	 */
	public CommonAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		hasNegative = true;
		if ("".equals(text)) {
			negButton.setText(context.getString(R.string.cancel));
		} else {
			negButton.setText(text);
		}
		negButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public CommonAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		hasPositive = true;
		if ("".equals(text)) {
			posButton.setText(context.getString(R.string.sure));
		} else {
			posButton.setText(text);
		}
		posButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	/**
	 * No flag is set here, so whether this view shows depends only on which log layout
	 * applyState() reveals.
	 */
	public CommonAlertDialog setTextComplaint(String text, final View.OnClickListener listener) {
		if ("".equals(text)) {
			complaintView.setText("");
		} else {
			complaintView.setText(text);
		}
		complaintView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public CommonAlertDialog setTextPraise(String text, final View.OnClickListener listener) {
		if ("".equals(text)) {
			praiseView.setText("");
		} else {
			praiseView.setText(text);
		}
		praiseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	/**
	 * Setting this flag switches applyState() from the main log layout to the log list layout.
	 */
	public CommonAlertDialog setTextRefuse(String text, final View.OnClickListener listener) {
		hasRefuse = true;
		if ("".equals(text)) {
			refuseView.setText("");
		} else {
			refuseView.setText(text);
		}
		refuseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public CommonAlertDialog setTitle(String title) {
		hasTitle = true;
		if ("".equals(title)) {
			titleView.setText("标题");
		} else {
			titleView.setText(title);
		}
		return this;
	}

	/**
	 * applyState() runs on each call, so flags set after an earlier show() take effect on the next
	 * one; any exception from showing is caught and printed.
	 */
	public CommonAlertDialog show() {
		applyState();
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}


	/**
	 * The flag only takes effect on the next show(); until then the icon keeps its current
	 * visibility.
	 */
	public CommonAlertDialog showCloseButton() {
		hasClose = true;
		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return this;
	}

	/**
	 * Only an empty String gets the placeholder, because a CharSequence of another type is never
	 * equal to "". textAlignment is applied as a gravity value.
	 */
	public CommonAlertDialog setMsg(CharSequence msg, int textAlignment) {
		hasMsg = true;
		if ("".equals(msg)) {
			msgView.setText("内容");
		} else {
			msgView.setText(msg);
		}
		msgView.setGravity(textAlignment);
		return this;
	}

	/**
	 * Same as the two-argument overload, but color is a colour int applied to the button text.
	 */
	public CommonAlertDialog setNegativeButton(String text, int color, final View.OnClickListener listener) {
		hasNegative = true;
		if ("".equals(text)) {
			negButton.setText(context.getString(R.string.cancel));
		} else {
			negButton.setText(text);
		}
		negButton.setTextColor(color);
		negButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public CommonAlertDialog setPositiveButton(String text, int color, final View.OnClickListener listener) {
		hasPositive = true;
		if ("".equals(text)) {
			posButton.setText(context.getString(R.string.sure));
		} else {
			posButton.setText(text);
		}
		posButton.setTextColor(color);
		posButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}
}
