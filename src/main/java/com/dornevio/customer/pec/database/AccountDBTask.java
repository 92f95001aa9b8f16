/*
 * Stores one Account per userId in account_table, and reads it back or deletes it. Each method
 * gets the shared DatabaseHelper singleton and asks it for a database handle. addOrUpdateAccount
 * counts the rows that have the same userId, then updates them or inserts a new row, and reports
 * which branch it took through DBResult. getAccount maps the first matching row onto a new
 * Account. The column names used here must match the ones DatabaseHelper creates.
 */
package com.dornevio.customer.pec.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornevio.customer.pec.bean.Account;
import com.dornevio.customer.pec.util.debug.LogUtil;

/**
 * Has only static members; the private constructor prevents instances.
 */
public class AccountDBTask {
	private AccountDBTask() {
	}

	/**
	 * DescDBTask also returns this enum, while StepDBTask declares its own enum with the same
	 * constants.
	 */
	public enum DBResult {
		add_successfuly, update_successfully, operate_fail
	}

	/**
	 * SQLiteOpenHelper keeps the opened database, so calling this on every write returns the same
	 * connection instead of opening a new one.
	 */
	private static SQLiteDatabase getWsd() {
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		return databaseHelper.getWritableDatabase();
	}

	/**
	 * This is usually the same handle as getWsd; getReadableDatabase only opens read-only when a
	 * writable database cannot be obtained.
	 */
	private static SQLiteDatabase getRsd() {
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		return databaseHelper.getReadableDatabase();
	}

	// add or update 0add 1update 2fail
	public static DBResult addOrUpdateAccount(Account account) {
		// Every column is put even when its getter returns null, so an update writes NULL over the
		// stored value instead of keeping it.
		ContentValues cv = new ContentValues();
		cv.put("age", account.getAge());
		cv.put("alarmBloodGlucoseCount", account.getAlarmBloodGlucoseCount());
		cv.put("alarmBloodPressureCount", account.getAlarmBloodPressureCount());
		cv.put("alarmWeightCount", account.getAlarmWeightCount());
		cv.put("birthDateStr", account.getBirthDateStr());
		cv.put("contactPhone", account.getContactPhone());
		cv.put("departmentName", account.getDepartmentName());
		cv.put("doctorDes", account.getDoctorDes());
		// This column receives the doctor specialty, which getAccount reads back.
		cv.put("doctorSpecialty", account.getDoctorSpecialty());
		cv.put("email", account.getEmail());
		cv.put("height", account.getHeight());
		cv.put("imgPath", account.getImgPath());
		cv.put("jiuan_clientId", account.getJiuan_clientId());
		cv.put("jiuan_clientSecret", account.getJiuan_clientSecret());
		cv.put("jiuan_userOpenID", account.getJiuan_userOpenID());
		cv.put("noAffirmOutpatientCount",
				account.getNoAffirmOutpatientCount());
		cv.put("noReplyCount", account.getNoReplyCount());
		cv.put("organizationName", account.getOrganizationName());
		cv.put("outpatientCountByDay", account.getOutpatientCountByDay());
		cv.put("position", account.getPosition());
		cv.put("sex", account.getSex());
		cv.put("telephoneNumber", account.getTelephoneNumber());
		cv.put("thisMonthConsultCount", account.getThisMonthConsultCount());
		cv.put("todayOutpatientCount", account.getTodayOutpatientCount());
		cv.put("userId", account.getUserId());
		cv.put("userIsAthlete", account.getUserIsAthlete());
		cv.put("userName", account.getUserName());
		cv.put("userState", account.getUserState());
		cv.put("waitAnswer", account.getWaitAnswer());
		cv.put("weight", account.getWeight());
		cv.put("departmentId", account.getDepartmentId());
		cv.put("versionCode", account.getVersionCode());

		// The cursor only serves to count matching rows; it is closed once counted.
		Cursor c = getWsd().query("account_table", null, "userId=?",
				new String[] { account.getUserId() }, null, null, null);
		// A null cursor counts as no match, which sends the call to the insert branch.
		boolean exists = c != null && c.getCount() > 0;
		if (c != null) {
			c.close();
		}
		// 已经存在数据
		if (exists) {
			String[] args = { account.getUserId() };
			// update returns the number of rows changed, and every row with this userId gets the
			// same values.
			long row = getWsd().update("account_table", cv, "userId=?", args);
			LogUtil.i("sql", "row---" + row);
			if (row == -1) {
				return DBResult.operate_fail;
			} else {
				return DBResult.update_successfully;
			}
		} else {
			long row;
			// insert returns the new rowid, or -1 on error; the userId null-column hack only
			// applies to empty values, and cv always holds keys here.
			row = getWsd().insert("account_table", "userId", cv);
			if (row == -1) {
				return DBResult.operate_fail;
			} else {
				return DBResult.add_successfuly;
			}
		}
	}

