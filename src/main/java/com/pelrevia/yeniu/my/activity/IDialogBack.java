/*
 * A callback that hands its implementer a text value together with an integer position.
 */
package com.pelrevia.yeniu.my.activity;

public interface IDialogBack {
	void onBack(String content , int position);
}
