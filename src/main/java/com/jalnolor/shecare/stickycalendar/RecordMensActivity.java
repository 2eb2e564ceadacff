/*
 * Loads all record months off the main thread and shows them in a vertical RecyclerView of
 * MonthView items. The top bar's right button collects every day cell that carries a live record
 * and hands the cells to RecordUtils. The months list is shared state: loadMonths replaces it, the
 * adapter reads it on every bind, and save walks the same MonthBean objects the month views were
 * given. The screen finishes only after the save stream completes, the upload has been queued and
 * the cycles have been recalculated.
 */
package com.jalnolor.shecare.stickycalendar;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.widget.calendar.model.DayCellBean;
import com.jalnolor.shecare.base.widget.calendar.model.MonthBean;
import com.jalnolor.shecare.base.widget.calendar.view.MonthView;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.server.CycleAlgorithm;
import com.jalnolor.shecare.server.RecordObservableHelper;
import com.jalnolor.shecare.server.RecordUtils;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Period record: the months (RecordUtils.obtainRecordInfo) as month views, where tapping a day
 * marks or clears period days (MonthView); the title bar's save writes the changed days
 * (RecordUtils.saveMensRecord), uploads them and computes the cycles again. Callers pass the
 * "date" extra (yyyy-MM-dd), whose month is shown first.
 */
@Route(path = "/app/record/mens")
public class RecordMensActivity extends BaseActivity {

    /**
     * Starts empty, so the adapter and indexOf see no months before loading ends; when the load
     * delivers, the list is replaced rather than filled.
     */
    private ArrayList<MonthBean> months = new ArrayList<>();
    private RecyclerView monthList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_mens);
        TopBar topBar = findViewById(R.id.topBar);
        // Only the left button (back, without saving) and the right button (save) act; the middle
        // buttons do nothing.
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void midLeftClick() {
            }

            @Override
            public void midRightClick() {
            }

            @Override
            public void rightClick() {
                save();
            }
        });
        monthList = findViewById(R.id.list_record_mens);
        monthList.setLayoutManager(new LinearLayoutManager(this));
        loadMonths(getIntent().getStringExtra("date"));
    }

    private void loadMonths(final String date) {
        // The dialog is dismissed in both the result path and the error path; an error leaves the
        // list without an adapter.
        showProgressDialog();
        // Delivery is switched to the main thread because both callbacks touch views; adding the
        // subscription to compositeDisposable ties it to that container.
        compositeDisposable.add(RecordUtils.obtainRecordInfo(this).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<MonthBean>>() {
                    @Override
                    public void accept(ArrayList<MonthBean> list) throws Exception {
                        dismissProgressDialog();
                        months = list;
                        monthList.setAdapter(new MonthAdapter());
                        // The scroll target is the month's own getIndex value, not its position in
                        // the list, so the two must agree for the scroll to land on the right
                        // month.
                        monthList.scrollToPosition(indexOf(date));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProgressDialog();
                        AppLogger.info("出现异常:" + throwable.getMessage());
                    }
                }));
    }

    /** The position of the date's month; the last month when there is no date. */
    private int indexOf(String date) {
        if (!TextUtils.isEmpty(date)) {
            // Only the year part and the month part are compared, each parsed as an integer, so a
            // month written "04" still matches month 4; the day part is ignored.
            String[] parts = date.split("-");
            for (MonthBean month : months) {
                if (month.getYear() == Integer.parseInt(parts[0]) && month.getMonth() == Integer.parseInt(parts[1])) {
                    return month.getIndex();
                }
            }
        }
        // With no date or no matching month, the last month is chosen; Math.max keeps the result
        // at 0 when the list is empty.
        return Math.max(months.size() - 1, 0);
    }

    /**
     * Days whose mark was changed here (loaded records carry state 2 until tapped) are saved; then
     * they are uploaded and the cycles computed again.
     */
    private void save() {
        // Every cell of every month is scanned; a cell joins the list when it has record info and
        // its state is anything but RECORD_STATE_DELETED.
        ArrayList<DayCellBean> changed = new ArrayList<>();
        for (MonthBean month : months) {
            for (DayCellBean cell : month.getDayCellBeanList()) {
                DayCellBean.DayRecordInfo info = cell.getDayRecordInfo();
                if (info != null && info.getRecordState() != DayCellBean.DayRecordInfo.RECORD_STATE_DELETED) {
                    changed.add(cell);
                }
            }
        }
        // With nothing to save, the screen closes at once, without calling RecordUtils or
        // recalculating cycles.
        if (changed.isEmpty()) {
            finish();
            return;
        }
        showProgressDialog();
        // Completion, not the emitted value, drives the rest: the Action runs only when the stream
        // finishes without an error.
        compositeDisposable.add(RecordUtils.saveMensRecord(this, changed).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean ignored) throws Exception {
                        // saveMensRecord only completes.
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error closes the dialog but keeps the activity open; only completion
                        // finishes it.
                        dismissProgressDialog();
                        AppLogger.info("出现异常:" + throwable.getMessage());
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // The application context is captured so the background upload does not
                        // hold on to this activity after it finishes.
                        final Context context = getApplicationContext();
                        // The upload runs on the io scheduler and is not awaited, so the activity
                        // may finish before the upload ends.
                        Schedulers.io().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                RecordObservableHelper.synRecords(context);
                            }
                        });
                        // The cycle recalculation, by contrast, runs here on the main thread
                        // before the dialog is dismissed.
                        CycleAlgorithm.syncCycle(context);
                        dismissProgressDialog();
                        finish();
                    }
                }));
    }

    /**
     * Adapter with one item per month; each bind hands the MonthView its neighbouring months and
     * the full list.
     */
    private class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder((MonthView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_single_month, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            MonthBean now = months.get(position);
            // The first and last months get null on their open side. For example, with 3 months,
            // position 0 has no before and position 2 has no next.
            MonthBean before = position > 0 ? months.get(position - 1) : null;
            MonthBean next = position < months.size() - 1 ? months.get(position + 1) : null;
            // The bean is linked to whichever view currently shows it; this is redone on every
            // bind because RecyclerView reuses views across positions.
            now.setMonthView(holder.monthView);
            holder.monthView.setMonthParams(before, now, next, months);
        }

        @Override
        public int getItemCount() {
            return months.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            private final MonthView monthView;

            Holder(MonthView itemView) {
                super(itemView);
                monthView = itemView;
            }
        }
    }
}
