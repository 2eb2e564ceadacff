/*
 * Builds a list-row bar in code from ListBar XML attributes: an optional left button, a middle
 * title, an optional right button and/or right text chosen by lbRightType, and a bottom line. The
 * attribute constructor runs the init steps in a fixed order because the title reads
 * hasLeftButton, which the left-button step sets. Children are placed by id: the title (id2) sits
 * right of the left button (id1), and right text sits right of id2 and, when there is a right
 * button, left of it (id3). Each dimension attribute is divided by the screen density before it
 * goes to DensityUtils.dip2px or setTextSize. A right-button tap is passed to the current
 * OnListBarClickListener, which does nothing until one is set.
 */
package com.jalnolor.shecare.common.baseview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DensityUtils;

public class ListBar extends RelativeLayout {
    private TextView midTextView, rightTextView;
    /**
     * Set by initLeftButton. When false, the left button is never created and the title is not
     * anchored to id1.
     */
    private boolean hasLeftButton;
    private View.OnClickListener clickListener;
    /**
     * These stay null unless the attributes that create them are set, so the setters that use them
     * depend on those attributes.
     */
    private Button leftButton, rightButton;
    private LinearLayout bottomLine;
    /**
     * 监控接口
     */
    OnListBarClickListener listener = new OnListBarClickListener() {

        // The default listener does nothing, so a right-button tap before
        // setOnListBarClickListener is ignored.
        @Override
        public void rightButtonClick(ListBar listBar) {

        }
    };

    /**
     * 选中左侧按钮效果
     * 
     * @param b
     */
    public void setLeftBtnClicked(boolean b) {
        // If the background is a state-list drawable, this switches it to its selected image. It
        // needs lbLeftBtnShow not to be false, since otherwise the button is never created.
        leftButton.setSelected(b);
    }

    /**
     * Builds no child views; only the attribute constructor creates them.
     */
    public ListBar(Context context) {
        super(context);
    }