	public static Account getAccount(String uid) {
		Account account = null;
		String sql = "select * from account_table where userId=?";
		// String.valueOf turns a null uid into the text "null", so that literal is searched for
		// instead of NULL.
		Cursor c = getRsd().rawQuery(sql, new String[] { String.valueOf(uid) });
		// Only the first matching row is read; with no match, account stays null and null is
		// returned.
		if (c.moveToNext()) {
			account = new Account();
			// Each column is looked up by name, so table column order does not matter; getInt or
			// getString follows each column's declared type.
			int colid = c.getColumnIndex("age");
			account.setAge(c.getInt(colid));

			colid = c.getColumnIndex("alarmBloodGlucoseCount");
			account.setAlarmBloodGlucoseCount(c.getInt(colid));

			colid = c.getColumnIndex("alarmBloodPressureCount");
			account.setAlarmBloodPressureCount(c.getInt(colid));

			colid = c.getColumnIndex("alarmWeightCount");
			account.setAlarmWeightCount(c.getInt(colid));

			colid = c.getColumnIndex("birthDateStr");
			account.setBirthDateStr(c.getString(colid));

			colid = c.getColumnIndex("contactPhone");
			account.setContactPhone(c.getString(colid));

			colid = c.getColumnIndex("departmentName");
			account.setDepartmentName(c.getString(colid));

			colid = c.getColumnIndex("doctorDes");
			account.setDoctorDes(c.getString(colid));

			colid = c.getColumnIndex("doctorSpecialty");
			account.setDoctorSpecialty(c.getString(colid));

			colid = c.getColumnIndex("email");
			account.setEmail(c.getString(colid));

			colid = c.getColumnIndex("height");
			account.setHeight(c.getString(colid));

			colid = c.getColumnIndex("imgPath");
			account.setImgPath(c.getString(colid));

			colid = c.getColumnIndex("jiuan_clientId");
			account.setJiuan_clientId(c.getString(colid));

			colid = c.getColumnIndex("jiuan_clientSecret");
			account.setJiuan_clientSecret(c.getString(colid));

			colid = c.getColumnIndex("jiuan_userOpenID");
			account.setJiuan_userOpenID(c.getString(colid));

			colid = c.getColumnIndex("noAffirmOutpatientCount");
			account.setNoAffirmOutpatientCount(c.getString(colid));

			colid = c.getColumnIndex("noReplyCount");
			account.setNoReplyCount(c.getInt(colid));

			colid = c.getColumnIndex("organizationName");
			account.setOrganizationName(c.getString(colid));

			colid = c.getColumnIndex("outpatientCountByDay");
			account.setOutpatientCountByDay(c.getString(colid));

			colid = c.getColumnIndex("position");
			account.setPosition(c.getString(colid));

			colid = c.getColumnIndex("sex");
			account.setSex(c.getInt(colid));

			colid = c.getColumnIndex("telephoneNumber");
			account.setTelephoneNumber(c.getString(colid));

			colid = c.getColumnIndex("thisMonthConsultCount");
			account.setThisMonthConsultCount(c.getString(colid));

			colid = c.getColumnIndex("todayOutpatientCount");
			account.setTodayOutpatientCount(c.getString(colid));

			colid = c.getColumnIndex("userId");
			account.setUserId(c.getString(colid));

			colid = c.getColumnIndex("userIsAthlete");
			account.setUserIsAthlete(c.getString(colid));

			colid = c.getColumnIndex("userName");
			account.setUserName(c.getString(colid));

			colid = c.getColumnIndex("userState");
			account.setUserState(c.getInt(colid));

			colid = c.getColumnIndex("waitAnswer");
			account.setWaitAnswer(c.getString(colid));

			colid = c.getColumnIndex("weight");
			account.setWeight(c.getString(colid));

			colid = c.getColumnIndex("departmentId");
			account.setDepartmentId(c.getString(colid));

			colid = c.getColumnIndex("versionCode");
			account.setVersionCode(c.getString(colid));
		}
		// The cursor is closed on both the found and the not-found paths.
		c.close();
		return account;
	}

	public static void removeAccount(String uid) {
		// Deletes every row with this userId; a userId with no rows is not an error, and nothing
		// is reported back.
		String sql = "delete from account_table where userId = ?";
		getWsd().execSQL(sql, new Object[] { String.valueOf(uid) });
	}
}
