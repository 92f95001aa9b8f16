/*
 * Owns the SQLite file used by the three DBTask classes: it defines the account, description and
 * step tables, creates them on first open and migrates older files to version 4. One lazily
 * created instance, bound to the application context, is shared by every task class, and the
 * framework calls onCreate or onUpgrade when it first hands out a database.
 */
package com.dornevio.customer.pec.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornevio.customer.pec.MyApplication;
import com.dornevio.customer.pec.util.debug.LogUtil;

/**
 * 数据库的帮助类
 */

class DatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = DatabaseHelper.class.getSimpleName();

	private static final String DATABASE_NAME = "health.db";
	/**
	 * Raising this number makes the framework call onUpgrade with the stored version, and every
	 * older version needs a branch there.
	 */
	private static final int DATABASE_VERSION = 4;
	/**
	 * The synchronized getInstance guards this field, so concurrent first calls still create only
	 * one helper.
	 */
	private static DatabaseHelper singleton = null;
	// 创建database
	static final String CREATE_ACCOUNT_TABLE_SQL = "create table account_table("
			+ "_id integer primary key autoincrement,"
			+ "age integer,"
			+ "alarmBloodGlucoseCount integer,"
			+ "alarmBloodPressureCount integer,"
			+ "alarmWeightCount integer,"
			+ "birthDateStr varchar(100),"
			+ "contactPhone varchar(100),"
			+ "departmentName varchar(100),"
			+ "doctorDes varchar(100),"
			+ "doctorSpecialty varchar(100),"
			+ "email varchar(100),"
			+ "height varchar(100),"
			+ "imgPath varchar(100),"
			+ "jiuan_clientId varchar(100),"
			+ "jiuan_clientSecret varchar(100),"
			+ "jiuan_userOpenID varchar(100),"
			+ "noAffirmOutpatientCount varchar(100),"
			+ "noReplyCount integer,"
			+ "organizationName varchar(100),"
			+ "outpatientCountByDay varchar(100),"
			+ "position varchar(100),"
			+ "sex integer,"
			+ "telephoneNumber varchar(100),"
			+ "thisMonthConsultCount varchar(100),"
			+ "todayOutpatientCount varchar(100),"
			+ "userId varchar(100),"
			+ "userIsAthlete varchar(100),"
			+ "userName varchar(100),"
			+ "userState integer," + "waitAnswer varchar(100),"
			+ "weight varchar(100)," + "departmentId varchar(200)," + "versionCode varchar(200));";

	/**
	 * desc_table is created without departmentName; UPDATE_DESC_SQL adds that column afterwards.
	 */
	static final String CREATE_DESC_TABLE_SQL = "create table desc_table("
			+ "_id integer primary key autoincrement," + "userId varchar(200),"
			+ "hospitalIntroduced varchar(2000)," + "logoImgPath varchar(200),"
			+ "serviceIntroduction varchar(2000)," + "versionCode varchar(200),"
			+ "versionUpLogoImgPath varchar(200),"
			+ "welcomeImgPath varchar(200));";

	static final String CREATE_STEPINFO_SQL = "create table step_table("
			+ "_id integer primary key autoincrement," + "uid text,"
			+ "stepcount integer," + "date date," + "exercise_aim integer);";

	/**
	 * Adding a column that already exists fails, so this must run exactly once per database, and
	 * each path through onCreate and onUpgrade runs it once.
	 */
	static final String UPDATE_DESC_SQL = "ALTER TABLE desc_table ADD departmentName varchar(100);";

	DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_ACCOUNT_TABLE_SQL);
		db.execSQL(CREATE_DESC_TABLE_SQL);
		db.execSQL(CREATE_STEPINFO_SQL);
		db.execSQL(UPDATE_DESC_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Each branch takes the stored version straight to 4; for example, a version 2 file gains
		// only step_table and the desc_table column. SQLite does not enforce the varchar lengths,
		// which differ from those in onCreate.
		if (oldVersion == 1) {
			// 从 1 升级, 新增了科室id字段、版本号字段、desc表和 StepInfo 表
			String sql = "ALTER TABLE account_table ADD departmentId varchar(100);";// sql语句
			LogUtil.d(TAG, "sql:" + sql);
			db.execSQL(sql);
			sql = "ALTER TABLE account_table ADD versionCode varchar(100);";// sql语句
			db.execSQL(sql);

			db.execSQL(CREATE_DESC_TABLE_SQL);
			db.execSQL(CREATE_STEPINFO_SQL);
			db.execSQL(UPDATE_DESC_SQL);
		} else if (oldVersion == 2) {
			// 从 2 升级, 新增了 StepInfo 表和科室名称字段
			db.execSQL(CREATE_STEPINFO_SQL);
			db.execSQL(UPDATE_DESC_SQL);
		} else if (oldVersion == 3) {
			db.execSQL(UPDATE_DESC_SQL);
		}

	}

	/**
	 * 单例
	 */
	public static synchronized DatabaseHelper getInstance() {
		// Uses the application context, so the helper does not hold on to any caller's context.
		if (singleton == null) {
			singleton = new DatabaseHelper(MyApplication.getInstance());
		}
		return singleton;
	}

	private void deleteAllTable(SQLiteDatabase db) {
		// Drops only account_table; IF EXISTS stops it failing when the table is absent.
		String sql = "DROP TABLE IF EXISTS account_table";
		db.execSQL(sql);
	}

}// end class
