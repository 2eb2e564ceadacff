// Stand-in for MPAndroidChart (v3.1.0 API plus the app's modified fork): a line chart View that keeps its data, axes and highlights and draws them plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.XChartAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Shows a window of the x range (all of the y range) and lets the user drag it sideways and pinch
 * it wider or narrower. Taps highlight the nearest entry.
 */
public class LineChart extends View implements LineDataProvider {

    /** Zoom step of a double tap. */
    private static final float DOUBLE_TAP_ZOOM = 1.4f;

    protected LineData mData;
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Legend mLegend = new Legend();
    protected Description mDescription = new Description();
    protected Description mPeriodDescription;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final ChartAnimator mAnimator = new ChartAnimator();
    protected XAxisRenderer mXAxisRenderer;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    protected LineChartRenderer mRenderer;
    protected MarkerView mMarker;
    /** Extra markers the owner places by chart value (MarkerView.setMarkerPosition). */
    protected List<MarkerView> markerList;
    protected Highlight[] mIndicesToHighlight;

    private OnChartGestureListener mGestureListener;
    private OnChartValueSelectedListener mSelectionListener;
    private String mNoDataText = "No chart data available.";
    private boolean mDrawBorders;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private float mVisibleXRangeMinimum;
    /** Kept per axis; the whole y range is always shown. */
    private final float[] mVisibleYRangeMaximum = {Float.MAX_VALUE, Float.MAX_VALUE};
    /** The x window shown: its left end and its width; NaN until first worked out. */
    private float mLowestVisibleX = Float.NaN;
    private float mVisibleXRange = Float.NaN;

    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint();

