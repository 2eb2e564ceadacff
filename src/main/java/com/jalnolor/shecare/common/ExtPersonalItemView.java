/*
 * Row view whose title, description and arrow children are found by id once inflation finishes;
 * setContent fills the two texts and sends clicks anywhere on the row to a single-method listener.
 */
package com.jalnolor.shecare.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalnolor.shecare.R;

public class ExtPersonalItemView extends LinearLayout {

    private TextView titleView;
    private TextView descView;
    private Button arrowButton;

    public ExtPersonalItemView(Context context) {
        super(context);
    }

    public ExtPersonalItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtPersonalItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Returns null until onFinishInflate has run, or when the layout has no title child.
     */
    public TextView getTitle(){
        return titleView;
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so until then, or when an id is absent, each setter
        // silently skips the missing view.
        titleView = findViewById(R.id.title);
        descView = findViewById(R.id.desc);
        arrowButton = findViewById(R.id.arrow);
    }
    /**
     * Replaces any earlier click listener on the row; with a null listener the row stays clickable
     * but does nothing.
     */
    public void setContent(CharSequence title,CharSequence desc,final OnItemClickListener listener){
        if(titleView != null){
            titleView.setText(title);
        }
        if(descView != null){
            descView.setText(desc);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.click();
                }
            }
        });
    }
    public void setDesc(String str){
        if(descView != null){
            descView.setText(str);
        }
    }
    public void setTitle(String string){
        if(titleView != null){
            titleView.setText(string);
        }
    }

    public interface OnItemClickListener{
        void click();
    }
}
