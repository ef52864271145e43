/*
 * Callback contract with one method, onRefreshing, for triggering a refresh.
 */
package com.pelrevia.yeniu.selection.activity;

public interface IRefresh {

	public void onRefreshing();
}
