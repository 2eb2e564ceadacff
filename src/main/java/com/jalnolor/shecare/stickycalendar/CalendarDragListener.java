/*
 * Lets the user drag a view up and down inside its parent and sideways across a seven-column grid,
 * then reports the column where it was dropped as a level value. ACTION_DOWN records the raw touch
 * point. Each ACTION_MOVE shifts the view by the finger's delta and keeps it inside the parent's
 * height. ACTION_UP snaps the left edge to the nearest column and maps that column to 0, 5, 10,
 * 25, 45 or 65, counted from column 1 - index. It then posts the value on the default EventBus;
 * left at 0, index makes the scale start at column 1.
 */
package com.jalnolor.shecare.stickycalendar;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalnolor.shecare.common.bean.SmartMeasureBean;

import org.greenrobot.eventbus.EventBus;

public class CalendarDragListener implements View.OnTouchListener {

    /**
     * Raw screen coordinates of the previous event, so each move is measured as a delta from the
     * last one, not from the gesture start.
     */
    private int     lastX        = 0, lastY = 0; //记录移动的最后的位置
    /**
     * Left/top of the view in parent coordinates, computed during moves and read again on release
     * to pick the column.
     */
    private int     viewX        = 0, viewY = 0; //移动后的位置

    private Context context;
    /**
     * One bean is created per listener and posted again on every release, so subscribers always
     * receive the same object with updated fields.
     */
    private SmartMeasureBean calendarResult = new SmartMeasureBean();
    /**
     * Column offset set through setIndex; column 1 - index counts as level 0.
     */
    private int              index;

    /**
     * 构造方法
     */
    public CalendarDragListener(Context context) {
        this.context = context;
    }

    /**
     * Integer division of the screen width by seven, e.g. 1080 px gives 154 px per column; the
     * grid is based on the screen, not the parent.
     */
    private int getColumnWidth() {
        return context.getResources().getDisplayMetrics().widthPixels / 7;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewGroup parent = (ViewGroup) v.getParent();
        parent.getWidth();
        int       parentHeight = parent.getHeight();
        int       ea     = event.getAction();
        int       action = ea & MotionEvent.ACTION_MASK;
        // 获取到手指处的横坐标和纵坐标
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        int weeIndex;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // 计算移动的距离
                int offX = x - lastX, offY = y - lastY;
                // 计算新的位置
                viewX = v.getLeft() + offX;
                viewY = v.getTop() + offY;
                // 记录坐标
                lastX = x;
                lastY = y;

                // Keeps at least one pixel between the view and the parent's top and bottom edges;
                // horizontal position is not clamped here.
                if (viewY <= 1) {
                    viewY = 1;
                }
                if ((viewY + v.getHeight()) >= (parentHeight - 1)) {
                    viewY = parentHeight - v.getHeight() - 1;
                }

                // 重新放置控件的位置
                v.layout(viewX, viewY, viewX + v.getWidth(), viewY + v.getHeight());
                break;
            // Seeds the last position so the first ACTION_MOVE delta starts from the touch point.
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Rounds to the nearest column. Java division truncates, so with width 154 and
                // viewX 400, 400 / 154 = 2 and the remainder 92 is over 77, so the view snaps to 3
                // * 154 = 462 and the column is 3.
                if (viewX > 0) {
                    if (Math.abs(viewX % getColumnWidth()) > getColumnWidth() / 2) {
                        v.layout((viewX / getColumnWidth() + 1) * getColumnWidth(), viewY,
                                (viewX / getColumnWidth() + 1) * getColumnWidth() + v.getWidth(), viewY + v.getHeight());
                        weeIndex = viewX / getColumnWidth() + 1;
                    } else {
                        v.layout(viewX / getColumnWidth() * getColumnWidth(), viewY,
                                viewX / getColumnWidth() * getColumnWidth() + v.getWidth(), viewY + v.getHeight());
                        weeIndex = viewX / getColumnWidth();
                    }
                } else if (viewX < 0) {
                    if (Math.abs(viewX % getColumnWidth()) > getColumnWidth() / 2) {
                        v.layout((viewX / getColumnWidth() - 1) * getColumnWidth(), viewY,
                                (viewX / getColumnWidth() - 1) * getColumnWidth() + v.getWidth(), viewY + v.getHeight());
                        weeIndex = viewX / getColumnWidth() - 1;
                    } else {
                        v.layout(viewX / getColumnWidth() * getColumnWidth(), viewY,
                                viewX / getColumnWidth() * getColumnWidth() + v.getWidth(), viewY + v.getHeight());
                        weeIndex = viewX / getColumnWidth();
                    }
                } else {
                    // At exactly 0 the view is already aligned, so no relayout is needed.
                    weeIndex = 0;
                }
                // Each column past 1 - index maps to a fixed level. With index 2 the base is -1,
                // so columns 0 to 4 give 5, 10, 25, 45 and 65, and column -1 gives 0.
                int lhResult = 0;
                if (weeIndex != 1 - index) {
                    if (weeIndex == 1 - index + 1) {
                        lhResult = 5;
                    } else if (weeIndex == 1 - index + 2) {
                        lhResult = 10;
                    } else if (weeIndex == 1 - index + 3) {
                        lhResult = 25;
                    } else if (weeIndex == 1 - index + 4) {
                        lhResult = 45;
                    } else if (weeIndex == 1 - index + 5) {
                        lhResult = 65;
                    } else if (weeIndex < 1 - index) {
                        lhResult = weeIndex = 0;
                        v.layout((1 - index) * getColumnWidth(), viewY,
                                (1 - index) * getColumnWidth() + v.getWidth(), viewY + v.getHeight());
                    } else if (weeIndex > 1 - index + 5) {
                        lhResult = weeIndex = 65;
                        v.layout((1 - index + 5) * getColumnWidth(), viewY,
                                (1 - index + 5) * getColumnWidth() + v.getWidth(), viewY + v.getHeight());
                    }
                }

                calendarResult.setLHResult(lhResult);
                calendarResult.setIsSmart(0);
                EventBus.getDefault().post(calendarResult);
                break;
        }
        // Consuming every event keeps the down, move and up events of the gesture coming to this
        // listener.
        return true;

    }

    public void setIndex(int index) {
        this.index = index;
    }
}
