package com.umeng.update;

/**
 * Stand-in for Umeng update's dialog button listener (com.umeng.update): the button the user
 * pressed on the update dialog.
 */
public interface UmengDialogButtonListener {
	void onClick(int status);
}
