/*
 * Wraps a single descrip string with a getter and setter.
 */
package com.pelrevia.yeniu.bean;

public class QuantizeStrategy {

	private String descrip;

	public String getDescrip() {
		return descrip;
	}

	public void setDescrip(String descrip) {
		this.descrip = descrip;
	}

}
