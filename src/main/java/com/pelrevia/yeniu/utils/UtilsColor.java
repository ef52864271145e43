/*
 * Declares a class with no members, fields or behavior.
 */
package com.pelrevia.yeniu.utils;

public class UtilsColor {
}
