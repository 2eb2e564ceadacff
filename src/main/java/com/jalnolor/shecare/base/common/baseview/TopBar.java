/*
 * Compound title bar view that builds its children in code from styled attributes. init reads
 * every attribute first and recycles the TypedArray. It then adds the left button, the centered
 * title, two buttons anchored to the title's sides, and one right view. Every click goes to the
 * single listener field; while that field is null, clicks do nothing. The right slot holds either
 * an ImageButton or a TextView, never both, and the setters reach it through whichever field is
 * non-null.
 */
package com.jalnolor.shecare.base.common.baseview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.jalnolor.shecare.base.R;

/**
 * Title bar of the screens: a back button on the left, the title in the middle with an optional
 * button on each side of it, and an optional right button (icon or text). Clicks go to the
 * TopBarClickListener. Built in code; the layout attributes are in declare-styleable TopBar.
 */
public class TopBar extends RelativeLayout {

    public interface TopBarClickListener {
        void leftClick();

        void midLeftClick();

        void midRightClick();

        void rightClick();
    }

    private static final int BAR_HEIGHT_DP = 48;
    private static final int BUTTON_SIZE_DP = 48;
    private static final int TITLE_TEXT_SP = 18;
    private static final int RIGHT_TEXT_SP = 15;

    private ImageButton leftButton;
    private ImageButton midLeftButton;
    private ImageButton midRightButton;
    private TextView titleView;
    private ImageButton rightButton;
    private TextView rightTextView;
    private TopBarClickListener listener;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is passed through so a theme attribute can supply defaults; attributes that
        // are not set fall back to the value given to each getter.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBar, defStyleAttr, 0);
        CharSequence title = a.getText(R.styleable.TopBar_topBarTitle);
        int titleColor = a.getColor(R.styleable.TopBar_topBarTitleColor, Color.BLACK);
        Drawable leftDrawable = a.getDrawable(R.styleable.TopBar_topBarLeftDrawable);
        boolean leftVisible = a.getBoolean(R.styleable.TopBar_topBarLeftVisible, true);
        Drawable midLeftDrawable = a.getDrawable(R.styleable.TopBar_topBarMidLeftDrawable);
        Drawable midRightDrawable = a.getDrawable(R.styleable.TopBar_topBarMidRightDrawable);
        Drawable rightDrawable = a.getDrawable(R.styleable.TopBar_topBarRightDrawable);
        CharSequence rightText = a.getText(R.styleable.TopBar_topBarRightText);
        // The right text color defaults to the title color, which itself defaults to black.
        int rightTextColor = a.getColor(R.styleable.TopBar_topBarRightTextColor, titleColor);
        // Without an explicit topBarRightVisible, the right slot shows only when it has an icon or
        // text, so an empty right button stays hidden.
        boolean rightVisible = a.getBoolean(R.styleable.TopBar_topBarRightVisible,
                rightDrawable != null || !TextUtils.isEmpty(rightText));
        // All values are copied out before recycle; the TypedArray must not be read after this.
        a.recycle();

        if (leftDrawable == null) {
            // A missing left icon falls back to the AppCompat back arrow, so the left button
            // always has an image.
            leftDrawable = AppCompatResources.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        }
        // This is only a minimum height, so the bar can grow with its content, for example a
        // larger title font.
        setMinimumHeight(dp(BAR_HEIGHT_DP));

