package com.pelrevia.yeniu.bean;

/**
 * 暂时无用的类
 */
public class Suibian2<T> {
	


}
