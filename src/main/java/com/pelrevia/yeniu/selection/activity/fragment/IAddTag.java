/*
 * Lets a host ask a fragment to rebuild its tag display.
 */
package com.pelrevia.yeniu.selection.activity.fragment;

/**
 *
 * 功能：添加标签
 * 
 */
public interface IAddTag {
	void addTag(boolean isAttr);
}
