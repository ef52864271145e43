/*
 * An empty class with no fields, methods or superclass.
 */
package com.pelrevia.yeniu.my.activity;

public class RegisterActivity  {

}
