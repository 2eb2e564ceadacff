/*
 * Opens a date-picker dialog (HealthRecordDialog in mode 3) whose range runs between the current
 * time and a limit derived from a session timestamp, then hands the picked date string to a
 * callback. Both public methods follow the same steps and differ only in how that limit is
 * computed. Session values are treated as seconds and converted to milliseconds for the dialog
 * bounds. Cancel only closes the dialog, and Save reads the static HealthRecordDialog.dateResult()
 * and forwards it.
 */
package com.jalnolor.shecare.common.dialog;

import android.content.Context;
import android.view.View;

import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.user.AppSession;

public class DateDialogHelper {

    public static void showAccidentalDateDialog(Context context, String title, final DateSelectListener listener) {
        // The limit is the last confirmed period time plus one day (86400 s), then scaled by 1000L
        // to milliseconds.
        long maxDate = (AppSession.getInstance().getLastConfirmMens() + 60 * 60 * 24) * 1000L;
        long minDate = System.currentTimeMillis();
        String dateString = "";

        // If the limit is still ahead of now, tomorrow is preselected. Otherwise three days before
        // now is preselected and the bounds are swapped so min stays below max, e.g. a limit two
        // days ago gives the range [limit, now].
        if (maxDate > minDate) {
            dateString = DateUtils.getSimpleDate(minDate/1000 + 60 * 60 * 24);
        } else {
            dateString = DateUtils.getSimpleDate(minDate/1000 - (60 * 60 * 24 * 3));
            // 交换上下限
            long swap = maxDate;
            maxDate = minDate;
            minDate = swap;
        }

        new HealthRecordDialog(context, 3, dateString, null, -1).setMaxDate(maxDate).setMinDate(minDate).builder().setTitle(title).setCancelable(true).setCancel(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setSave(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen date is read from HealthRecordDialog's static result only at
                        // Save time, so it reflects the last value picked.
                        String time = HealthRecordDialog.dateResult();
                        if (null != listener) {
                            listener.select(time);
                        }
                    }
                }).show();
    }

    public static void showDateDialog(Context context, String title, final DateSelectListener listener) {
        // 60*60*24*30*5 is 12,960,000 s, i.e. 150 days, subtracted in seconds before the
        // millisecond conversion.
        long maxDate = (AppSession.getInstance().getPreProductEndTime() - 60 * 60 * 24 * 30 * 5) * 1000L;
        long minDate = System.currentTimeMillis();
        String dateString = "";

        if (maxDate > minDate) {
            dateString = DateUtils.getSimpleDate(minDate/1000 + 60 * 60 * 24);
        } else {
            dateString = DateUtils.getSimpleDate(minDate/1000 - (60 * 60 * 24 * 3));
            // 交换上下限
            long swap = maxDate;
            maxDate = minDate;
            minDate = swap;
        }

        new HealthRecordDialog(context, 3, dateString, null, -1).setMaxDate(maxDate).setMinDate(minDate).builder().setTitle(title).setCancelable(true).setCancel(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setSave(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String time = HealthRecordDialog.dateResult();
                        if (null != listener) {
                            listener.select(time);
                        }
                    }
                }).show();
    }

    public interface DateSelectListener {
        public void select(String date);
    }
}
