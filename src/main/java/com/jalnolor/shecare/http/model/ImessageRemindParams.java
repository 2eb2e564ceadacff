/*
 * Pairs a type string with a value typed as Object. Nested inside is ValueBean, which holds a
 * today-temperature string and a list of TempsBean readings, each a bbt double with a long date.
 * It does not extend BaseModel.
 */
package com.jalnolor.shecare.http.model;

import java.util.List;

public class ImessageRemindParams {

    private String type;
    /**
     * Typed as Object, so no class fixes what it holds. A reader must check or convert it before
     * use, and nothing in this class links it to ValueBean.
     */
    private Object value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * Holds todayTempStr next to the temps list. Both stay null until set, and setTemps keeps the
     * caller's list without copying it.
     */
    public static class ValueBean {

        private String todayTempStr;
        private List<TempsBean> temps;

        public String getTodayTempStr() {
            return todayTempStr;
        }

        public void setTodayTempStr(String todayTempStr) {
            this.todayTempStr = todayTempStr;
        }

        public List<TempsBean> getTemps() {
            return temps;
        }

        public void setTemps(List<TempsBean> temps) {
            this.temps = temps;
        }

        /**
         * bbt is a double and date is a long. Both read 0 until set, so an unset reading looks
         * like a real 0.
         */
        public static class TempsBean {

            private double bbt;
            private long date;

            public double getBbt() {
                return bbt;
            }

            public void setBbt(double bbt) {
                this.bbt = bbt;
            }

            public long getDate() {
                return date;
            }

            public void setDate(long date) {
                this.date = date;
            }
        }
    }
}
