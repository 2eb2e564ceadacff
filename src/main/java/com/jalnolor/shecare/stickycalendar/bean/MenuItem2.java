/*
 * Describes a menu row by an int image value, a title, an int rightType, a typeContent string and
 * a checked flag. The four constructors cover the combinations of these values. None of them
 * leaves typeContent null: the two that take it fall back to the empty string for null or empty
 * text, and the others keep the field's empty initializer.
 */
package com.jalnolor.shecare.stickycalendar.bean;

import android.text.TextUtils;

public class MenuItem2 {
    private int img;
    private String title;
    private int rightType;

    public int getImg() {
        return img;
    }

    public int getRightType() {
        return rightType;
    }

    public String getTitle() {
        return title;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setRightType(int rightType) {
        this.rightType = rightType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * checked has a getter but no setter, so only the constructors that take a boolean can make it
     * true.
     */
    private boolean checked;

    public MenuItem2(int img, String title, int rightType) {
        this.img = img;
        this.title = title;
        this.rightType = rightType;
    }

    public MenuItem2(int img, String title, int rightType, boolean checked) {
        this.img = img;
        this.title = title;
        this.rightType = rightType;
        this.checked = checked;
    }

    public String getTypeContent() {
        return typeContent;
    }

    /**
     * Starts as the empty string so getTypeContent returns "" rather than null when no text is
     * given. setTypeContent stores whatever it receives, with no such fallback.
     */
    private String typeContent = "";

    public void setTypeContent(String typeContent) {
        this.typeContent = typeContent;
    }

    public MenuItem2(int img, String title, int rightType, String typeContent) {
        this.typeContent = "";
        this.img = img;
        this.title = title;
        this.rightType = rightType;
        // TextUtils.isEmpty is true for both null and "", so passing null here keeps typeContent
        // as "".
        if (!TextUtils.isEmpty(typeContent)) {
            this.typeContent = typeContent;
        }
    }

    public MenuItem2(int img, String title, int rightType, String typeContent, boolean checked) {
        this.typeContent = "";
        this.img = img;
        this.title = title;
        this.rightType = rightType;
        if (!TextUtils.isEmpty(typeContent)) {
            this.typeContent = typeContent;
        }
        this.checked = checked;
    }

    public boolean isChecked() {
        return this.checked;
    }
}
