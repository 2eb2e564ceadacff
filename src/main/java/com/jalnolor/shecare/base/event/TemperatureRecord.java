/*
 * Temperature reading held as strings plus a long measure time, built by one of two constructors
 * that fill different fields; the rest can be filled later through setters.
 */
package com.jalnolor.shecare.base.event;

public class TemperatureRecord {
    private String temperature;

    private String temperatureId;

    private String date;

    private long measureTime;

    public String getDate() {
        return date;
    }

    public long getMeasureTime() {
        return measureTime;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getTemperatureId() {
        return temperatureId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMeasureTime(long measureTime) {
        this.measureTime = measureTime;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setTemperatureId(String temperatureId) {
        this.temperatureId = temperatureId;
    }

    /**
     * Sets temperature and date only; temperatureId stays null and measureTime stays 0 until their
     * setters run.
     */
    public TemperatureRecord(String temperature, String date) {
        this.temperature = temperature;
        this.date = date;
    }

    /**
     * Sets temperature, id and measureTime; date stays null until setDate is called.
     */
    public TemperatureRecord(String temperature, String temperatureId, long measureTime) {
        this.temperature = temperature;
        this.temperatureId = temperatureId;
        this.measureTime = measureTime;
    }

}
