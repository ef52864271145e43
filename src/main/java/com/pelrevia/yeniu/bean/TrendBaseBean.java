/*
 * Plain data holder with seven string properties, each read or written directly by its getter and
 * setter. Nothing here parses, checks or converts values, so numeric-looking values such as slope
 * stay as text until a caller converts them. An unset property reads as null.
 */
package com.pelrevia.yeniu.bean;

public class TrendBaseBean {

    private String slope;
    private String oldRange;
    private String trend;
    /**
     * A separate property from trend: each setter writes only its own field.
     */
    private String trend1;
    private String preRange;
    private String preData;
    private String oldData;

    public String getSlope() {
        return slope;
    }

    public void setSlope(String slope) {
        this.slope = slope;
    }

    public String getOldRange() {
        return oldRange;
    }

    public void setOldRange(String oldRange) {
        this.oldRange = oldRange;
    }

    public String getTrend() {
        return trend;
    }

    public void setTrend(String trend) {
        this.trend = trend;
    }

    public String getTrend1() {
        return trend1;
    }

    public void setTrend1(String trend1) {
        this.trend1 = trend1;
    }

    public String getPreRange() {
        return preRange;
    }

    public void setPreRange(String preRange) {
        this.preRange = preRange;
    }

    public String getPreData() {
        return preData;
    }

    public void setPreData(String preData) {
        this.preData = preData;
    }

    public String getOldData() {
        return oldData;
    }

    public void setOldData(String oldData) {
        this.oldData = oldData;
    }
}