        leftButton = newButton(context, leftDrawable);
        LayoutParams leftParams = new LayoutParams(dp(BUTTON_SIZE_DP), dp(BUTTON_SIZE_DP));
        leftParams.addRule(ALIGN_PARENT_START);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftButton, leftParams);
        leftButton.setVisibility(leftVisible ? VISIBLE : GONE);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.leftClick();
                }
            }
        });

        titleView = new TextView(context);
        // The generated id lets the middle buttons anchor with START_OF and END_OF; without it
        // those rules would have no target.
        titleView.setId(View.generateViewId());
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SP);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Caps the title at screen width minus four button widths; for example, 1080 px at density
        // 3 gives 1080 − 2 × 288 = 504 px, leaving room for two buttons on each side.
        titleView.setMaxWidth(getResources().getDisplayMetrics().widthPixels - 2 * dp(2 * BUTTON_SIZE_DP));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        midLeftButton = newButton(context, midLeftDrawable);
        LayoutParams midLeftParams = new LayoutParams(dp(BUTTON_SIZE_DP), dp(BUTTON_SIZE_DP));
        midLeftParams.addRule(START_OF, titleView.getId());
        midLeftParams.addRule(CENTER_VERTICAL);
        addView(midLeftButton, midLeftParams);
        // A middle button appears only when its drawable is set, and nothing else in this class
        // changes its visibility.
        midLeftButton.setVisibility(midLeftDrawable != null ? VISIBLE : GONE);
        midLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.midLeftClick();
                }
            }
        });

        midRightButton = newButton(context, midRightDrawable);
        LayoutParams midRightParams = new LayoutParams(dp(BUTTON_SIZE_DP), dp(BUTTON_SIZE_DP));
        midRightParams.addRule(END_OF, titleView.getId());
        midRightParams.addRule(CENTER_VERTICAL);
        addView(midRightButton, midRightParams);
        midRightButton.setVisibility(midRightDrawable != null ? VISIBLE : GONE);
        midRightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.midRightClick();
                }
            }
        });

        OnClickListener rightClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.rightClick();
                }
            }
        };
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        // The right slot becomes a text view only when there is text and no icon. An icon wins
        // over text, and with neither an empty ImageButton is made, so setRightButtonVisible
        // always has a view.
        if (rightDrawable != null || TextUtils.isEmpty(rightText)) {
            rightButton = newButton(context, rightDrawable);
            // The shared params start as wrap_content and get the fixed button size only in this
            // branch; the text view keeps wrap_content with a 48 dp minimum height.
            rightParams.width = dp(BUTTON_SIZE_DP);
            rightParams.height = dp(BUTTON_SIZE_DP);
            addView(rightButton, rightParams);
            rightButton.setOnClickListener(rightClick);
        } else {
            rightTextView = new TextView(context);
            rightTextView.setText(rightText);
            rightTextView.setTextColor(rightTextColor);
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, RIGHT_TEXT_SP);
            rightTextView.setGravity(Gravity.CENTER);
            rightTextView.setPadding(dp(12), 0, dp(12), 0);
            rightTextView.setMinHeight(dp(BUTTON_SIZE_DP));
            addView(rightTextView, rightParams);
            rightTextView.setOnClickListener(rightClick);
        }
        // Applied last, after whichever right view exists has been added.
        setRightButtonVisible(rightVisible);
    }

    private ImageButton newButton(Context context, Drawable drawable) {
        ImageButton button = new ImageButton(context);
        button.setImageDrawable(drawable);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setScaleType(ImageButton.ScaleType.CENTER_INSIDE);
        return button;
    }

    private int dp(int value) {
        // Truncates rather than rounds; for example, 12 dp at density 2.625 is 31.5 and becomes 31
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnTopBarClickListener(TopBarClickListener listener) {
        this.listener = listener;
    }

    /**
     * Title text.
     */
    public void setText(String text) {
        titleView.setText(text);
    }

    public String getText() {
        return titleView.getText().toString();
    }

    public void setMidTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setLeftDrawable(int resId) {
        // Changes only the image; the visibility set from topBarLeftVisible stays as it is.
        leftButton.setImageResource(resId);
    }

    public void setRightButtonVisible(boolean visible) {
        // init sets exactly one of the two fields, so this picks whichever right view exists.
        View right = rightButton != null ? rightButton : rightTextView;
        right.setVisibility(visible ? VISIBLE : GONE);
    }
}
