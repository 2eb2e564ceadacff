/*
 * Fills in the hint views of a camera-scan screen. Once inflated, it looks up a scan hint, a tip
 * text and a tip image by id, then sets the tip text from an HTML format string holding a
 * highlighted duration that depends on a tip type. showOvulationCameraTips stores the type and
 * rewrites the text. onFinishInflate applies the stored type, which is still 0 unless it was set
 * earlier, so it gives the 10-15 wording. showLhScanTips toggles the image, and both methods that
 * touch a view first check that the view is not null.
 */
package com.jalnolor.shecare.common.baseview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalnolor.shecare.R;

public class ManualSmartPaperLayout extends LinearLayout {

    private TextView manualScanHint;
    private ImageView lhScanImage;
    private TextView ovulationTipsView;
    /**
     * Type 2 selects the 5 wording; any other value selects 10-15.
     */
    private int ovulationTipType;

    public ManualSmartPaperLayout(Context context) {
        super(context);
    }

    public ManualSmartPaperLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ManualSmartPaperLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These views are looked up among the inflated children, so each is null if the layout
        // lacks that id.
        manualScanHint = findViewById(R.id.manualScanHint);
        ovulationTipsView = findViewById(R.id.ovulationCameraTips);
        lhScanImage = findViewById(R.id.ovulationCameraTips2);
        if (ovulationTipsView != null && ovulationTipsView != null) {
            if (ovulationTipType == 2) {
                // The number fills format_font_79FA1E, that result fills ovulation_camera_tips,
                // and Html.fromHtml turns the markup into styled text.
                ovulationTipsView.setText(Html.fromHtml(String.format(getContext()
                                .getString(R.string.ovulation_camera_tips),
                        String.format(getContext().getString(R.string.format_font_79FA1E), "5")
                )));
            } else {
                ovulationTipsView.setText(Html.fromHtml(String.format(getContext()
                                .getString(R.string.ovulation_camera_tips),
                        String.format(getContext().getString(R.string.format_font_79FA1E), "10-15")
                )));
            }
        }
    }

    public void showManualScanHint(boolean hint) {

    }

    public void showLhScanTips(boolean show) {
        if (lhScanImage != null) {
            // When hidden the image becomes INVISIBLE, so it still takes up its layout space.
            lhScanImage.setVisibility(show ? VISIBLE : INVISIBLE);
        }
    }

    public void showOvulationCameraTips(int type) {
        // Stores the type even when the text view is missing.
        ovulationTipType = type;
        if (ovulationTipsView != null) {
            if (type == 2) {
                // Builds the text the same way as onFinishInflate, so the two paths always show
                // the same wording for the same type.
                ovulationTipsView.setText(Html.fromHtml(String.format(getContext()
                                .getString(R.string.ovulation_camera_tips),
                        String.format(getContext().getString(R.string.format_font_79FA1E), "5")
                )));
            }else {
                ovulationTipsView.setText(Html.fromHtml(String.format(getContext()
                                .getString(R.string.ovulation_camera_tips),
                        String.format(getContext().getString(R.string.format_font_79FA1E), "10-15")
                )));
            }
        }
    }
}
