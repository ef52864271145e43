/*
 * Shared integer constants; THREE holds 4, not 3, and REFRESH_DAY_K holds 3.
 */
package com.pelrevia.yeniu.common;

public class Const {
    public final static int ONE=1;
    public final static int TWO=2;
    public final static int THREE=4;
    public final static int REFRESH_DAY_K=3;
}
