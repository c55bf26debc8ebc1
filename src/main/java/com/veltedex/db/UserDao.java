/*
 * Reads and writes the user table as User objects on top of the shared DataBase plumbing. Most
 * methods open their own handle and close it before returning. insertRecord first loads every
 * stored user to check for the name, so it reopens the database before inserting.
 */
package com.veltedex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.veltedex.model.home.User;
import com.veltedex.utils.shared.Des3Util;

import java.util.ArrayList;
import java.util.List;

public class UserDao extends DataBase<User> {


    public UserDao(Context appContext) {
        super(appContext);
        this.tableName = CjdaoContract.UserInfo.TABLE_NAME;
    }
    
    /**
     * Unlike the base version, exceptions are not caught here and reach the caller.
     */
    public int deleRecord(String whereClause, String[] whereArgs){
    	database = dbHelper.getWritableDatabase();
    	int rowNums = database.delete(this.tableName, whereClause, whereArgs);
    	database.close();
    	return rowNums;
    }

    public User getRecord(String selection, String[] selectionArgs, String groupBy, String having, String orderBy) throws Exception {
        database = dbHelper.getWritableDatabase();
        // The parameters are not passed to the query; it reads the whole table.
        Cursor cursor = database.query(this.tableName, null, null, null, null, null, null);
        User user = null;
        while (cursor.moveToNext()) {
            user = new User(cursor);
            // Stops after the first row, so the result is the first stored user, or null when the
            // table is empty.
            break;
        }
        cursor.close();
        database.close();
        return user;
    }

    @Override
    public List<User> getRecordList(String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) throws Exception {
        database = dbHelper.getWritableDatabase();
        List<User> userList = new ArrayList<User>();
        // Each row is turned into a User by that class's cursor constructor; an empty table gives
        // an empty list, not null.
        Cursor cursor = database.query(this.tableName, null, selection, selectionArgs, groupBy, having, orderBy, limit);
        while (cursor.moveToNext()) {

            User user = new User(cursor);
            userList.add(user);
        }
        cursor.close();
        database.close();
        return userList;
    }

    @Override
    public void insertRecord(User user) {
        try {
            ContentValues values = new ContentValues();
            String name = user.getUserName();
            String id = user.getUserID();
            String phone = user.getCellphone();
            String number = user.getTelePhone();
            String displayName = user.getDisplayName();
            String email = user.getEmail();
            String faceURL = user.getImgUrl();
            String companyID = user.getCompanyID();
            String companyName = user.getCompanyName();
            String serverIP = user.getServerIP();
            String departmentID = user.getDepartmentID();
            String departmentName = user.getDepartmentName();
            String pass = user.getPassword();
            values.put(CjdaoContract.UserInfo.COLUMN_NAME_NAME, name);
            values.put(CjdaoContract.UserInfo.COLUMN_NAME_ID, id);
            values.put(CjdaoContract.UserInfo.COLUMN_NAME_CELLPHONE, phone);
            values.put(CjdaoContract.UserInfo.COLUMN_NAME_PHONENUMBER, number);
            values.put(CjdaoContract.UserInfo.COLUMN_NAME_DISPLAYNAME, displayName);
            values.put(CjdaoContract.UserInfo.COLUMN_NAME_EMAIL, email);
            values.put(CjdaoContract.UserInfo.COLUMN_NAME_FACE, faceURL);
            values.put(CjdaoContract.UserInfo.COLUMN_NAME_COMPANYID, companyID);
            values.put(CjdaoContract.UserInfo.COLUMN_NAME_COMPANYNAME, companyName);
            values.put(CjdaoContract.UserInfo.COLUMN_NAME_SERVERIP, serverIP);
            values.put(CjdaoContract.UserInfo.COLUMN_NAME_DEPARTMENTID, departmentID);
            values.put(CjdaoContract.UserInfo.COLUMN_NAME_DEPARTMENTNAME, departmentName);
            // Only the password is passed through Des3Util before storage; the other fields are
            // stored as given.
            values.put(CjdaoContract.UserInfo.COLUMN_NAME_PASSWORD, Des3Util.getEncodeString(pass));
            // getRecordList closes the shared handle itself, so each insert branch below opens a
            // fresh writable one.
            List<User> users = getRecordList(null, null, null, null, null, null);
            boolean isExist = false;
            if (users == null || users.size() == 0) {
                database = dbHelper.getWritableDatabase();
                database.insert(tableName, null, values);
            }else {
                for (int i = 0; i < users.size(); i++) {
                    // Any stored row with the same userName blocks the insert; the existing row is
                    // left unchanged.
                    if ( users.get(i).getUserName().equals(name)) {
                        isExist = true;
                    }
                }
                if (!isExist) {
                    database = dbHelper.getWritableDatabase();
                    database.insert(tableName, null, values);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // When no insert ran, this closes the handle that getRecordList already closed.
            database.close();
        }
    }

    public boolean isExistName(String name) {
        boolean isExist = false;
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query(
                this.tableName,
                null,
                CjdaoContract.UserInfo.COLUMN_NAME_NAME + "=?",
                new String[]{name}, null, null, null);
        // A count above zero means at least one stored row has exactly this user name.
        if (cursor.getCount() > 0) {
            isExist = true;
        }
        return isExist;
    }

    @Override
    public void updateRecord(ContentValues values, String whereClause, String[] whereArgs) {
        try {
            database = dbHelper.getWritableDatabase();
            database.update(tableName, values, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.close();

        }
    }

    /**
     * Empty: no update is made for a User object.
     */
    @Override
    public void updateRecord(User reserveRecord) {
    }

}
