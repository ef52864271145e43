/*
 * Declares toast display by either literal text or a string resource id.
 */
package com.pelrevia.yeniu.common;

public interface IToast {
    public void toast(String text);
    public void toast(int textResId);
}
