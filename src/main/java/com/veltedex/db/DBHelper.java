/*
 * Creates and upgrades the local SQLite database that holds the user and user-tree tables.
 * onCreate runs both CREATE statements on a fresh install. onUpgrade runs on any version increase
 * and only adds the departmentName column when the user table lacks it. The static close helpers
 * let callers release handles without checking for null first.
 */
package com.veltedex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库查询之帮助支持类,用于创建数据库
 */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Assigned only by the one-argument constructor, after super has run; the four-argument
	 * constructor leaves it null.
	 */
	Context appContext;

	/**
	 * Raising this runs onUpgrade on existing installs, which adds the departmentName column
	 * when it is missing.
	 */
	private static final int DATABASE_VERSION = 5; // 数据库的版本号

	private static final String DATABASE_NAME = "velteDex.db";

	/**
	 * Every column is text and no primary key is declared, so the table itself does not stop
	 * duplicate user names.
	 */
	private static final String SQL_CREATE_USER = "Create table " + CjdaoContract.UserInfo.TABLE_NAME + "("
			+ CjdaoContract.UserInfo.COLUMN_NAME_NAME + " varchar(40)," + CjdaoContract.UserInfo.COLUMN_NAME_PASSWORD
			+ " varchar(40)," + CjdaoContract.UserInfo.COLUMN_NAME_DISPLAYNAME + " varchar(40),"
			+ CjdaoContract.UserInfo.COLUMN_NAME_PHONENUMBER + " varchar(40)," + CjdaoContract.UserInfo.COLUMN_NAME_ID
			+ " varchar(40)," + CjdaoContract.UserInfo.COLUMN_NAME_COMPANYNAME + " varchar(40),"
			+ CjdaoContract.UserInfo.COLUMN_NAME_SERVERIP + " varchar(40)," + CjdaoContract.UserInfo.COLUMN_NAME_CELLPHONE + " varchar(40),"
					+ CjdaoContract.UserInfo.COLUMN_NAME_EMAIL + " varchar(40),"
					+ CjdaoContract.UserInfo.COLUMN_NAME_FACE + " varchar(100),"
					+ CjdaoContract.UserInfo.COLUMN_NAME_COMPANYID + " varchar(40),"
			+ CjdaoContract.UserInfo.COLUMN_NAME_DEPARTMENTID + " varchar(40),"
			+ CjdaoContract.UserInfo.COLUMN_NAME_DEPARTMENTNAME + " varchar(40)" + ")";

	private static final String SQL_CREATE_USERTREE = "Create table " +
			CjdaoContract.UserTree.TABLE_NAME + "(" +
			CjdaoContract.UserTree.COLUMN_NAME_ID + " varchar(40)," +
			CjdaoContract.UserTree.COLUMN_NAME_NAME + " varchar(40)," +
			CjdaoContract.UserTree.COLUMN_NAME_TIPS + " varchar(40)," +
			CjdaoContract.UserTree.COLUMN_NAME_DEPARTMENTID + " varchar(40)," +
			CjdaoContract.UserTree.COLUMN_NAME_DEPARTMENTNAME + " varchar(40)"
			+ ")";

	public DBHelper(Context context) {
		this(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Runs after the delegated constructor returns.
		appContext = context.getApplicationContext();
	}

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * 关闭数据库
	 */
	public static void closeDB(SQLiteDatabase db) {
		if (db != null)
			db.close();
	}

	/**
	 * 关闭cursor
	 */
	public static void closeCursor(Cursor cur) {
		if (cur != null)
			cur.close();
	}

	/**
	 * 首次打开时创建数据表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// A fresh install already gets departmentName from this statement, so onUpgrade finds the
		// column and skips its ALTER.
		db.execSQL(SQL_CREATE_USER);
		db.execSQL(SQL_CREATE_USERTREE);
	}

	/**
	 * 数据库升级
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 增加departmentName字段
		String sql = "alter table " + CjdaoContract.UserInfo.TABLE_NAME + " add " + CjdaoContract.UserInfo.COLUMN_NAME_DEPARTMENTNAME + " varchar(40)";
		// Runs for every version step regardless of oldVersion; the column is added only when
		// the table does not already have it.
		Cursor cur = db.rawQuery("select * from " + CjdaoContract.UserInfo.TABLE_NAME + " limit 0", null);
		boolean hasColumn;
		try {
			// A "limit 0" query returns no rows but still reports the column names, which is what
			// getColumnIndex checks; -1 means the column is missing.
			hasColumn = cur.getColumnIndex(CjdaoContract.UserInfo.COLUMN_NAME_DEPARTMENTNAME) != -1;
		} finally {
			// The cursor is closed before the ALTER runs, and also when getColumnIndex throws.
			closeCursor(cur);
		}
		if (!hasColumn)
			db.execSQL(sql);
	}

}
