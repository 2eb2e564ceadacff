/*
 * Plain settings holder for one swipe menu entry: title, icon, background, colour, size, width and
 * id. The int overloads turn resource ids into drawables or strings through the context passed to
 * the constructor, writing the same fields as the direct setters, so whichever call comes last
 * wins.
 */
package com.jalnolor.shecare.common.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * @Title: com.jalnolor.shecare.common.swipemenulistview
 */
public class SwipeMenuItem {

    /**
     * Numeric fields stay 0 and object fields null until their setter is called.
     */
    private int id;
    private String title;
    private Drawable icon;
    private Drawable background;
    private int titleColor;
    private int titleSize;
    private int width;
    private Context context;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Drawable getBackground() {
        return background;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getWidth() {
        return width;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setBackground(int background) {
        // Resolves the id with Resources.getDrawable, so an unknown id throws
        // Resources.NotFoundException.
        this.background = context.getResources().getDrawable(background);
    }

    public void setIcon(int icon) {
        this.icon = context.getResources().getDrawable(icon);
    }

    public void setTitle(int resId) {
        // Delegates to setTitle(String) after looking up the string resource.
        setTitle(context.getString(resId));
    }

}
