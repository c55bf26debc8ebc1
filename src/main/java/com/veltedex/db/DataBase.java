/*
 * Gives the DAOs shared plumbing: one DBHelper, a current database handle, and a table name that
 * each subclass overwrites. Each method opens a handle, runs one operation and closes the handle
 * in a finally block. Subclasses supply the typed read, insert and update methods.
 */
package com.veltedex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public abstract class DataBase<T> {
	protected DBHelper dbHelper;
	/**
	 * Replaced by every open call and closed after each operation, so it is not safe to hold onto
	 * between calls.
	 */
	protected SQLiteDatabase database = null;
	protected String tableName = "user";

	public DataBase(Context appContext) {
		dbHelper = new DBHelper(appContext);

	}


	/**
	 * Returns the number of rows deleted, or 0 if any exception is thrown.
	 */
	public int deleRecord(String whereClause, String[] whereArgs) {
		try {
			getSQliteWritableDataBase();
			return database.delete(tableName, whereClause, whereArgs);
		} catch (Exception e) {
			return 0;
		} finally {
			database.close();
		}
	}


	public SQLiteDatabase getReadSqliteDataBase() {
		database = dbHelper.getReadableDatabase();
		return database;
	}

	public abstract List<T> getRecordList(String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) throws Exception ;


	public SQLiteDatabase getSQliteWritableDataBase() {
		database = dbHelper.getWritableDatabase();
		return database;
	}
	/**
	 * 取记录总数
	 */
	public int getTotalCount(String selection, String[] selectionArgs) {
		String sql = "select count(*) from " + tableName;
		int count = 0;
		try {
			if (selection != null) {
				// The selection is pasted in as raw SQL; selectionArgs bind to its ? placeholders.
				sql += " where " + selection;
			}
			getSQliteWritableDataBase();
			Cursor cur = database.rawQuery(sql,selectionArgs);
			// count(*) always yields one row; count stays 0 only when the query throws.
			if (cur.moveToFirst()) {
				count = cur.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.close();
		}
		return count;
	}

	public abstract void insertRecord(T reserveRecord);


	/**
	 * Any exception is swallowed, so the caller gets no sign of failure.
	 */
	public void updateRecord(ContentValues values, String whereClause, String[] whereArgs) {
		try {
			getSQliteWritableDataBase();
			database.update(tableName, values, whereClause, whereArgs);
		} catch (Exception e) {

		} finally {
			database.close();
		}
	}

	public abstract void updateRecord(T reserveRecord);
}
