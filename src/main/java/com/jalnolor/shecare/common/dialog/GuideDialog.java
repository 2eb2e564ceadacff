package com.jalnolor.shecare.common.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.dialog.DialogHolder;

/**
 * Legend of the temperature chart: what the marks for intercourse, cervical mucus and HCG tests
 * mean (the same icons the chart draws).
 */
public class GuideDialog extends DialogHolder {

    private static final int[][] INTERCOURSE = {
            {R.drawable.ic_sex_no_measures, R.string.guide_dialog_sex_none},
            {R.drawable.ic_sex_condom, R.string.guide_dialog_sex_condom},
            {R.drawable.ic_sex_contraceptive, R.string.guide_dialog_sex_pill},
            {R.drawable.ic_sex_other_measures, R.string.guide_dialog_sex_other}};
    private static final int[][] MUCUS = {
            {R.drawable.ic_leucorrhea_dry, R.string.guide_dialog_mucus_dry},
            {R.drawable.ic_leucorrhea_moist, R.string.guide_dialog_mucus_moist},
            {R.drawable.ic_leucorrhea_ropiness, R.string.guide_dialog_mucus_sticky},
            {R.drawable.ic_leucorrhea_water_sample, R.string.guide_dialog_mucus_egg_white}};
    private static final int[][] HCG = {
            {R.drawable.ic_hcg_feminine, R.string.guide_dialog_hcg_negative},
            {R.drawable.ic_hcg_positive, R.string.guide_dialog_hcg_positive}};

    private final Activity activity;

    public GuideDialog(Activity activity) {
        this.activity = activity;
    }

    public GuideDialog builder() {
        int padding = DialogViews.dp(activity, 16);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(DialogViews.roundedBackground(activity, Color.WHITE));

        TextView title = DialogViews.text(activity, activity.getString(R.string.guide_dialog_title), 18, DialogViews.TEXT_COLOR);
        title.setGravity(Gravity.CENTER);
        title.setPadding(padding, padding, padding, padding / 2);
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout sections = new LinearLayout(activity);
        sections.setOrientation(LinearLayout.VERTICAL);
        sections.setPadding(padding, 0, padding, padding / 2);
        addSection(sections, R.string.guide_dialog_intercourse, INTERCOURSE);
        addSection(sections, R.string.guide_dialog_mucus, MUCUS);
        addSection(sections, R.string.guide_dialog_hcg, HCG);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(sections);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        root.addView(DialogViews.line(activity), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        TextView ok = DialogViews.button(activity, activity.getString(android.R.string.ok), DialogViews.ACCENT_COLOR);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog = DialogViews.newDialog(activity, root);
        DialogViews.centred(activity, dialog);
        return this;
    }

    private void addSection(LinearLayout parent, int titleRes, int[][] items) {
        int margin = DialogViews.dp(activity, 8);
        TextView sectionTitle = DialogViews.text(activity, activity.getString(titleRes), 15, DialogViews.TEXT_COLOR);
        sectionTitle.setPadding(0, margin, 0, margin / 2);
        parent.addView(sectionTitle);
        LinearLayout row = null;
        for (int i = 0; i < items.length; i++) {
            if (i % 2 == 0) {
                row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                parent.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            LinearLayout item = new LinearLayout(activity);
            item.setOrientation(LinearLayout.HORIZONTAL);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(0, margin / 2, 0, margin / 2);
            ImageView icon = new ImageView(activity);
            icon.setImageResource(items[i][0]);
            int size = DialogViews.dp(activity, 20);
            item.addView(icon, new LinearLayout.LayoutParams(size, size));
            TextView label = DialogViews.text(activity, activity.getString(items[i][1]), 14, Color.parseColor("#666666"));
            label.setPadding(margin, 0, 0, 0);
            item.addView(label);
            row.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public GuideDialog show() {
        dialog.show();
        return this;
    }
}
