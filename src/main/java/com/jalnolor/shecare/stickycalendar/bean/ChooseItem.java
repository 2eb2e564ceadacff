/*
 * A list entry with an int image value, a title, an int choose value and a hasML flag, built by
 * one of three constructors.
 */
package com.jalnolor.shecare.stickycalendar.bean;

public class ChooseItem {
    private int img;
    private String title;
    private int choose;

    public ChooseItem(int img, String title, int choose) {
        this.img = img;
        this.title = title;
        this.choose = choose;
    }

    public int getChoose() {
        return choose;
    }

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * hasML has no setter, so it is true only when the (title, choose, hasML) constructor receives
     * true.
     */
    private boolean hasML;

    public ChooseItem(String title, int choose) {
        this.img = img;
        this.title = title;
        this.choose = choose;
    }

    public boolean isHasML(){
        return hasML;
    }

    /**
     * img is not set here, so it keeps its default of 0.
     */
    public ChooseItem(String title, int choose, boolean hasML) {
        this.hasML=hasML;
        this.title = title;
        this.choose = choose;
    }
}
