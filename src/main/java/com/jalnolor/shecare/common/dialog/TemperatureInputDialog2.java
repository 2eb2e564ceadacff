/*
 * Shows a bottom sheet where the user types a body temperature on a custom keypad and picks a
 * measurement time, then either saves the reading or goes on to bind or connect a thermometer.
 * builder() inflates the layout, wires every listener and creates the Dialog; the with* setters
 * and show() adjust it afterwards. withMeasureTime needs builder() to have run first, because it
 * writes to timeView without a null check. The main button's label doubles as a mode switch:
 * typing a digit sets it to the save text, and clearing the input restores the auto-upload text.
 * Saving checks the reading against the range for the current unit, then either posts a
 * TemperatureRecord on the EventBus or hands it to a TemperatureListActivity.
 */
package com.jalnolor.shecare.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.dialog.DialogHolder;
import com.jalnolor.shecare.base.event.TemperatureRecord;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.common.TemperatureUtils;
import com.jalnolor.shecare.common.baseview.InputTemperatureLayout;
import com.jalnolor.shecare.common.baseview.TemperatureKeyborad;
import com.jalnolor.shecare.stickycalendar.TemperatureListActivity;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.Date;

public class TemperatureInputDialog2 extends DialogHolder {

    private Context             context;
    private Display             display;
    private TextView            titleView;
    private ImageView           closeButton;
    private Button              operatorButton;
    private InputTemperatureLayout inputLayout;
    private TemperatureKeyborad keyboard;
    private TextView            addMoreView;
    private TextView            errorView;

    private TextView            timeView;

    /**
     * Original temperature given to withTemperature. When empty, the dialog records a new reading;
     * when not empty, it edits one. It is passed as the second TemperatureRecord argument.
     */
    private String              temperature;
    /**
     * Measurement time in epoch seconds, not milliseconds. 0 means no time was chosen: the label
     * then shows the current time, but this value stays 0.
     */
    private long                measureTime;

    public TemperatureInputDialog2(Context context) {
        super();
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public TemperatureInputDialog2 builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_add_temperature, null);
        // 获取自定义Dialog布局中的控件
        view.setMinimumWidth(display.getWidth());

        operatorButton = view.findViewById(R.id.operator);
        closeButton = view.findViewById(R.id.closeBtn);
        titleView = view.findViewById(R.id.titleContent);
        addMoreView = view.findViewById(R.id.addMoreData);
        errorView = view.findViewById(R.id.errorHint);
        keyboard = view.findViewById(R.id.keyBoardLayout);
        inputLayout = view.findViewById(R.id.inputTemperatureLayout);
        timeView = view.findViewById(R.id.temperatureDateContent);

