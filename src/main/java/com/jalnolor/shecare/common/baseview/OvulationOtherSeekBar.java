/*
 * Wraps an LhOtherSeekBar from an inflated layout together with four tappable option rows and maps
 * the bar onto four steps: progress 0, 33, 66 and 100 pair with result levels 0, 15, 25 and 45. A
 * drag is snapped to its step when released, and a tap on an option row jumps straight to its
 * step; both report the level through ResultCallback. setSeekBarStatus goes the other way, from a
 * level to a bar position, without calling back.
 */
package com.jalnolor.shecare.common.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalnolor.shecare.R;

public class OvulationOtherSeekBar extends LinearLayout implements View.OnClickListener {

    /**
     * seekbar的进度分界值
     */
    public static final int  PROGRESS_0      = 0;
    /**
     * Limits of the four release bands. 25, 50 and 75 are only limits, while 0 and 100 are also
     * snap positions; the middle steps use 33 and 66.
     */
    public static final int  PROGRESS_25     = 25;
    public static final int  PROGRESS_50     = 50;
    public static final int  PROGRESS_75     = 75;
    public static final int  PROGRESS_100    = 100;
    /**
     * 进度值对应级别返回的结果
     */
    private final int        resultLevel0    = 0;
    /**
     * Levels for steps 0, 33, 66 and 100 in that order; setSeekBarStatus takes the same values.
     */
    private final int        resultLevel1    = 15;
    private final int        resultLevel2    = 25;
    private final int        resultLevel3    = 45;

    private LinearLayout     option1Container;
    private LinearLayout     option4Container;
    private LinearLayout     option6Container;
    private LinearLayout     option7Container;
    private TextView         titleView;
    private LhOtherSeekBar   seekBar;
    private ResultCallback   callback = null;

    public OvulationOtherSeekBar(Context context) {
        this(context, null);

    }

    public OvulationOtherSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OvulationOtherSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates into this layout itself, so each findViewById below looks inside the inflated
        // content, and each id must be present there.
        LayoutInflater.from(context).inflate(R.layout.activity_show_lh_other_seekbar, this);
        seekBar = (LhOtherSeekBar) findViewById(R.id.seekBar_shecare);
        titleView = (TextView) findViewById(R.id.seekbarTitle);
        option1Container = (LinearLayout) findViewById(R.id.ll_seekbar_1);
        option4Container = (LinearLayout) findViewById(R.id.ll_seekbar_4);
        option6Container = (LinearLayout) findViewById(R.id.ll_seekbar_6);
        option7Container = (LinearLayout) findViewById(R.id.ll_seekbar_7);

        option1Container.setOnClickListener(this);
        option4Container.setOnClickListener(this);
        option6Container.setOnClickListener(this);
        option7Container.setOnClickListener(this);

        // Starts disabled, so dragging and option taps do nothing until setSeekbarEnable(true) is
        // called.
        seekBar.setEnabled(false);

        // 滑动条的监听器
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // 根据我们自己设定的规则再进行处理
                if (null != callback) {
                    // Each band is a quarter of the range. For example, released at 40 lands in 25
                    // to 49, snaps to 33 and reports 15; released at 80 snaps to 100 and reports
                    // 45. With no callback set, the bar is left where it was released.
                    if (progress < PROGRESS_25) {
                        OvulationOtherSeekBar.this.seekBar.setProgress(PROGRESS_0);
                        callback.changeResult(resultLevel0);
                    } else if (progress >= PROGRESS_25 && progress < PROGRESS_50) {
                        OvulationOtherSeekBar.this.seekBar.setProgress(33);
                        callback.changeResult(resultLevel1);
                    } else if (progress >= PROGRESS_50 && progress < PROGRESS_75) {
                        OvulationOtherSeekBar.this.seekBar.setProgress(66);
                        callback.changeResult(resultLevel2);
                    } else if (progress >= PROGRESS_75) {
                        OvulationOtherSeekBar.this.seekBar.setProgress(PROGRESS_100);
                        callback.changeResult(resultLevel3);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // 当该控件设置为禁止滑动时的效果
        // Set the effect when the control is set to disable sliding
        if (seekBar != null) {

            // While the bar is disabled, taps on the option rows neither move it nor call back.
            if (!seekBar.isEnabled()) {
                return;
            }
        }

        switch (v.getId()) {
            case R.id.ll_seekbar_1:
                seekBar.setProgress(PROGRESS_0);
                if (null != callback) {
                    callback.changeResult(resultLevel0);
                }
                break;
            case R.id.ll_seekbar_4:
                seekBar.setProgress(33);
                if (null != callback) {
                    callback.changeResult(resultLevel1);
                }
                break;
            case R.id.ll_seekbar_6:
                seekBar.setProgress(66);
                if (null != callback) {
                    callback.changeResult(resultLevel2);
                }
                break;
            case R.id.ll_seekbar_7:
                seekBar.setProgress(PROGRESS_100);
                if (null != callback) {
                    callback.changeResult(resultLevel3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * May be null. Drags then no longer snap, and taps still move the bar.
     */
    public void setCallbackListener(ResultCallback call) {
        callback = call;
    }

    /**
     * Takes a result level (0, 15, 25 or 45), not a progress value; for example 25 puts the bar at
     * 66. Any other number leaves the bar unchanged, and the callback is never invoked here.
     */
    public void setSeekBarStatus(int status) {
        switch (status) {
            case resultLevel0:
                seekBar.setProgress(PROGRESS_0);
                break;
            case resultLevel1:
                seekBar.setProgress(33);
                break;
            case resultLevel2:
                seekBar.setProgress(66);
                break;
            case resultLevel3:
                seekBar.setProgress(PROGRESS_100);
                break;
            default:
                break;
        }
    }

    public void setSeekBarTitle(String title) {
        if (null != titleView) {
            titleView.setText(title);
        }
    }

    /**
     * Controls both dragging and the option rows, since onClick checks the bar's enabled state.
     */
    public void setSeekbarEnable(boolean enable) {
        if (null != seekBar) {
            seekBar.setEnabled(enable);
        }
    }

    public void setSeekbarMapEnable(boolean enable) {
        if (null != seekBar) {
            seekBar.setDrawMap(enable);
        }
    }

    /**
     * 回调接口
     */
    public interface ResultCallback {
        /**
         * Receives one of the four result levels, never a raw progress value.
         */
        void changeResult(int level);
    }
}
