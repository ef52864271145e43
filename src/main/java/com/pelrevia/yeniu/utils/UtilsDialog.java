/*
 * Shares one builder, view and dialog across all callers through static fields. getInstance
 * replaces the builder and inflated layout, so it must come before getBuilder, getDialogView or
 * showDialog. showDialog creates the dialog that dissmiss later cancels.
 */
package com.pelrevia.yeniu.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class UtilsDialog {
	
	private static AlertDialog dialog;
	private static AlertDialog.Builder mBuilder;
	private static View mView;
	private static final UtilsDialog instance = new UtilsDialog();
	
	public static UtilsDialog getInstance(int layout, Context mContext){
		mBuilder = new AlertDialog.Builder(mContext);
		mView = View.inflate(mContext, layout, null);
		mBuilder.setView(mView);
		return instance;
	}
	
	public AlertDialog.Builder getBuilder(){
		return mBuilder;
	}
	
	public View getDialogView(){
		return mView;
	}
	
	public void showDialog(){
		dialog = mBuilder.create();
		dialog.show();
	}
	
	public void dissmiss(){
		dialog.cancel();
	}
	
}
