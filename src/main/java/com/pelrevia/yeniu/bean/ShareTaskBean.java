/*
 * Adds isChecked and setChecked names over the inherited ischecked flag, so both spellings read
 * and write the same value.
 */
package com.pelrevia.yeniu.bean;

/**
 * 分享任务中可选的锦囊, 即一个锦囊加上列表里的选中状态
 * 选中状态就是锦囊自己的 ischecked.
 */
public class ShareTaskBean extends SharesBean {

	private static final long serialVersionUID = 1L;

	public boolean isChecked() {
		return getIschecked();
	}

	public void setChecked(boolean checked) {
		setIschecked(checked);
	}
}
