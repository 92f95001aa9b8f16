/*
 * Helpers that join the labels or tags of the checked boxes in a list into one comma-separated
 * string.
 */
package com.dornevio.customer.pec.http.util;

import android.widget.CheckBox;

import java.util.List;

/**
 * 共用帮助类
 * 
 */
public class Utils {
	
	/**
	 * 获取checkBox选中
	 */
	public static String getIsChecked(List<CheckBox> checkBoxs){
		String strName = "";
		for (int i = 0; i < checkBoxs.size(); i++) {
			CheckBox checkBox = checkBoxs.get(i);
			if (checkBox.isChecked()) {
				// Each checked box adds its text and a comma, so boxes A and C checked give
				// "A,C,", and none checked give an empty string.
				strName += checkBox.getText()+",";
			}
		}
		
		return strName;
	}
	
	/**
	 * 获取checkBox选上number
	 */
	public static String getIsCkeckedNumber(List<CheckBox> checkBoxs){
		String number = "";
		for (int i = 0; i < checkBoxs.size(); i++) {
			CheckBox checkBox = checkBoxs.get(i);
			if (checkBox.isChecked()) {
				number += (String) checkBox.getTag()+",";
			}
		}
		
		return number;
	}
}