        // The layout may not contain this link, hence the null check; when it is present it is
        // drawn underlined.
        if (null != addMoreView) {
            addMoreView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            addMoreView.getPaint().setAntiAlias(true);
            addMoreView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != dialog) {
                        // Closes the sheet before navigating to the full record screen for today's
                        // date, then logs the analytics event.
                        dialog.dismiss();
                    }
                    ARouterNavigator.go("/app/bbt/record", "dateRecord", DateUtils.getSimpleDate());
                    MobclickAgent.onEvent(context, "UM_Homepage_BBT");
                }
            });
        }
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The button's current label decides what a tap does, so any code that changes its text
        // also changes its behaviour.
        operatorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (operatorButton instanceof Button) {
                    Button button = operatorButton;
                    String operator = button.getText().toString();
                    if (context.getResources().getString(R.string.save).equals(operator)) {
                        // This local shadows the field: the local holds the newly entered reading,
                        // while TemperatureInputDialog2.this.temperature holds the original being
                        // edited.
                        String temperature = String.valueOf(inputLayout.getValue());
                        if (!TextUtils.isEmpty(temperature)) {

                            // 校验体温
                            if (TemperatureUtils.isTempUnitC()) {
                                // Celsius readings below 32 or above 43 are rejected, so both
                                // bounds themselves pass. For example, 31.9 fills the hint with
                                // value, unit and bounds, flags the input and returns with the
                                // dialog still open, while 36.5 continues.
                                if (Double.parseDouble(temperature) < 32
                                        || Double.parseDouble(temperature) > 43) {
                                    if (null != errorView) {
                                        String valid = String.format(context.getResources()
                                                                            .getString(R.string.add_valid_temperature_hint),
                                                temperature,
                                                "℃",
                                                "32",
                                                "43",
                                                "℃");
                                        errorView.setText(valid);
                                        if (null != inputLayout) {
                                            inputLayout.setError();
                                        }
                                    }
                                    return;
                                }
                            } else {
                                // Fahrenheit bounds are 95 to 102: 94.8 is rejected with the same
                                // hint and 98.6 passes.
                                if (Double.parseDouble(temperature) < 95
                                        || Double.parseDouble(temperature) > 102) {
                                    if (null != errorView) {
                                        String valid = String.format(context.getResources()
                                                                            .getString(R.string.add_valid_temperature_hint),
                                                temperature,
                                                "℉",
                                                "95",
                                                "102",
                                                "℉");
                                        errorView.setText(valid);
                                        if (null != inputLayout) {
                                            inputLayout.setError();
                                        }
                                    }
                                    return;
                                }
                            }
                            // A new record with a chosen time is posted on the EventBus. A new
                            // record without one gets the current time in seconds and goes
                            // straight to addOrEditTemperature on a freshly constructed
                            // TemperatureListActivity. An edit is always posted with measureTime,
                            // even when that is 0.
                            if (TextUtils.isEmpty(TemperatureInputDialog2.this.temperature)) {
                                if (measureTime > 0L) {
                                    EventBus.getDefault().post(new TemperatureRecord(temperature, TemperatureInputDialog2.this.temperature, measureTime));
                                } else {
                                    // 未设置测量时间时使用当前时间
                                    TemperatureListActivity temperatureListActivity = new TemperatureListActivity();
                                    // Divided to seconds so it matches the unit used by
                                    // measureTime.
                                    long currentTime = System.currentTimeMillis() / 1000;

                                    TemperatureRecord model = new TemperatureRecord(temperature, TemperatureInputDialog2.this.temperature, currentTime);
                                    temperatureListActivity.addOrEditTemperature(model);
                                }
                            } else {
                                EventBus.getDefault().post(new TemperatureRecord(temperature, TemperatureInputDialog2.this.temperature, measureTime));
                            }

                            // The sheet closes only after a reading passes the range check,
                            // because out-of-range readings returned earlier.
                            if (null != dialog) {
                                dialog.dismiss();
                            }
                        }
                    } else {
                        // Any non-save label (the auto-upload mode) closes the sheet. It then
                        // opens the bind dialog if no thermometer MAC address is stored, or the
                        // connect screen otherwise.
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                        // 未绑定或没有mac地址过
                        if (TextUtils.isEmpty(AppSession.getInstance().getMacAddress())) {
                            new BindThermometerDialog2(context).builder().show();
                        } else {
                            ARouterNavigator.go("/app/connect/thermometer");
                        }
                    }
                }
            }
        });

        // Every typed digit sets the button to save, so any input switches the dialog into save
        // mode.
        keyboard.setEvent(new TemperatureKeyborad.KeyboardListener() {

            @Override
            public void input(int digit) {
                if (null != inputLayout) {
                    inputLayout.input(digit);
                }
                if (null != operatorButton) {
                    operatorButton.setText(context.getResources().getString(R.string.save));
                }
            }

            @Override
            public void delete() {
                if (null != inputLayout) {
                    // delete reports through the callback whether the input became empty. True
                    // restores the auto-upload label and wipes the error hint; false keeps the
                    // save label.
                    inputLayout.delete(new InputTemperatureLayout.InputTemperatureListener() {

                        @Override
                        public void clear(boolean clear) {
                            if (null != operatorButton) {
                                if (clear) {
                                    operatorButton.setText(context.getResources()
                                                                  .getString(R.string.auto_upload_temperature));
                                    if (null != errorView) {
                                        errorView.setText("");
                                    }
                                } else {
                                    operatorButton.setText(context.getResources()
                                                                  .getString(R.string.save));
                                }
                            }
                        }
                    });
                }
            }
        });

        timeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker starts at the stored time, converted from seconds back to
                // milliseconds, or at now when no time is set.
                Calendar startDate = Calendar.getInstance();
                if (measureTime > 0) {
                    startDate.setTime(new Date(measureTime * 1000));
                }
                // The picker shows year, month, day, hour and minute with seconds hidden, is
                // titled with the first four characters of the select-time string, and runs as a
                // dialog. A future pick shows a toast and leaves measureTime unchanged. An
                // accepted one is truncated to seconds, e.g. 90,500 ms becomes 90.
                new TimePickerBuilder(context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        if (date.getTime() > System.currentTimeMillis()) {
                            ToastUtils2.show(context, context.getString(R.string.hormone_not_edit_future_time));
                        } else {
                            measureTime = date.getTime() / 1000;
                            timeView.setText(DateUtils.getDateFormatYMDHM(measureTime));
                        }
                    }
                }).setDate(startDate)
                                                                  .setTitleText(context.getString(R.string.add_temperature_select_time)
                                                                                       .substring(0, 4))
                                                                  .setType(new boolean[]{
                                                                          true,
                                                                          true,
                                                                          true,
                                                                          true,
                                                                          true,
                                                                          false})
                                                                  .setCancelColor(context.getResources()
                                                                                         .getColor(R.color.pickerview_cancel_text_color))
                                                                  .setSubmitText(context.getString(R.string.save))
                                                                  .setCancelText(context.getString(R.string.cancel))
                                                                  .setSubmitColor(context.getResources()
                                                                                         .getColor(R.color.pickerview_submit_text_color))
                                                                  .isDialog(true)
                                                                  .build()
                                                                  .show();
            }
        });

        // Bottom-left gravity with zero offsets pins the sheet to the bottom edge of the screen.
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);

        // Fills the time label. With measureTime still 0, it shows the current time while the
        // stored value stays 0.
        withMeasureTime(measureTime);
        return this;
    }

    public TemperatureInputDialog2 withTitle(String title) {
        if (null != titleView) {
            titleView.setText(title);
        }
        return this;
    }

    public TemperatureInputDialog2 withAddMoreTemperature(boolean show) {
        if (null != addMoreView) {
            addMoreView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * Must follow builder(), since timeView is only assigned there.
     */
    public TemperatureInputDialog2 withMeasureTime(long time) {
        this.measureTime = time;
        if (measureTime > 0) {
            timeView.setText(DateUtils.getDateFormatYMDHM(time));
        } else {
            timeView.setText(DateUtils.getDateFormatYMDHM(System.currentTimeMillis() / 1000));
        }
        return this;
    }

    /**
     * originTemp is stored as the edit marker even when the display value is empty. A non-empty
     * display value has its decimal point stripped before reaching the input layout, e.g. "36.5"
     * becomes "365", and the button switches to save.
     */
    public TemperatureInputDialog2 withTemperature(String originTemp, String temperature) {
        this.temperature = originTemp;
        if (!TextUtils.isEmpty(temperature)) {
            temperature = temperature.replace(".", "");
            if (null != inputLayout) {
                inputLayout.inputTemperature(temperature, true);
            }
            if (null != operatorButton) {
                operatorButton.setText(context.getResources().getString(R.string.save));
            }
        }
        return this;
    }

    public TemperatureInputDialog2 show() {
        // Does nothing if builder() has not created the dialog.
        if (null != dialog) {
            dialog.show();
        }
        return this;
    }
}
