/*
 * Row layout for a single task: an icon, text lines, an optional function icon, and on the right
 * either a state image or a result text. The child views are looked up in onFinishInflate. Before
 * that, every setter that null-checks its target does nothing and the string getters return "".
 * Taps are forwarded through TaskFunctionListener, whose single method serves the function icon,
 * the state image and the result text alike.
 */
package com.jalnolor.shecare.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.jalnolor.shecare.base.R;

public class TaskView extends RelativeLayout {

    /**
     * Found in onFinishInflate; taskState can later be replaced through setTaskState.
     */
    private ImageView taskIcon, taskFunctionIcon, taskState;
    private TextView taskContent, taskSubContent, taskResult;
    private LinearLayout taskLayout;
    public TaskView(Context context) {
        super(context);
    }

    public TaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the text shown, or "" when the view has not been found.
     */
    public String getTaskContent() {
        if (taskContent != null){
            return taskContent.getText().toString();
        }
        return "";
    }

    /**
     * Exposed so callers can act on the whole row container directly.
     */
    public View getTaskLayout() {
        return taskLayout;
    }

    public String getTaskResult() {
        if (taskResult != null){
            return taskResult.getText().toString();
        }
        return "";
    }

    public View getTaskState() {
        return taskState;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        taskLayout = findViewById(R.id.taskLayout);
        taskIcon = findViewById(R.id.taskIcon);
        taskContent = findViewById(R.id.taskContent);
        taskSubContent = findViewById(R.id.taskSubContent);
        taskFunctionIcon = findViewById(R.id.taskFunctionIcon);
        taskState = findViewById(R.id.taskState);
        taskResult = findViewById(R.id.taskResult);
    }

    public void setTaskContent(String content){
        if (taskContent != null) {
            taskContent.setText(content);
        }
    }

    public void setTaskFunctionClick(final TaskFunctionListener listener) {
        if (taskFunctionIcon != null){
            taskFunctionIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.clickFunctionIcon();
                    }
                }
            });
        }
    }

    /**
     * Also makes the icon visible, so the icon appears only once a caller supplies an image.
     */
    public void setTaskFunctionIcon(int taskFunctionIconRes) {
        if (taskFunctionIcon != null){
            taskFunctionIcon.setImageResource(taskFunctionIconRes);
            taskFunctionIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * Glide loads the image at width by height pixels; the icon is shown right away, before the
     * load finishes.
     */
    public void setTaskFunctionIcon(int width,int height,String image){
        if (taskFunctionIcon != null){
            Glide.with(getContext())
                    .load(image)
                    .override(width,height)
                    .into(taskFunctionIcon);
            taskFunctionIcon.setVisibility(VISIBLE);
        }
    }

    public void setTaskIcon(int taskIconRes) {
        if (taskIcon != null) {
            taskIcon.setImageResource(taskIconRes);
        }
    }

    /**
     * Shows either the result or the state image, never both. Non-empty text hides the state image
     * and shows the text, while null or empty text shows the state image, hides the result and
     * clears it.
     */
    public void setTaskResult(String taskResultString, final TaskFunctionListener listener) {
        if (taskResult == null){
            return;
        }
        if(!TextUtils.isEmpty(taskResultString)){
            taskState.setVisibility(GONE);
            taskResult.setVisibility(VISIBLE);
            taskResult.setText(taskResultString);
        }else{
            taskState.setVisibility(VISIBLE);
            taskResult.setVisibility(GONE);
            taskResult.setText("");
        }
        // Registered on every call, replacing any earlier handler on the result text.
        taskResult.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.clickFunctionIcon();
                }else{
                    // With no listener, a tap on the result becomes a click on the whole TaskView
                    // through callOnClick, which runs the row's own OnClickListener if one is set.
                    callOnClick();
                }
            }
        });
    }

    /**
     * Unlike the two-argument form, this keeps the state image visible in both cases and shows the
     * result text beside it only when the text is non-empty.
     */
    public void setTaskResult(String taskResultString,final TaskFunctionListener stateListener,final TaskFunctionListener resultListener){
        if (taskResult == null){
            return;
        }
        if(!TextUtils.isEmpty(taskResultString)){
            taskState.setVisibility(VISIBLE);
            taskResult.setVisibility(VISIBLE);
            taskResult.setText(taskResultString);
        }else{
            taskState.setVisibility(VISIBLE);
            taskResult.setVisibility(GONE);
            taskResult.setText("");
        }
        // A null listener leaves any handler registered earlier in place rather than clearing it.
        if (stateListener != null) {
            taskState.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    stateListener.clickFunctionIcon();
                }
            });
        }

        if (resultListener != null) {
            taskResult.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    resultListener.clickFunctionIcon();
                }
            });
        }
    }

    /**
     * Replaces the view that later state calls act on; the old view stays in the layout.
     */
    public void setTaskState(ImageView taskState) {
        this.taskState = taskState;
    }

    public void setTaskStateClick(final TaskFunctionListener listener) {
        if (taskState != null){
            taskState.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.clickFunctionIcon();
                    }
                }
            });
        }
    }

    public void setTaskStateIcon(int taskStateRes) {
        if (taskState != null) {
            taskState.setImageResource(taskStateRes);
        }
    }

    /**
     * Also makes the sub line visible, so it appears only once a caller supplies text.
     */
    public void setTaskSubContent(String subContent) {
        if (taskSubContent != null) {
            taskSubContent.setText(subContent);
            taskSubContent.setVisibility(VISIBLE);
        }
    }

    public interface TaskFunctionListener {
        void clickFunctionIcon();
    }
}
