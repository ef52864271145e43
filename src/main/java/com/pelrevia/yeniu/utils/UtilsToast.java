/*
 * Shows short Toasts from a string resource id, from literal text, or from a numeric code looked
 * up in a message table. The table is loaded once from the R.array.msgs resource.
 */
package com.pelrevia.yeniu.utils;

import android.content.Context;
import android.widget.Toast;

import com.pelrevia.yeniu.R;

import java.util.HashMap;
import java.util.Map;

public class UtilsToast {
	public static void toast(int meg,Context context){
		Toast.makeText(context, meg, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 显示msg信息
	 * @param meg
	 * @param context
	 */
	public static void toast(String meg,Context context){
		Toast.makeText(context, meg, Toast.LENGTH_SHORT).show();
	}
	private static Map<String, String> msgs=new HashMap<String, String>();
	/**
	 * 显示msg信息
	 * @param code
	 * @param context
	 */
	public static void toast(Integer code,Context context){
		String value="";
		if(msgs.size()==0){
			String ms[]=context.getResources().getStringArray(R.array.msgs);
			for (String string : ms) {
				// Each entry is split on "|" into code and text, so "101|text" maps "101" to
				// "text"; the static table fills on first use and is kept afterward.
				msgs.put(string.split("[|]")[0], string.split("[|]")[1]);
			}
		}
		// Code 0 shows nothing; an unknown code or an empty entry shows 操作失败: followed by the
		// code.
		if(code!=0){
			if(msgs.get(code+"")!=null&&!""	.equals(msgs.get(code+"")))
				value=msgs.get(code+"");
			else value="操作失败:"+code;
			Toast.makeText(context, value, Toast.LENGTH_SHORT).show();
		}
	}
}
