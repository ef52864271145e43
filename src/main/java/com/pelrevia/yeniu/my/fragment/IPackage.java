package com.pelrevia.yeniu.my.fragment;

/**
 * 
 * @ClassName: IPackage 
 * @Description: 小卡片上功能的接口
 *
 */

public interface IPackage {
	
	/**
	 * 
	 * @Title: deleteMessage 
	 * @Description: 吐丝提示是否删除
	 */
	void deleteMessage(int index, boolean isDelete);
	
}
