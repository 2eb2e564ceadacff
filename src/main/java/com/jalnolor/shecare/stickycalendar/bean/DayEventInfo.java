/*
 * Pairs a day string with an event state string and a selected flag. The flag is read and written
 * only through isFuck and setFuck.
 */
package com.jalnolor.shecare.stickycalendar.bean;

public class DayEventInfo {

    private String eventDay;
    private String state;
    private boolean selected;

    public DayEventInfo(String eventDay, String state, boolean selected) {
        this.eventDay = eventDay;
        this.state = state;
        this.selected = selected;
    }

    public String getEventDay() {
        return eventDay;
    }

    public String getState() {
        return state;
    }

    /**
     * Returns the selected value given to the constructor or the last value passed to setFuck.
     */
    public boolean isFuck() {
        return selected;
    }

    public void setEventDay(String eventDay) {
        this.eventDay = eventDay;
    }

    public void setFuck(boolean selected) {
        this.selected = selected;
    }

    public void setState(String state) {
        this.state = state;
    }
}
