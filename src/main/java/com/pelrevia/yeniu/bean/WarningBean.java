/*
 * Declares an empty class with no fields or methods.
 */
package com.pelrevia.yeniu.bean;

public class WarningBean {
}
