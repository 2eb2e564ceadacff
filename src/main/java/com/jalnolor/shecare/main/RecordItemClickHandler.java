/*
 * Dispatches taps on the home record list built by HomeCalendarFragment.buildRecordItems by
 * comparing the tapped label with string resources. It holds the fragment, date, first DayRecord
 * and full record list captured at build time, and reaches into the fragment's package-private
 * dialog and adapter fields to show dialogs. The three-argument overload serves the toggle items
 * (pregnancy and ultrasound) and the two-argument one serves the rest. Both test every label in
 * turn rather than stopping at the first match.
 */
package com.jalnolor.shecare.main;

import android.view.Gravity;
import android.view.View;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.dialog2.LoadingDialog;
import com.jalnolor.shecare.base.event.TabItem;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.base.widget.BasicOptionView;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.stickycalendar.adapter.MucusRecordAdapter;
import com.jalnolor.shecare.stickycalendar.adapter.OvulationTestAdapter;
import com.jalnolor.shecare.stickycalendar.adapter.SettingItemAdapter;
import com.jalnolor.shecare.stickycalendar.bean.ChooseItem;
import com.jalnolor.shecare.stickycalendar.save.bean.DayRecord;
import com.orhanobut.dialogplus.DialogPlus;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

class RecordItemClickHandler implements SettingItemAdapter.ItemClickListener {
    final HomeCalendarFragment fragment;
    final String date;
    final DayRecord record;
    final List dayRecords;

    RecordItemClickHandler(HomeCalendarFragment fragment, String date, DayRecord record, List dayRecords) {
        this.fragment = fragment;
        this.date = date;
        this.record = record;
        this.dayRecords = dayRecords;
    }

    @Override
    public void onItemClick(int pos, String categoryName, boolean isChecked) {
        // Only a checked pregnancy item opens the confirmation. Unchecking it does nothing here.
        if (this.fragment.getString(R.string.i_has_pregnancy).equals(categoryName) && isChecked) {
            final LoadingDialog loadingDialog = new LoadingDialog(this.fragment.getContext());
            View view = loadingDialog.show(R.layout.layout_basic_option);
            if (view instanceof BasicOptionView) {
                ((BasicOptionView)view).setOptionTitle(this.fragment.getString(R.string.warm_prompt));
                ((BasicOptionView)view).setOptionContent(this.fragment.getString(R.string.confirm_expected));
                ((BasicOptionView)view).setEvent(new PregnancyConfirmListener(this, loadingDialog));
            }
        }

        if (this.fragment.getString(R.string.ultrasound).equals(categoryName)) {
            // The date is checked at 12:00 that day against the database. Only a result of 1 lets
            // the ultrasound mark change. Any other result shows a toast and stores nothing.
            if (ServerManager.getInstance(this.fragment.getContext()).getDBManager()
                    .checkSelectedDayInCycleUnitDSMenses(DateUtils.getStringToDate(this.date + " 12:00:00")) == 1) {
                // Unchecking first refreshes the manual ovulation reminder with isFirst false,
                // then saves with plusOrMinus 0, which stores an ovulation value of 0 whatever the
                // type.
                if (!isChecked) {
                    this.fragment.refreshManualOvulation(this.date, false);
                    this.fragment.saveOvulationDay(this.date, 0, 0);
                    MobclickAgent.onEvent(this.fragment.getContext(), "kAppMethod_UM_CRBUltrasonicDelete");
                } else {
                    // Checking only opens the selection dialog. Nothing is stored until
                    // OvulationDaySelectListener.save receives a non-zero type.
                    List<ChooseItem> ovuDayMoreList = this.record.getOvuDayMoreList();
                    ArrayList<String> data = new ArrayList<>();
                    data.add("1");
                    OvulationTestAdapter ovulationAdapter = new OvulationTestAdapter(this.fragment.getContext(), data, this.date, new OvulationDaySelectListener(this, ovuDayMoreList));
                    this.fragment.ovulationDayDialog = DialogPlus.newDialog(this.fragment.getContext()).setAdapter(ovulationAdapter).setGravity(Gravity.CENTER).create();
                    this.fragment.ovulationDayDialog.show();
                    MobclickAgent.onEvent(this.fragment.getContext(), "kAppMethod_UM_CRBUltrasonicAdd");
                }
            } else {
                ToastUtils2.show(this.fragment.getContext(), this.fragment.getString(R.string.selected_day_not_in_cycle_menses));
            }
        }

    }

