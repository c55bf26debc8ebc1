/*
 * Holds the SQLite table and column names for the cached user record and the user tree. DBHelper
 * builds its CREATE statements from these names, and the DAOs use them to read and write rows.
 */
package com.veltedex.db;

import android.provider.BaseColumns;

/**
 * 用户信息字段定义
 */
public class CjdaoContract {
	/**
	 * Implementing BaseColumns also brings in the _ID and _COUNT constants, but the user table
	 * built in DBHelper does not declare an _id column.
	 */
	public static abstract class UserInfo implements BaseColumns {
		public static final String TABLE_NAME = "user";
		public static final String COLUMN_NAME_NAME = "userName"; // 用户登录账号
		public static final String COLUMN_NAME_PASSWORD = "password"; // 用户登录密码
		public static final String COLUMN_NAME_SERVERIP = "serverIP"; // 用户登录服务器IP
		/**
		 * The user's own identifier, stored as text; it is separate from BaseColumns._ID.
		 */
		public static final String COLUMN_NAME_ID = "userID"; //用户的ID
		public static final String COLUMN_NAME_CELLPHONE = "cellphone";	//用户的手机
		public static final String COLUMN_NAME_PHONENUMBER = "telephone";	//用户的座机
		public static final String COLUMN_NAME_FACE = "imgUrl"; //用户头像url
		public static final String COLUMN_NAME_DISPLAYNAME = "displayName"; //用户显示的名字
		public static final String COLUMN_NAME_EMAIL = "email";	//用户的邮箱
		public static final String COLUMN_NAME_COMPANYNAME = "companyName"; //用户所在的公司名字
		public static final String COLUMN_NAME_COMPANYID = "companyID"; // 用户所在的公司ID
		public static final String COLUMN_NAME_DEPARTMENTNAME = "departmentName"; //用户所在的部门名字
		/**
		 * Existing databases get this column through DBHelper.onUpgrade rather than onCreate.
		 */
		public static final String COLUMN_NAME_DEPARTMENTID = "departmentID"; // 用户所在的部门ID
	}

	/**
	 * Columns for the user tree table, which DBHelper creates alongside the user table.
	 */
	public static class UserTree {
		public static final String TABLE_NAME = "userTree";
		public static final String COLUMN_NAME_ID = "id";
		public static final String COLUMN_NAME_NAME = "name";
		public static final String COLUMN_NAME_TIPS = "tips";
		public static final String COLUMN_NAME_DEPARTMENTID = "departmentID";
		public static final String COLUMN_NAME_DEPARTMENTNAME = "departmentName";
	}
}
