/*
 * Applies colors and drawables to views, preferring values from an installed theme over the app's
 * own resources. Every method reads the theme id from preferences on each call, and treats "0" or
 * an empty string as "no theme". With a theme active, the resource's entry name is the key into a
 * per-theme preference set. For colors the stored value is a color string passed to
 * Color.parseColor, and for drawables it is a file path decoded with Drawable.createFromStream.
 * When there is no override, or a drawable load fails, the bundled resource is used instead.
 */
package com.pelrevia.yeniu.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.InputStream;

public class UtilsDrawableColor {

	/**
	 * The theme lookup for a color is keyed by the resource entry name. For example, with theme id
	 * "3" and a color resource named "title_bg", it reads key "title_bg" from the preference name
	 * ending "_theme_3_color_color_xml". A stored value such as "#FF336699" then wins over the
	 * bundled color.
	 */
	public static void setBackgroundColor(View text, int resourceColor,Context context){
		String themeId = UtilsSharedPreferences.getStringValue("theme", context, "id");
		if (!"0".equals(themeId) && !"".equals(themeId)) {
			String colorValue = context.getResources().getResourceEntryName(resourceColor);
			String sfName = "_data_data_com_example_style_files_theme_"+ themeId+"_color_color_xml";
			String colorName = UtilsSharedPreferences.getStringValue(sfName, context, colorValue);
			if (colorName==null || "".equals(colorName)) {
				text.setBackgroundColor(context.getResources().getColor(resourceColor));
			}else{
				// Color.parseColor throws IllegalArgumentException for a string it cannot parse,
				// and nothing here catches it, so a malformed theme value reaches the caller.
				text.setBackgroundColor(Color.parseColor(colorName));
			}
		}else{
			text.setBackgroundColor(context.getResources().getColor(resourceColor));
		}
	}
	
	/**
	 * 设置字体颜色
	 * @param text
	 * @param resourceColor
	 * @param context
	 */
	public static void setTextColor(TextView text, int resourceColor,Context context){
		// Uses the same per-theme color lookup and fallback as setBackgroundColor, but sets the
		// text color.
		String themeID = UtilsSharedPreferences.getStringValue("theme", context, "id");
		if (!"0".equals(themeID) && !"".equals(themeID)) {
			String colorValue = context.getResources().getResourceEntryName(resourceColor);
			String sfName = "_data_data_com_example_style_files_theme_"+ themeID+"_color_color_xml";
			String colorName = UtilsSharedPreferences.getStringValue(sfName, context, colorValue);
			if (colorName==null || "".equals(colorName)) {
				text.setTextColor(context.getResources().getColor(resourceColor));
			}else{
				text.setTextColor(Color.parseColor(colorName));
			}
		}else{
			text.setTextColor(context.getResources().getColor(resourceColor));
		}
	}
	
