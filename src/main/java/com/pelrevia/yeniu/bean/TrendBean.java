/*
 * Holds one value and one date as strings; the accessor names keep the lowercase n right after get
 * and set.
 */
package com.pelrevia.yeniu.bean;

public class TrendBean {

    private String nValue;
    private String nDate;

    public String getnValue() {
        return nValue;
    }

    public void setnValue(String nValue) {
        this.nValue = nValue;
    }

    public String getnDate() {
        return nDate;
    }

    public void setnDate(String nDate) {
        this.nDate = nDate;
    }
}