    /**
     * 初始化默认右侧布局
     * 
     * @param context
     */
    private void initDefaultRight(Context context, TypedArray typedArray, float factor) {
        // Reads from the caller's TypedArray, which applyStyleByText recycles afterwards, so
        // nothing here may keep it.
        Drawable mRightButton = typedArray.getDrawable(R.styleable.ListBar_lbRightBtnBg);
        // Defaults are returned unconverted, so with no attribute on a density-3 screen the 60
        // becomes 20 after the division below.
        float mbtnWidthSize = typedArray.getDimension(R.styleable.ListBar_lbRightBtnWidth, 60);
        float mbtnHeightSize = typedArray.getDimension(R.styleable.ListBar_lbRightBtnHeight, 60);
        float rightPadding = typedArray.getDimension(R.styleable.ListBar_lbRightBtnMargin, 30);
        // Divides by density before dip2px. For example, a 90px attribute at density 3 gives 30.
        mbtnWidthSize = mbtnWidthSize / factor;
        mbtnHeightSize = mbtnHeightSize / factor;
        rightPadding = rightPadding / factor;

        rightButton = new Button(context);
        rightButton.setBackground(mRightButton);

        int btnWidth = DensityUtils.dip2px(getContext(), mbtnWidthSize);
        int btnHeight = DensityUtils.dip2px(getContext(), mbtnHeightSize);
        LayoutParams layoutParams = new LayoutParams(btnWidth, btnHeight);
        // Pins the button to the end edge, centred vertically, with the scaled margin from that
        // edge.
        layoutParams.addRule(ALIGN_PARENT_END);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.rightMargin = DensityUtils.dip2px(getContext(), rightPadding);
        addView(rightButton, layoutParams);
        rightButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so a listener set after inflation
                // still gets the tap.
                listener.rightButtonClick(ListBar.this);
            }
        });

        // 右侧文字
        CharSequence tr = typedArray.getText(R.styleable.ListBar_lbRightText);

        // Falls back to the black_overlay colour when lbRightTextColor is unset.
        int tc = typedArray.getColor(R.styleable.ListBar_lbRightTextColor, getResources().getColor(R.color.black_overlay));
        float ts = typedArray.getDimension(R.styleable.ListBar_lbRightTextSize, 45);
        // The float setTextSize reads the value as sp, so the default 45 at density 3 gives 15.
        ts = ts / factor;

        rightTextView = new TextView(context);
        rightTextView.setText(tr);
        rightTextView.setTextColor(tc);
        rightTextView.setTextSize(ts);
        rightTextView.setGravity(Gravity.END);
        LayoutParams p3 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With both RIGHT_OF id2 and ALIGN_PARENT_END, the view stretches from the title to the
        // end, and END gravity right-aligns the text inside it.
        p3.addRule(RelativeLayout.RIGHT_OF, R.id.id2);
        p3.addRule(RelativeLayout.CENTER_VERTICAL);
        p3.addRule(ALIGN_PARENT_END);
        p3.rightMargin = DensityUtils.dip2px(getContext(), 10);
        addView(rightTextView, p3);
    }

    /**
     * Builds the same end-aligned button as initDefaultRight, but with a default size of 45 and
     * the id id3, which initRightText uses to place text left of the button.
     */
    private void initRightButton(Context context, TypedArray typedArray, float factor) {
        Drawable mRightButton = typedArray.getDrawable(R.styleable.ListBar_lbRightBtnBg);
        float mbtnWidthSize = typedArray.getDimension(R.styleable.ListBar_lbRightBtnWidth, 45);
        float mbtnHeightSize = typedArray.getDimension(R.styleable.ListBar_lbRightBtnHeight, 45);
        float rightPadding = typedArray.getDimension(R.styleable.ListBar_lbRightBtnMargin, 30);
        mbtnWidthSize = mbtnWidthSize / factor;
        mbtnHeightSize = mbtnHeightSize / factor;
        rightPadding = rightPadding / factor;

        rightButton = new Button(context);
        rightButton.setBackground(mRightButton);
        rightButton.setId(R.id.id3);

        int btnWidth = DensityUtils.dip2px(getContext(), mbtnWidthSize);
        int btnHeight = DensityUtils.dip2px(getContext(), mbtnHeightSize);
        LayoutParams layoutParams = new LayoutParams(btnWidth, btnHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.rightMargin = DensityUtils.dip2px(getContext(), rightPadding);
        addView(rightButton, layoutParams);
        rightButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the listener at click time, like the handler in initDefaultRight.
                listener.rightButtonClick(ListBar.this);
            }
        });

    }

    /**
     * @param context
     * @param typedArray
     * @param factor
     * @param hasRBtn
     *            右侧是否有Btn
     */
    private void initRightText(Context context, TypedArray typedArray, float factor, boolean hasRBtn) {
        // 右侧文字
        CharSequence tr = typedArray.getText(R.styleable.ListBar_lbRightText);
        int tc = typedArray.getColor(R.styleable.ListBar_lbRightTextColor, getResources().getColor(R.color.black_overlay));
        // The default size here is 15, unlike 45 in initDefaultRight. Both are divided by density.
        float ts = typedArray.getDimension(R.styleable.ListBar_lbRightTextSize, 15);
        ts = ts / factor;
        rightTextView = new TextView(context);
        rightTextView.setText(tr);
        rightTextView.setTextColor(tc);
        rightTextView.setTextSize(ts);
        rightTextView.setGravity(Gravity.END);
        LayoutParams p3 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The text always starts right of the title; the branch below picks what it ends against.
        p3.addRule(RelativeLayout.RIGHT_OF, R.id.id2);
        // hasRBtn is lbRightHasBtn, which also made applyStyleByText call initRightButton, so id3
        // exists for the LEFT_OF rule.
        if (hasRBtn) {
            p3.addRule(RelativeLayout.LEFT_OF, R.id.id3);
            p3.addRule(RelativeLayout.CENTER_VERTICAL);
            p3.rightMargin = DensityUtils.dip2px(getContext(), 15);
        } else {
            // Without a right button, the text is pinned to the parent end.
            p3.addRule(RelativeLayout.CENTER_VERTICAL);
            p3.addRule(RelativeLayout.ALIGN_PARENT_END);
            p3.rightMargin = DensityUtils.dip2px(getContext(), 15);
        }
        addView(rightTextView, p3);
    }

    /**
     * 初始化底部线条样式
     * 
     * @param context
     * @param attrs
     * @param factor
     */
    private void initBottomLine(Context context, AttributeSet attrs, float factor) {

        // Uses its own TypedArray and recycles it before building any view.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListBar);
        // The line is shown unless lbBottomLineShow is false.
        boolean showline = typedArray.getBoolean(R.styleable.ListBar_lbBottomLineShow, true);
        int bottomLineColor = typedArray.getColor(R.styleable.ListBar_lbBottomLineColor,
                getResources().getColor(R.color.help_bg_color));
        typedArray.recycle();

        // Created even when hidden, so setBottomLine and setBottomLineColor can still use it
        // later.
        bottomLine = new LinearLayout(context);
        bottomLine.setBackgroundColor(bottomLineColor);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(getContext(), 1.0f));
        // The line is full width, dip2px of 1 tall, and sits at the bottom.
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        if (showline)
            addView(bottomLine, layoutParams);
    }

    /**
     * 初始化左侧Button
     * 
     * @param context
     * @param attrs
     * @param factor
     */
    private void initLeftButton(Context context, AttributeSet attrs, float factor) {
        float lp, leftButtonWidth, leftButtonHeight;
        Drawable leftButtonBackground;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListBar);
        // Defaults to true. The flag is kept in the field because initMidTextView, which runs
        // next, needs to know whether id1 exists.
        hasLeftButton = typedArray.getBoolean(R.styleable.ListBar_lbLeftBtnShow, true);

        if (!hasLeftButton) {
            // Recycles before the early return so the array is released on both paths.
            typedArray.recycle();
            return;
        }
        // The default 40 is divided by density, e.g. 40 / 2 = 20 on a density-2 screen.
        leftButtonWidth = typedArray.getDimension(R.styleable.ListBar_lbLeftBtnWidth, 40) / factor;
        leftButtonHeight = typedArray.getDimension(R.styleable.ListBar_lbLeftBtnHeight, 40) / factor;
        leftButtonBackground = typedArray.getDrawable(R.styleable.ListBar_lbLeftBtnBg);
        typedArray.recycle();

        leftButton = new Button(context);
        // id1 is the anchor the title is placed right of.
        leftButton.setId(R.id.id1);
        leftButton.setBackground(leftButtonBackground);
        int lWidth = DensityUtils.dip2px(getContext(), leftButtonWidth);
        int lHeight = DensityUtils.dip2px(getContext(), leftButtonHeight);
        LayoutParams p1 = new LayoutParams(lWidth, lHeight);
        // dip2px of 10 is kept in a float and cast back to int for the left margin.
        lp = DensityUtils.dip2px(getContext(), 10);
        p1.leftMargin = (int) lp;
        p1.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(leftButton, p1);
    }

    /**
     * 初始化中间文字
     * 
     * @param context
     * @param attrs
     * @param factor
     */
    private void initMidTextView(Context context, AttributeSet attrs, float factor) {
        float midPadding;
        CharSequence mittitle;
        int midColor;
        float midSize;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListBar);
        mittitle = typedArray.getText(R.styleable.ListBar_lbMidText);
        midColor = typedArray.getColor(R.styleable.ListBar_lbMidTextColor, getResources().getColor(R.color.black_overlay));
        // The default 18 divided by density gives the sp value passed to setTextSize.
        midSize = typedArray.getDimension(R.styleable.ListBar_lbMidTextSize, 18);
        midSize /= factor;
        // This is the gap left of the title, default 30, and it is also divided by density below.
        midPadding = typedArray.getDimension(R.styleable.ListBar_lbMidPadding, 30);
        typedArray.recycle();

        midTextView = new TextView(context);
        // id2 is the anchor for the right text views.
        midTextView.setId(R.id.id2);
        midTextView.setText(mittitle);
        midTextView.setTextColor(midColor);
        midTextView.setTextSize(midSize);
        midPadding /= factor;
        LayoutParams p2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p2.leftMargin = DensityUtils.dip2px(getContext(), midPadding);
        // Without a left button the title has no horizontal rule, so it sits at the start, offset
        // only by its margin.
        if (hasLeftButton)
            p2.addRule(RIGHT_OF, R.id.id1);
        p2.addRule(CENTER_VERTICAL);
        addView(midTextView, p2);
    }

    /**
     * 初始化右侧title
     * 
     * @param context
     * @param attrs
     * @param f
     */

    private void applyStyleByText(Context context, AttributeSet attrs, float f) {

        CharSequence rg;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListBar);
        // lbRightType is compared case-sensitively with Button, TextView and default; any other
        // value adds nothing.
        rg = typedArray.getText(R.styleable.ListBar_lbRightType);
        // lbRightHasBtn adds a right button by itself and also tells initRightText to end at that
        // button.
        boolean rbool = typedArray.getBoolean(R.styleable.ListBar_lbRightHasBtn, false);
        if (rbool) {
            initRightButton(context, typedArray, f);
        }
        // rg comes from getText and is null when lbRightType is unset; then no right style
        // below applies.
        if ("Button".equals(rg)) {
            initRightButton(context, typedArray, f);
        }
        if ("TextView".equals(rg)) {
            initRightText(context, typedArray, f, rbool);
        }
        if ("default".equals(rg)) {
            initDefaultRight(context, typedArray, f);
        }
        // Recycled only after every helper has read from it, since they all share this one array.
        typedArray.recycle();
    }

    /**
     * @param context
     * @param attrs
     */
    public ListBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The screen density, used as the divisor for every dimension attribute.
        float f = context.getResources().getDisplayMetrics().density;
        // Must run before initMidTextView, which reads the hasLeftButton flag set here.
        initLeftButton(context, attrs, f);
        initMidTextView(context, attrs, f);
        applyStyleByText(context, attrs, f);
        initBottomLine(context, attrs, f);
    }

    /**
     * 设置底部线条显示
     * 
     * @param isShow
     */
    public void setBottomLine(boolean isShow) {
        if (isShow) {
            // Rebuilds the same full-width, bottom-aligned params that initBottomLine uses.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(getContext(), 1.0f));
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            // The line is added only when it is not already shown, because the view would
            // already have a parent.
            if (bottomLine.getParent() == null)
                addView(bottomLine, layoutParams);
        } else {
            // ViewGroup.removeView does nothing for a view that is not a child, so hiding the line
            // twice has no effect.
            removeView(bottomLine);
        }
    }

    /**
     * 设置底部线条颜色
     * 
     * @param color
     */
    public void setBottomLineColor(int color) {
        // Works whether or not the line is shown, because the attribute constructor always creates
        // it.
        bottomLine.setBackgroundColor(color);
    }

    /**
     * 监听接口
     */
    public interface OnListBarClickListener {
        void rightButtonClick(ListBar listBar);
    }

    /**
     * 设置监听器.点击右侧按钮
     * 
     * @param listener
     */
    public void setOnListBarClickListener(OnListBarClickListener listener) {
        // Replaces the no-op default. The click handlers read this field on each tap.
        this.listener = listener;
    }

    /**
     * 设置背景色
     * 
     * @param color
     */
    public void setBgColor(int color) {
        this.setBackgroundColor(color);
    }

    /**
     * 设置中间文字的颜色
     * 
     * @param color
     */
    public void setMidColor(int color) {
        midTextView.setTextColor(color);
    }

    /**
     * 设置右侧按钮背景
     * 
     * @param drawableId
     */
    public void setmRightButton(int drawableId) {
        // Loads the drawable from the resource id. A right button exists only for the Button or
        // default type, or when lbRightHasBtn is true.
        rightButton.setBackground(getResources().getDrawable(drawableId));
    }

    /**
     * 右侧按钮是否可点击
     * 
     * @param b
     *            b
     */
    public void setRightButtonClickAble(boolean b) {
        rightButton.setClickable(b);
    }

    /**
     * 右侧文字
     * 
     * @param s
     */
    public void setRightText(String s) {
        // Needs a right text view, which exists only for the TextView or default right types.
        rightTextView.setText(s);
    }

    public String getRightText() {
        // Trims whitespace, so the result can differ from the text that was set.
        return rightTextView.getText().toString().trim();
    }

    /**
     * 左侧按钮背景
     * 
     * @param drawableId
     */
    public void setmLeftButton(int drawableId) {
        leftButton.setBackground(getResources().getDrawable(drawableId));
    }

    /**
     * 设置中间文本
     * 
     * @param s
     */
    public void setmMidTextView(SpannableString s) {
        // Accepts spans, so styled text can be shown in the title.
        midTextView.setText(s);
    }

    /**
     * 设置中间文本可点击事件
     * 
     * @param onClickListener
     */
    public void setMidClick(OnClickListener onClickListener) {
        // Setting a click listener also makes the TextView clickable.
        midTextView.setOnClickListener(onClickListener);
    }

    /**
     * 中间文本是否可点击
     * 
     * @param b
     *            b
     */
    public void setMidClickable(boolean b) {
        // Calling this with false after setMidClick turns clicks off but keeps the listener.
        this.midTextView.setClickable(b);
    }

    public String getmMidTextView() {
        // Returns the trimmed title text.
        return midTextView.getText().toString().trim();
    }

}