    @Override
    public void onItemClick(int pos, String categoryName) {
        if (this.fragment.getString(R.string.record_mens_title).equals(categoryName)) {
            ARouterNavigator.go("/app/record/mens", "date", this.date);
            MobclickAgent.onEvent(this.fragment.getContext(), "kAppMethod_UM_CRMensAdd");
        }

        if (this.fragment.getString(R.string.menstruation_detail).equals(categoryName)) {
            if (this.fragment.menstruationDetailView != null) {
                this.fragment.menstruationDetailDialog = DialogPlus.newDialog(this.fragment.getContext()).setAdapter(this.fragment.menstruationDetailView).setGravity(Gravity.CENTER).create();
                this.fragment.menstruationDetailDialog.show();
            }

            MobclickAgent.onEvent(this.fragment.getContext(), "kAppMethod_UM_CRMensDetailCell");
        }

        if (this.fragment.getString(R.string.intercourse).equals(categoryName)) {
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // The intercourse view is measured with unspecified specs before it is placed in the
            // dialog. This adapter exists only when buildRecordItems offered the intercourse item.
            this.fragment.intercourseView.getView(0, null, null).measure(widthMeasureSpec, heightMeasureSpec);
            this.fragment.intercourseDialog = DialogPlus.newDialog(this.fragment.getContext()).setAdapter(this.fragment.intercourseView).setGravity(Gravity.CENTER).create();
            this.fragment.intercourseDialog.show();
        }

        if (this.fragment.getString(R.string.bbt).equals(categoryName)) {
            ARouterNavigator.go("/app/bbt/record", "dateRecord", this.date);
        }

        if (this.fragment.getString(R.string.ovulation_test).equals(categoryName)) {
            // List items send this.date with the TabItem, unlike the header shortcuts, which send
            // no date.
            TabItem lhTab = new TabItem("test_strip", 0, this.date);
            EventBus.getDefault().post(lhTab);
        }

        if (this.fragment.getString(R.string.life_and_health).equals(categoryName)) {
            this.fragment.lifeHealthDialog = DialogPlus.newDialog(this.fragment.getContext()).setAdapter(this.fragment.lifeHealthView).setGravity(Gravity.CENTER).create();
            this.fragment.lifeHealthDialog.show();
        }

        if (this.fragment.getString(R.string.weight).equals(categoryName)) {
            ARouterNavigator.go("/app/health/weight");
        }

        if (this.fragment.getString(R.string.cm).equals(categoryName)) {
            ArrayList<String> data = new ArrayList<>();
            data.add("1");
            // A new mucus adapter and dialog are created on each tap with the full day record
            // list. MucusSaveListener closes the dialog through the fragment field.
            this.fragment.mucusView = new MucusRecordAdapter(this.fragment.getContext(), data, this.dayRecords, new MucusSaveListener(this));
            this.fragment.mucusDialog = DialogPlus.newDialog(this.fragment.getContext()).setAdapter(this.fragment.mucusView).setGravity(Gravity.CENTER).create();
            this.fragment.mucusDialog.show();
            MobclickAgent.onEvent(this.fragment.getContext(), "kAppMethod_UM_CRMucusCell");
        }

        if (this.fragment.getString(R.string.pregnancy_test).equals(categoryName)) {
            TabItem hcgTab = new TabItem("test_strip", 1, this.date);
            EventBus.getDefault().post(hcgTab);
            MobclickAgent.onEvent(this.fragment.getContext(), "kAppMethod_UM_CRHCGPaperCell");
        }

        if (this.fragment.getString(R.string.notes).equals(categoryName)) {
            // The note screen receives the date and the current memo text.
            ARouterNavigator.go("/app/note/calendar", "dateRecord", this.date, "memo", this.record.getMemoInfo());
        }

    }
}
