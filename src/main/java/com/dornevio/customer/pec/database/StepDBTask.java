/*
 * Stores daily step records in step_table, keyed by uid and date, and reads, deletes and prunes
 * them. The methods are instance methods, and the class declares its own DBResult, so callers
 * compare results against StepDBTask.DBResult. Writes look for an existing (date, uid) row, then
 * update it or insert one. delStepInfo collects the matching _id values and deletes each one
 * through removeStepInfo.
 */
package com.dornevio.customer.pec.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornevio.customer.pec.bean.StepInfo;

import java.util.ArrayList;
import java.util.List;

public class StepDBTask {
	private SQLiteDatabase getWsd() {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance();
		return dbHelper.getWritableDatabase();
	}

	private SQLiteDatabase getRsd() {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance();
		return dbHelper.getReadableDatabase();
	}

	public enum DBResult {
		add_successfuly, update_successfully, operate_fail
	}

	public DBResult addorUpdateStepInfo(StepInfo stepinfo) {
		ContentValues cv = new ContentValues();
		cv.put("date", stepinfo.getDate());
		cv.put("stepcount", stepinfo.getStepcounts());
		cv.put("exercise_aim", stepinfo.getExercise_aim());
		cv.put("uid", stepinfo.getUid());

		// date and uid together act as the key, although the table has no unique constraint on
		// them.
		Cursor cs = getWsd().query("step_table", null, "date=? and uid=?",
				new String[] { stepinfo.getDate(), stepinfo.getUid() }, null,
				null, null);
		long row;
		boolean exists = cs != null && cs.getCount() > 0;
		if (cs != null) {
			cs.close();
		}
		if (exists) {
			row = getWsd().update("step_table", cv, "date=? and uid=?",
					new String[] { stepinfo.getDate(), stepinfo.getUid() });
			if (-1 == row) {
				return DBResult.operate_fail;
			} else {
				return DBResult.update_successfully;
			}
		} else {
			row = getWsd().insert("step_table", "_id", cv);
			if (-1 == row) {
				return DBResult.operate_fail;
			} else {
				return DBResult.add_successfuly;
			}
		}
	}

	public List<StepInfo> getStepInfos(String uid) {
		List<StepInfo> stepInfos = new ArrayList<StepInfo>();
		// Newest first, ordered by the stored date value; this order is chronological only when
		// dates are stored as sortable text such as yyyy-MM-dd.
		String sql = "select * from step_table where uid=?"
				+ " order by date desc";
		Cursor cs = getRsd().rawQuery(sql, new String[] { String.valueOf(uid) });
		while (cs.moveToNext()) {
			StepInfo stepinfo = new StepInfo();
			int colid = cs.getColumnIndex("date");
			stepinfo.setDate(cs.getString(colid));

			colid = cs.getColumnIndex("stepcount");
			stepinfo.setStepcounts(cs.getInt(colid));

			colid = cs.getColumnIndex("exercise_aim");
			stepinfo.setExercise_aim(cs.getInt(colid));

			colid = cs.getColumnIndex("uid");
			stepinfo.setUid(cs.getString(colid));

			stepInfos.add(stepinfo);
		}
		cs.close();
		return stepInfos;
	}

	public StepInfo getStepInfo(String uid, String date) {
		String sql = "select * from step_table where uid=?"
				+ " and date=?";
		Cursor cs = getRsd().rawQuery(sql,
				new String[] { String.valueOf(uid), String.valueOf(date) });
		StepInfo stepinfo = null;
		// Each pass replaces stepinfo, so when several rows match the last one read is returned;
		// null means there was no match.
		while (cs.moveToNext()) {
			stepinfo = new StepInfo();
			int colid = cs.getColumnIndex("date");
			stepinfo.setDate(cs.getString(colid));

			colid = cs.getColumnIndex("stepcount");
			stepinfo.setStepcounts(cs.getInt(colid));

			colid = cs.getColumnIndex("exercise_aim");
			stepinfo.setExercise_aim(cs.getInt(colid));

			colid = cs.getColumnIndex("uid");
			stepinfo.setUid(cs.getString(colid));
		}
		cs.close();
		return stepinfo;
	}

	public DBResult delStepInfo(String uid, String date) {

		String sql = "select * from step_table where uid=?"
				+ " and date = ?";
		Cursor cs = getRsd().rawQuery(sql,
				new String[] { String.valueOf(uid), String.valueOf(date) });
		// flag stays true when no row matches, so deleting nothing reports update_successfully; a
		// failed delete sets it false, but the loop keeps deleting the rest.
		boolean flag = true;
		while (cs.moveToNext()) {
			int colid = cs.getColumnIndex("_id");
			int id = cs.getInt(colid);
			if (DBResult.operate_fail == removeStepInfo(id)) {
				flag = false;
			}
		}
		cs.close();
		if (flag) {
			return DBResult.update_successfully;
		} else {
			return DBResult.operate_fail;
		}
	}

	/**
	 * 删除7天前的数据
	 */
	public DBResult removeExtraData() {
		// date('now','-6 day') is today in UTC minus six days, as yyyy-MM-dd text. The delete
		// keeps that day through today, seven days in all, when dates are stored in that form.
		String sql = "delete from step_table where date<date('now','-6 day')";
		try {
			getWsd().execSQL(sql);
			return DBResult.update_successfully;
		} catch (Exception e) {
			return DBResult.operate_fail;
		}
	}

	private DBResult removeStepInfo(int id) {
		// id is an int, so the SQL contains only its digits; any execSQL exception becomes
		// operate_fail.
		String sql = "delete from step_table where _id=\"" + id + "\"";
		try {
			getWsd().execSQL(sql);
			return DBResult.update_successfully;
		} catch (Exception e) {
			return DBResult.operate_fail;
		}
	}

}
