/*
 * Reads and writes the user-tree table as UserTree objects through the shared DataBase plumbing.
 * getRecordList turns each matching row into a UserTree through that class's cursor constructor.
 * insertRecord copies the five fields into one new row.
 */
package com.veltedex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.veltedex.model.home.UserTree;

import java.util.ArrayList;
import java.util.List;

public class UserTreeDao extends DataBase<UserTree> {

    public UserTreeDao(Context appContext) {
        super(appContext);
        this.tableName = CjdaoContract.UserTree.TABLE_NAME;
    }


    @Override
    public List<UserTree> getRecordList(String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) throws Exception {
        // A writable handle is used even though this method only reads.
        database = dbHelper.getWritableDatabase();
        List<UserTree> userList = new ArrayList<UserTree>();
        Cursor cursor = database.query(this.tableName, null, selection, selectionArgs, groupBy, having, orderBy, limit);
        while (cursor.moveToNext()) {
            UserTree user = new UserTree(cursor);
            userList.add(user);
        }
        cursor.close();
        database.close();
        return userList;
    }

    @Override
    public void insertRecord(UserTree user) {
        // Unlike UserDao there is no duplicate check, so inserting the same node twice stores two
        // rows.
        ContentValues values = new ContentValues();
        String id = user.getId();
        String name = user.getName();
        String tips = user.getTips();
        String departmentID = user.getDepartmentID();
        String departmentName = user.getDepartmentName();
        values.put(CjdaoContract.UserTree.COLUMN_NAME_ID, id);
        values.put(CjdaoContract.UserTree.COLUMN_NAME_NAME, name);
        values.put(CjdaoContract.UserTree.COLUMN_NAME_TIPS, tips);
        values.put(CjdaoContract.UserTree.COLUMN_NAME_DEPARTMENTID, departmentID);
        values.put(CjdaoContract.UserTree.COLUMN_NAME_DEPARTMENTNAME, departmentName);
        database = dbHelper.getWritableDatabase();
        // The handle is left open here; the next operation on this DAO replaces or closes it.
        database.insert(tableName, null, values);
    }

    @Override
    public void updateRecord(UserTree reserveRecord) {

    }
}
