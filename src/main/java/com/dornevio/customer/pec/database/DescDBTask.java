/*
 * Keeps one hospital-description record per userId in desc_table, using the same pattern as
 * AccountDBTask: count the matches, then update or insert. It reuses AccountDBTask's DBResult.
 * getDesc maps the first match onto a new DescBean, and removeDesc deletes by userId.
 */
package com.dornevio.customer.pec.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornevio.customer.pec.bean.DescBean;

public class DescDBTask {
	private DescDBTask() {
	}

	private static SQLiteDatabase getWsd() {
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		return databaseHelper.getWritableDatabase();
	}

	private static SQLiteDatabase getRsd() {
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		return databaseHelper.getReadableDatabase();
	}

	// add or update
	public static AccountDBTask.DBResult addOrUpdateDesc(DescBean desc) {
		// All these columns are written every time, so a null getter result clears the stored
		// column on update.
		ContentValues cv = new ContentValues();
		cv.put("hospitalIntroduced", desc.getHospitalIntroduced());
		cv.put("logoImgPath", desc.getLogoImgPath());
		cv.put("serviceIntroduction", desc.getServiceIntroduction());
		cv.put("versionCode", desc.getVersionCode());
		cv.put("versionUpLogoImgPath", desc.getVersionUpLogoImgPath());
		cv.put("welcomeImgPath", desc.getWelcomeImgPath());
		cv.put("userId", desc.getUserId());
		cv.put("departmentName", desc.getDepartmentName());

		Cursor c = getWsd().query("desc_table", null, "userId=?",
				new String[] { desc.getUserId() }, null, null, null);
		// A null cursor counts as no match and leads to an insert.
		boolean exists = c != null && c.getCount() > 0;
		if (c != null) {
			c.close();
		}
		// 已经存在数据
		if (exists) {
			String[] args = { desc.getUserId() };
			long row = 0;
			row = getWsd().update("desc_table", cv, "userId=?", args);
			if (-1 == row) {
				return AccountDBTask.DBResult.operate_fail;
			} else {
				return AccountDBTask.DBResult.update_successfully;
			}
		} else {
			long row;
			row = getWsd().insert("desc_table", "userId", cv);
			if (-1 == row) {
				return AccountDBTask.DBResult.operate_fail;
			} else {
				return AccountDBTask.DBResult.add_successfuly;
			}
		}
	}

	public static DescBean getDesc(String userId) {
		String sql = "select * from desc_table where userId = ?;";
		DescBean desc = null;
		// A null userId becomes the text "null" through String.valueOf.
		Cursor c = getRsd().rawQuery(sql, new String[] { String.valueOf(userId) });
		// Only the first match is mapped, and null is returned when there is none. The userId
		// column is not read back into the bean.
		if (c.moveToNext()) {
			desc = new DescBean();
			int colid = c.getColumnIndex("hospitalIntroduced");
			desc.setHospitalIntroduced(c.getString(colid));
			colid = c.getColumnIndex("logoImgPath");
			desc.setLogoImgPath(c.getString(colid));
			colid = c.getColumnIndex("serviceIntroduction");
			desc.setServiceIntroduction(c.getString(colid));
			colid = c.getColumnIndex("versionCode");
			desc.setVersionCode(c.getString(colid));
			colid = c.getColumnIndex("versionUpLogoImgPath");
			desc.setVersionUpLogoImgPath(c.getString(colid));
			colid = c.getColumnIndex("welcomeImgPath");
			desc.setWelcomeImgPath(c.getString(colid));
			colid = c.getColumnIndex("departmentName");
			desc.setDepartmentName(c.getString(colid));
		}
		c.close();
		return desc;
	}

	public static void removeDesc(String userId) {
		// Removes every row for this userId and returns nothing.
		String sql = "delete from desc_table where userId=?;";
		getWsd().execSQL(sql, new Object[] { String.valueOf(userId) });
	}
}