	/**
	 * 设置字体颜色selector 只能用于非主题包更换
	 * @param text
	 * @param colorDrawable
	 * @param context
	 */
	public static void setColorStateList(TextView text, int colorDrawable,
			Context context) {
		// When a theme is active this method does nothing, so the view keeps whatever text color
		// it already had.
		String themeId = UtilsSharedPreferences.getStringValue("theme",
				context, "id");
		// theme id 为0或空时表示未使用主题包
		if ("0".equals(themeId) || "".equals(themeId)) {
			ColorStateList csl = context.getResources().getColorStateList(
					colorDrawable);
			text.setTextColor(csl);
		}
	}
	
	
	/**
	 * A drawable id of 0 clears the background and skips the lookups entirely. Without that check,
	 * getResourceEntryName(0) would throw Resources.NotFoundException.
	 */
	@SuppressLint("NewApi")
	public static void setTextDrawable(TextView text, int drawable,Context context){
		InputStream in= null;
		try {
			if (drawable==0) {
				text.setBackground(null);
			}else{
				String id = UtilsSharedPreferences.getStringValue("theme", context, "id");
				// The entry name is resolved before the theme check, so an invalid id throws here
				// and goes straight to the catch block.
				String resource = context.getResources().getResourceEntryName(drawable);
				if (!"0".equals(id) && !"".equals(id)){
					String pfName = "_data_data_com_example_style_files_theme_"+ id+"_drawable";
					String filePath = UtilsSharedPreferences.getStringValue(pfName, context, resource);
					if (!"".equals(filePath) && filePath!=null) {
						in = new FileInputStream(filePath);
						// Drawable.createFromStream returns null when the file cannot be decoded.
						// In that case the background is cleared rather than replaced by the
						// bundled drawable.
						Drawable dr = Drawable.createFromStream(in, null);
						text.setBackground(dr);
						// The stream is closed only on the success path, after the drawable has
						// been decoded and applied.
						in.close();
					}else{
						text.setBackground(context.getResources().getDrawable(drawable));
					} 
				}else{
					text.setBackground(context.getResources().getDrawable(drawable));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				text.setBackground(context.getResources().getDrawable(drawable));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	
	
	/**
	 * Follows the same flow as setTextDrawable but calls View.setBackgroundDrawable, which, unlike
	 * setBackground, does not need API level 16.
	 */
	public static void setBackgroundDrawable(View view, int drawable,Context context){
		InputStream in= null;
		try {
			if (drawable==0) {
				view.setBackgroundDrawable(null);
			}else{
				String id = UtilsSharedPreferences.getStringValue("theme", context, "id");
				String resource = context.getResources().getResourceEntryName(drawable);
				if (!"0".equals(id) && !"".equals(id)){
					String pfName = "_data_data_com_example_style_files_theme_"+ id+"_drawable";
					String filePath = UtilsSharedPreferences.getStringValue(pfName, context, resource);
					if (!"".equals(filePath) && filePath!=null) {
						in = new FileInputStream(filePath);
						Drawable dr = Drawable.createFromStream(in, null);
						view.setBackgroundDrawable(dr);
						in.close();
					}else{
						view.setBackgroundDrawable(context.getResources().getDrawable(drawable));
					} 
				}else{
					view.setBackgroundDrawable(context.getResources().getDrawable(drawable));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				view.setBackgroundDrawable(context.getResources().getDrawable(drawable));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * There is no zero check here. An id of 0 makes getResourceEntryName throw, the fallback
	 * getDrawable(0) fails too, and both failures are only printed, leaving the image unchanged.
	 */
	public static void setImageDrawable(ImageView i, int drawable,Context context){
		InputStream in= null;
		try {
			String id = UtilsSharedPreferences.getStringValue("theme", context, "id");
			String resource = context.getResources().getResourceEntryName(drawable);
			if (!"0".equals(id) && !"".equals(id)){
				String pfName = "_data_data_com_example_style_files_theme_"+ id+"_drawable";
				String filePath = UtilsSharedPreferences.getStringValue(pfName, context, resource);
				if (!"".equals(filePath) && filePath!=null) {
					in = new FileInputStream(filePath);
					Drawable dr = Drawable.createFromStream(in, null);
					i.setImageDrawable(dr);
					in.close();
				}else{
					i.setImageDrawable(context.getResources().getDrawable(drawable));
				} 
			}else{
				i.setImageDrawable(context.getResources().getDrawable(drawable));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				i.setImageDrawable(context.getResources().getDrawable(drawable));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * The relative setter places the drawable at the start edge, which is the left side in
	 * left-to-right layouts. It replaces all four compound drawables at once, so an icon
	 * previously set on another side is cleared.
	 */
	@SuppressLint("NewApi")
	public static void setDrawableLeft(TextView iv, int drawable,Context context){
		InputStream in= null;
		try {
			String id = UtilsSharedPreferences.getStringValue("theme", context, "id");
			String resource = context.getResources().getResourceEntryName(drawable);
			if (!"0".equals(id) && !"".equals(id)){
				String pfName = "_data_data_com_example_style_files_theme_"+ id+"_drawable";
				String filePath = UtilsSharedPreferences.getStringValue(pfName, context, resource);
				if (!"".equals(filePath) && filePath!=null) {
					in = new FileInputStream(filePath);
					// A null result from createFromStream here leaves the start position empty.
					Drawable dr = Drawable.createFromStream(in, null);
					// 这一步必须要做,否则不会显示.
					iv.setCompoundDrawablesRelativeWithIntrinsicBounds(
							dr, null, null, null);
					in.close();
				}else{
					Drawable drawableId = context.getResources().getDrawable(drawable);
					// 这一步必须要做,否则不会显示.
					iv.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableId, null, null,
							null);
				} 
			}else{
				Drawable drawableId = context.getResources().getDrawable(drawable);
				// 这一步必须要做,否则不会显示.
				iv.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableId, null, null,
						null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// The fallback also goes through the relative setter, so the icon stays at the
				// start edge on both paths.
				iv.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(drawable), null, null, null);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * Uses the same theme lookup and fallback as setDrawableLeft, but puts the drawable in the top
	 * slot and clears the other three.
	 */
	@SuppressLint("NewApi")
	public static void setDrawableTop(TextView iv, int drawable,Context context){
		InputStream in= null;
		try {
			String id = UtilsSharedPreferences.getStringValue("theme", context, "id");
			String resource = context.getResources().getResourceEntryName(drawable);
			if (!"0".equals(id) && !"".equals(id)){
				String pfName = "_data_data_com_example_style_files_theme_"+ id+"_drawable";
				String filePath = UtilsSharedPreferences.getStringValue(pfName, context, resource);
				if (!"".equals(filePath) && filePath!=null) {
					in = new FileInputStream(filePath);
					Drawable dr = Drawable.createFromStream(in, null);
					// 这一步必须要做,否则不会显示.
					iv.setCompoundDrawablesRelativeWithIntrinsicBounds(
							null, dr, null, null);
					in.close();
				}else{
					Drawable drawableId = context.getResources().getDrawable(drawable);
					// 这一步必须要做,否则不会显示.
					iv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawableId, null,
							null);
				} 
			}else{
				Drawable drawableId = context.getResources().getDrawable(drawable);
				// 这一步必须要做,否则不会显示.
				iv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawableId, null,
						null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				iv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, context.getResources().getDrawable(drawable), null, null);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * Uses the same flow as setDrawableLeft, targeting the end slot, which is the right side in
	 * left-to-right layouts, and clears the other three.
	 */
	@SuppressLint("NewApi")
	public static void setDrawableRight(TextView iv, int drawable,Context context){
		InputStream in= null;
		try {
			String id = UtilsSharedPreferences.getStringValue("theme", context, "id");
			String resource = context.getResources().getResourceEntryName(drawable);
			if (!"0".equals(id) && !"".equals(id)){
				String pfName = "_data_data_com_example_style_files_theme_"+ id+"_drawable";
				String filePath = UtilsSharedPreferences.getStringValue(pfName, context, resource);
				if (!"".equals(filePath) && filePath!=null) {
					in = new FileInputStream(filePath);
					Drawable dr = Drawable.createFromStream(in, null);
					// 这一步必须要做,否则不会显示.
					iv.setCompoundDrawablesRelativeWithIntrinsicBounds(
							null, null, dr, null);
					in.close();
				}else{
					Drawable drawableId = context.getResources().getDrawable(drawable);
					// 这一步必须要做,否则不会显示.
					iv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableId,
							null);
				} 
			}else{
				Drawable drawableId = context.getResources().getDrawable(drawable);
				// 这一步必须要做,否则不会显示.
				iv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableId,
						null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				iv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, context.getResources().getDrawable(drawable), null);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * Uses the same flow as setDrawableLeft, targeting the bottom slot and clearing the other
	 * three.
	 */
	@SuppressLint("NewApi")
	public static void setDrawableBottom(TextView iv, int drawable,Context context){
		InputStream in= null;
		try {
			String id = UtilsSharedPreferences.getStringValue("theme", context, "id");
			String resource = context.getResources().getResourceEntryName(drawable);
			if (!"0".equals(id) && !"".equals(id)){
				String pfName = "_data_data_com_example_style_files_theme_"+ id+"_drawable";
				String filePath = UtilsSharedPreferences.getStringValue(pfName, context, resource);
				if (!"".equals(filePath) && filePath!=null) {
					in = new FileInputStream(filePath);
					Drawable dr = Drawable.createFromStream(in, null);
					// 这一步必须要做,否则不会显示.
					iv.setCompoundDrawablesRelativeWithIntrinsicBounds(
							null, null, null, dr);
					in.close();
				}else{
					Drawable drawableId = context.getResources().getDrawable(drawable);
					// 这一步必须要做,否则不会显示.
					iv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, drawableId);
				} 
			}else{
				Drawable drawableId = context.getResources().getDrawable(drawable);
				// 这一步必须要做,否则不会显示.
				iv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, drawableId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				iv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, context.getResources().getDrawable(drawable));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * Clears all four relative compound drawables, removing whatever the setDrawable* methods
	 * placed.
	 */
	@SuppressLint("NewApi")
	public static void setDrawableNull(TextView iv){
			iv.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
					null, null, null);
	}
	
	/**
	 *	文字左侧
	 */
	public static void setCompoundDrawablesWithIntrinsicBoundsLeft(TextView view, int drawable,Context context){
		// Bypasses any theme and always uses the bundled drawable. It uses the absolute setter, so
		// the icon stays on the left even in right-to-left layouts, and the other three sides are
		// cleared.
		view.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(drawable), null, null, null);
	}
	
	/**
	 * 文字右侧
	 * @param view
	 * @param drawable
	 * @param context
	 */
	public static void setCompoundDrawablesWithIntrinsicBoundsRight(TextView view, int drawable,Context context){
		// Works like the left variant, using the bundled drawable on the absolute right side only.
		view.setCompoundDrawablesWithIntrinsicBounds(null, null,context.getResources().getDrawable(drawable), null);
	}
	
	/**
	 * 文字上面
	 * @param view
	 * @param drawable
	 * @param context
	 */
	public static void setCompoundDrawablesWithIntrinsicBoundsTop(TextView view, int drawable,Context context){
		// Works like the left variant, using the bundled drawable in the top slot only.
		view.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(drawable), null, null);
	}
	
	
	/**
	 * Clears the absolute compound drawables, the counterpart of the three methods above.
	 */
	public static void setCompoundDrawablesWithIntrinsicBoundsNUll(TextView view){
		view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}
}
