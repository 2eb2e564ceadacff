/*
 * Nests temperature readings three levels deep. The request holds an auth token and a list of
 * records; each record names a baby, a record date and an rid, and holds its own list of timed
 * readings. The lists start as null and are stored by reference.
 */
package com.jalnolor.shecare.http.postreq;

import java.util.List;

public class BabyTempValReq {
    private String authToken;
    private List<RecordsBean> records;

    public String getAuthToken() {
        return this.authToken;
    }

    public List<RecordsBean> getRecords() {
        return this.records;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public static class RecordsBean {
        private String babyId;
        /**
         * recordDate and each reading's temperatureDate are longs with no unit fixed here, and
         * nothing checks that a reading's time falls within its record's date.
         */
        private long recordDate;
        private String rid;
        private List<TemperaturesBean> temperatures;

        public String getBabyId() {
            return this.babyId;
        }

        public long getRecordDate() {
            return this.recordDate;
        }

        public String getRid() {
            return this.rid;
        }

        public List<TemperaturesBean> getTemperatures() {
            return this.temperatures;
        }

        public void setBabyId(String babyId) {
            this.babyId = babyId;
        }

        public void setRecordDate(long recordDate) {
            this.recordDate = recordDate;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public void setTemperatures(List<TemperaturesBean> temperatures) {
            this.temperatures = temperatures;
        }

        public static class TemperaturesBean {
            /**
             * The reading is text, not a number, so its decimal format is left to the caller;
             * nothing here converts it or checks its range.
             */
            private String temperature;
            private long temperatureDate;

            public String getTemperature() {
                return this.temperature;
            }

            public long getTemperatureDate() {
                return this.temperatureDate;
            }

            public void setTemperature(String temperature) {
                this.temperature = temperature;
            }

            public void setTemperatureDate(long temperatureDate) {
                this.temperatureDate = temperatureDate;
            }
        }
    }
}