    private GestureDetector mGestureDetector;
    private ChartTouchListener.ChartGesture mLastGesture = ChartTouchListener.ChartGesture.NONE;
    private int mTouchSlop;
    private float mDownX;
    private float mLastTouchX;
    private boolean mDragging;
    private boolean mPinching;
    private float mPinchStartSpan;
    private float mPinchStartRange;
    private float mPinchFocusValue;

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        mXAxisRenderer = new XChartAxisRenderer(mViewPortHandler, mXAxis, this);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, this);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, this);
        mRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(getContext(), new GestureHandler());
    }

    // ---- data, components and settings ----

    public void setData(LineData data) {
        mData = data;
        if (mIndicesToHighlight != null) {
            mIndicesToHighlight = null;
        }
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public YAxisRenderer getRendererLeftYAxis() {
        return mAxisRendererLeft;
    }

    public void setRenderer(LineChartRenderer renderer) {
        if (renderer != null) {
            mRenderer = renderer;
        }
    }

    public void setDescription(Description description) {
        mDescription = description;
        invalidate();
    }

    /** A second description, drawn at the bottom left. */
    public void setPeriodDescription(Description description) {
        mPeriodDescription = description;
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    /** Kept for callers; this chart never scales the y axis. */
    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        setLayerType(enabled ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setMarkerList(List<MarkerView> markers) {
        markerList = markers;
        invalidate();
    }

    public List<MarkerView> getMarkerList() {
        return markerList;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /** Widest x range shown at once (the chart zooms in to keep to it). */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Narrowest x range shown at once. */
    public void setVisibleXRangeMinimum(float minXRange) {
        mVisibleXRangeMinimum = minXRange;
        invalidate();
    }

    /** Kept for callers; the whole y range is always shown. */
    public void setVisibleYRangeMaximum(float maxYRange, YAxis.AxisDependency axis) {
        mVisibleYRangeMaximum[axis == YAxis.AxisDependency.RIGHT ? 1 : 0] = maxYRange;
    }

    /** Scrolls so the left edge of the content shows x value xValue. */
    public void moveViewToX(float xValue) {
        // The window is set at once and only clamped into range on the next draw; MPAndroidChart
        // posts this move as a job that runs once the view is laid out.
        mLowestVisibleX = xValue;
        invalidate();
    }

    // ---- highlights ----

    /** Highlights the values (null clears); listeners are not called. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = (highs == null || highs.length == 0) ? null : highs;
        invalidate();
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    private Entry getEntryForHighlight(Highlight h) {
        if (mData == null) {
            return null;
        }
        ILineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        Entry sameX = null;
        for (Entry e : set.getValues()) {
            if (e.getX() == h.getX()) {
                if (e.getY() == h.getY()) {
                    return e;
                }
                if (sameX == null) {
                    sameX = e;
                }
            }
        }
        return sameX;
    }

    /**
     * In each highlightable data set the entry nearest in x to the touch, and of those the one
     * nearest the touch on screen.
     */
    private Highlight getHighlightByTouchPoint(float touchX, float touchY) {
        if (mData == null || Float.isNaN(mVisibleXRange)) {
            return null;
        }
        float xValue = mLowestVisibleX + (touchX - mViewPortHandler.contentLeft()) / mViewPortHandler.contentWidth() * mVisibleXRange;
        Highlight best = null;
        double bestDistance = Utils.convertDpToPixel(500f);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            Entry nearest = null;
            for (Entry e : set.getValues()) {
                if (nearest == null || Math.abs(e.getX() - xValue) < Math.abs(nearest.getX() - xValue)) {
                    nearest = e;
                }
            }
            if (nearest == null) {
                continue;
            }
            // Every data set is placed by the left axis here; MPAndroidChart places each set by
            // its own axis dependency.
            MPPointD p = getPixelForValues(nearest.getX(), nearest.getY(), YAxis.AxisDependency.LEFT);
            double distance = Math.hypot(p.x - touchX, p.y - touchY);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new Highlight(nearest.getX(), nearest.getY(), s);
            }
        }
        return best;
    }

    private void performTapHighlight(MotionEvent e) {
        Highlight h = getHighlightByTouchPoint(e.getX(), e.getY());
        Highlight current = valuesToHighlight() ? mIndicesToHighlight[0] : null;
        boolean same = h != null && current != null && h.getX() == current.getX()
                && h.getY() == current.getY() && h.getDataSetIndex() == current.getDataSetIndex();
        Entry entry = h != null ? getEntryForHighlight(h) : null;
        if (entry == null || same) {
            highlightValues(null);
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
        } else {
            highlightValues(new Highlight[]{h});
            if (mSelectionListener != null) {
                mSelectionListener.onValueSelected(entry, h);
            }
        }
    }

    // ---- value <-> pixel ----

    @Override
    public MPPointD getPixelForValues(float x, float y, YAxis.AxisDependency axis) {
        YAxis yAxis = getAxis(axis);
        float low = Float.isNaN(mLowestVisibleX) ? mXAxis.getAxisMinimum() : mLowestVisibleX;
        float xRange = Float.isNaN(mVisibleXRange) || mVisibleXRange <= 0 ? 1f : mVisibleXRange;
        float yRange = yAxis.getAxisMaximum() - yAxis.getAxisMinimum();
        if (yRange <= 0) {
            yRange = 1f;
        }
        double px = mViewPortHandler.contentLeft() + (x - low) / xRange * mViewPortHandler.contentWidth();
        double py = mViewPortHandler.contentBottom() - (y - yAxis.getAxisMinimum()) / yRange * mViewPortHandler.contentHeight();
        return new MPPointD(px, py);
    }

    @Override
    public float getLowestVisibleX() {
        return Float.isNaN(mLowestVisibleX) ? mXAxis.getAxisMinimum() : mLowestVisibleX;
    }

    @Override
    public float getHighestVisibleX() {
        return getLowestVisibleX() + (Float.isNaN(mVisibleXRange) ? 0f : mVisibleXRange);
    }

    /**
     * Sets the shown x window, kept inside the axis range and the visible range limits.
     */
    private void setViewWindow(float low, float range) {
        float min = mXAxis.getAxisMinimum();
        float full = mXAxis.getAxisMaximum() - min;
        float upper = Math.min(full, mVisibleXRangeMaximum);
        float lower = Math.min(upper, mVisibleXRangeMinimum);
        range = Math.max(lower, Math.min(upper, range));
        low = Math.max(min, Math.min(min + full - range, low));
        mVisibleXRange = range;
        mLowestVisibleX = low;
    }

    // ---- drawing ----

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    /**
     * Works out the axis ranges, the shown window, the labels and the content rectangle.
     */
    private void prepare() {
        boolean empty = mData.getEntryCount() == 0;
        mXAxis.calculate(empty ? 0f : mData.getXMin(), empty ? 1f : mData.getXMax());
        float yMin = empty ? 0f : mData.getYMin();
        float yMax = empty ? 1f : mData.getYMax();
        mAxisLeft.calculate(yMin, yMax);
        mAxisRight.calculate(yMin, yMax);
        setViewWindow(Float.isNaN(mLowestVisibleX) ? mXAxis.getAxisMinimum() : mLowestVisibleX,
                Float.isNaN(mVisibleXRange) ? Float.MAX_VALUE : mVisibleXRange);
        mXAxisRenderer.computeAxis(getLowestVisibleX(), getHighestVisibleX());
        mAxisRendererLeft.computeAxis(mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMaximum());
        mAxisRendererRight.computeAxis(mAxisRight.getAxisMinimum(), mAxisRight.getAxisMaximum());
        float labelHeight = mXAxisRenderer.getRequiredHeight();
        float top = Utils.convertDpToPixel(8f);
        float bottom = mViewPortHandler.getOffsetY();
        if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
            top += labelHeight;
        } else {
            bottom += labelHeight;
        }
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mViewPortHandler.restrainViewPort(mAxisRendererLeft.getRequiredWidth() + mViewPortHandler.getOffsetX(), top,
                mAxisRendererRight.getRequiredWidth(), bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        prepare();
        if (mDrawBorders) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mBorderPaint);
        }
        // Only the x and left grids are drawn; MPAndroidChart also draws the right axis grid, the
        // value labels, the renderer's extras and the legend, none of which this stub draws.
        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);

        int saveId = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        mRenderer.drawData(canvas);
        if (valuesToHighlight()) {
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        }
        canvas.restoreToCount(saveId);

        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    /**
     * The description at the bottom right of the content (its second line above it), the period
     * description at the bottom left of the view.
     */
    protected void drawDescription(Canvas c) {
        if (mDescription != null && mDescription.isEnabled()) {
            applyTextStyle(mDescription);
            mDescPaint.setTextAlign(Paint.Align.RIGHT);
            float x = mViewPortHandler.contentRight() - mDescription.getXOffset();
            float y = mViewPortHandler.contentBottom() - mDescription.getYOffset();
            if (mDescription.getText() != null && !mDescription.getText().isEmpty()) {
                c.drawText(mDescription.getText(), x, y, mDescPaint);
            }
            String second = mDescription.getTextSecond();
            if (second != null && !second.isEmpty()) {
                c.drawText(second, x, y - Utils.lineHeight(mDescPaint), mDescPaint);
            }
        }
        if (mPeriodDescription != null && mPeriodDescription.isEnabled()
                && mPeriodDescription.getText() != null && !mPeriodDescription.getText().isEmpty()) {
            applyTextStyle(mPeriodDescription);
            mDescPaint.setTextAlign(Paint.Align.LEFT);
            c.drawText(mPeriodDescription.getText(), mPeriodDescription.getXOffset(),
                    getHeight() - mPeriodDescription.getYOffset() - mDescPaint.getFontMetrics().descent, mDescPaint);
        }
    }

    private void applyTextStyle(Description description) {
        mDescPaint.setTextSize(description.getTextSize());
        mDescPaint.setColor(description.getTextColor());
        mDescPaint.setTypeface(description.getTypeface());
    }

    /**
     * Draws the marker at each highlighted entry that is inside the content.
     */
    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !valuesToHighlight()) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            Entry e = getEntryForHighlight(h);
            if (e == null) {
                continue;
            }
            MPPointD p = getPixelForValues(e.getX(), e.getY(), YAxis.AxisDependency.LEFT);
            if (!mViewPortHandler.isInBounds((float) p.x, (float) p.y)) {
                continue;
            }
            mMarker.refreshContent(e, h);
            mMarker.draw(canvas, (float) p.x, (float) p.y);
        }
    }

    /**
     * Writes the chart as a PNG to the external storage folder pathOnSD (e.g. "/Download") under
     * the name title + ".png".
     */
    public boolean saveToPath(String title, String pathOnSD) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + pathOnSD);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, title + ".png"))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    // ---- touch ----

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private float valueAtPixel(float x) {
        return mLowestVisibleX + (x - mViewPortHandler.contentLeft()) / mViewPortHandler.contentWidth() * mVisibleXRange;
    }

    /**
     * Drags the x window sideways with one finger, pinches it (x only) with two, and reports
     * gestures to the OnChartGestureListener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || Float.isNaN(mVisibleXRange) || mViewPortHandler.contentWidth() <= 0) {
            return super.onTouchEvent(event);
        }
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastGesture = ChartTouchListener.ChartGesture.NONE;
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureStart(event, mLastGesture);
                }
                mDownX = event.getX();
                mLastTouchX = mDownX;
                mDragging = false;
                mPinching = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2 && mScaleXEnabled) {
                    mPinchStartSpan = Math.max(1f, Math.abs(event.getX(0) - event.getX(1)));
                    mPinchStartRange = mVisibleXRange;
                    mPinchFocusValue = valueAtPixel((event.getX(0) + event.getX(1)) / 2f);
                    mPinching = true;
                    mDragging = false;
                    mLastGesture = ChartTouchListener.ChartGesture.X_ZOOM;
                    disallowParentIntercept(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPinching) {
                    if (event.getPointerCount() >= 2) {
                        float span = Math.max(1f, Math.abs(event.getX(0) - event.getX(1)));
                        float factor = span / mPinchStartSpan;
                        float focusX = (event.getX(0) + event.getX(1)) / 2f;
                        float range = mPinchStartRange / factor;
                        setViewWindow(mPinchFocusValue, range);
                        setViewWindow(mPinchFocusValue - (focusX - mViewPortHandler.contentLeft())
                                / mViewPortHandler.contentWidth() * mVisibleXRange, mVisibleXRange);
                        if (mGestureListener != null) {
                            mGestureListener.onChartScale(event, factor, 1f);
                        }
                        invalidate();
                    }
                } else {
                    float x = event.getX();
                    if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
                        mDragging = true;
                        mLastGesture = ChartTouchListener.ChartGesture.DRAG;
                        disallowParentIntercept(true);
                    }
                    // Drag steps are never reported through onChartTranslate, unlike
                    // MPAndroidChart, which reports each drag step to the gesture listener that
                    // way.
                    if (mDragging) {
                        setViewWindow(mLowestVisibleX - (x - mLastTouchX) / mViewPortHandler.contentWidth() * mVisibleXRange,
                                mVisibleXRange);
                        invalidate();
                    }
                    mLastTouchX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureEnd(event, mLastGesture);
                }
                mDragging = false;
                mPinching = false;
                disallowParentIntercept(false);
                break;
            default:
                break;
        }
        return true;
    }

    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mLastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
            if (mGestureListener != null) {
                mGestureListener.onChartSingleTapped(e);
            }
            performTapHighlight(e);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            mLastGesture = ChartTouchListener.ChartGesture.DOUBLE_TAP;
            if (mGestureListener != null) {
                mGestureListener.onChartDoubleTapped(e);
            }
            // Only the x range narrows here; MPAndroidChart's double tap also zooms the y axis by
            // the same 1.4 step when y scaling is enabled.
            if (mDoubleTapToZoomEnabled && mScaleXEnabled) {
                float focus = valueAtPixel(e.getX());
                setViewWindow(mLowestVisibleX, mVisibleXRange / DOUBLE_TAP_ZOOM);
                setViewWindow(focus - (e.getX() - mViewPortHandler.contentLeft())
                        / mViewPortHandler.contentWidth() * mVisibleXRange, mVisibleXRange);
                invalidate();
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            mLastGesture = ChartTouchListener.ChartGesture.LONG_PRESS;
            if (mGestureListener != null) {
                mGestureListener.onChartLongPressed(e);
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            mLastGesture = ChartTouchListener.ChartGesture.FLING;
            // The fling is only reported; MPAndroidChart by default keeps the chart scrolling and
            // slowing down after a fling, which this stub never does.
            if (mGestureListener != null) {
                mGestureListener.onChartFling(e1, e2, velocityX, velocityY);
            }
            return true;
        }
    }
}
