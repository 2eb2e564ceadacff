/*
 * Header block for the health screen. It holds a title, a date, a tappable analysis line, an
 * underlined record-period link, and a frame into which one animation layout is inflated at a
 * time. onFinishInflate must run before the setters do anything, because each view is found by id
 * there. The title decides whether the record-period link shows, and handleAnimView swaps the
 * animation child and toggles the container. Clicks are passed to the caller through
 * ClickListener, except on the first handleAnimView animation, which opens a router page by
 * itself.
 */
package com.jalnolor.shecare.base.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnolor.shecare.base.R;
import com.jalnolor.shecare.base.util.ARouterNavigator;

/**
 * 健康页面动画
 */
public class HealthStateView extends LinearLayout {

    private TextView titleView;
    private TextView dateView;
    private TextView analysisView;
    private FrameLayout animLayout;
    private LinearLayout container;
    private TextView recordPeriodView;
    public HealthStateView(@NonNull Context context) {
        super(context);
    }

    public HealthStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.healthTitle);
        dateView = (TextView) findViewById(R.id.healthDate);
        analysisView = (TextView) findViewById(R.id.healthAnalysis);
        animLayout = (FrameLayout) findViewById(R.id.animLayout);
        container = (LinearLayout) findViewById(R.id.healthContainer);
        recordPeriodView = (TextView) findViewById(R.id.recordPeriod);
        // setFlags replaces the paint's whole flag set with the underline flag alone, so
        // anti-aliasing has to be switched back on afterwards.
        recordPeriodView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        recordPeriodView.getPaint().setAntiAlias(true);
    }


    /**
     * Shows the analysis line, which may have been hidden through setHealthAnalysis(int), and
     * routes its taps to listener; a null listener leaves taps doing nothing.
     */
    public void setHealthAnalysis(String content, final ClickListener listener) {
        if (analysisView == null) {
            return;
        }
        analysisView.setText(content);
        analysisView.setVisibility(VISIBLE);
        analysisView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.click();
                }
            }
        });
    }

    public void setHealthAnalysis(int visibility) {
        if (analysisView != null) {
            analysisView.setVisibility(visibility);
        }
    }

    /**
     * The container is shown when needAnim is true and hidden when it is false, before inflation
     * is tried, so it changes even if null is returned. animLayout is emptied first so that it
     * only ever holds the newest animation view. For example, with needAnim false the container is
     * GONE and the view is still added, but tapping it does nothing.
     */
    public View handleAnimView(int resId, boolean needAnim) {
        if (container != null) {
            container.setVisibility(needAnim ? VISIBLE : GONE);
        }
        if (animLayout != null) {
            animLayout.removeAllViews();
            View animView = new ViewInflater().inflater(LayoutInflater.from(getContext()), resId);
            if (animView == null) {
                return null;
            }
            animView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            animView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (needAnim) {
                        // Opens the "/app/test/paper/help" route with testPaperType set to
                        // "howPeriodWorks".
                        ARouterNavigator.go("/app/test/paper/help", "testPaperType",
                                "howPeriodWorks");
                    }
                }
            });
            animLayout.addView(animView);
            return animView;
        }
        return null;
    }

    /**
     * Same swap as the overload above, but showText goes to the view if it is a PregnancyAnimView,
     * and a tap never navigates.
     */
    public View handleAnimView(int resId, boolean needAnim, String showText) {
        if (container != null) {
            container.setVisibility(needAnim ? VISIBLE : GONE);
        }
        if (animLayout != null) {
            animLayout.removeAllViews();
            View animView = new ViewInflater().inflater(LayoutInflater.from(getContext()), resId);
            if (animView == null) {
                return null;
            }
            if (animView instanceof PregnancyAnimView) {
                PregnancyAnimView pregnancy = (PregnancyAnimView) animView;
                pregnancy.setPregnancyDesc(showText);
            }
            animView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // An empty listener still makes the view clickable, so taps stop here and do not reach
            // the views behind it.
            animView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            animLayout.addView(animView);
            return animView;
        }
        return null;
    }


    /**
     * An empty or null date hides the date view instead of showing blank text; a non-empty date
     * shows it again.
     */
    public void setHealthDate(String content) {
        if (dateView == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            dateView.setVisibility(GONE);
        } else {
            dateView.setVisibility(VISIBLE);
            dateView.setText(content);
        }
    }

    /**
     * Reuses the analysis line as a baby-born prompt. The text comes from R.string.baby_born, and
     * any compound drawables on the view are cleared.
     */
    public void setBabyBornLayout(final ClickListener listener) {
        if (analysisView != null) {
            analysisView.setVisibility(VISIBLE);
            analysisView.setText(getResources().getString(R.string.baby_born));
            analysisView.setCompoundDrawables(null, null, null, null);
            analysisView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.click();
                    }
                }
            });
        }
    }

    /**
     * The record-period link depends on the title: it shows only when the title equals the
     * R.string.menstruation_later text, and it is hidden for any other title or an empty one.
     */
    public void setHealthTitle(String content) {
        if (titleView == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            titleView.setVisibility(GONE);
            recordPeriodView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(content);
            if (TextUtils.equals(content, getContext().getString(R.string.menstruation_later))) {
                recordPeriodView.setVisibility(VISIBLE);
            } else {
                recordPeriodView.setVisibility(GONE);
            }
        }
    }

    /**
     * Sets the action of the underlined record-period link, replacing any earlier one.
     */
    public void setRecordPeriodEvent(final ClickListener listener) {
        if (recordPeriodView == null) {
            return;
        }
        recordPeriodView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click();
            }
        });
    }

    public interface ClickListener {
        void click();
    }

}
