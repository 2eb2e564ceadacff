/*
 * Holds one chosen date as a string, given at construction and replaceable later, with no format
 * check.
 */
package com.jalnolor.shecare.common.bean;

public class DateSelection {
    private String chooseDate;

    public DateSelection(String chooseDate) {
        this.chooseDate = chooseDate;
    }

    public String getChooseDate() {
        return chooseDate;
    }

    public void setChooseDate(String chooseDate) {
        this.chooseDate = chooseDate;
    }
}
