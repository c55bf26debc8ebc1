/*
 * Named tree node with an id, a name, tips text and a department, filled from a Cursor row or from
 * constructors, and exposed through getters and setters.
 */
package com.veltedex.model.home;

import android.database.Cursor;

public class UserTree {
    private String id;
    private String name;
    private String tips;

    private String departmentID;
    private String departmentName;

    /**
     * Reads five columns (id, name, tips, departmentID and departmentName) from the cursor's
     * current row, which must contain each of them.
     */
    public UserTree(Cursor cursor) {
        this.id = getString(cursor, "id");
        this.name = getString(cursor, "name");
        this.tips = getString(cursor, "tips");
        this.departmentID = getString(cursor, "departmentID");
        this.departmentName = getString(cursor, "departmentName");
    }

    /**
     * Leaves tips, departmentID and departmentName null.
     */
    public UserTree(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public UserTree(String id, String name, String tips, String departmentID,
                    String departmentName) {
        this.id = id;
        this.name = name;
        this.tips = tips;
        this.departmentID = departmentID;
        this.departmentName = departmentName;
    }

    /**
     * Same lookup as User.getString: resolves the column index by name on each call, then reads
     * that column as a String.
     */
    public static String getString(Cursor c, String columnName) {
        return c.getString(c.getColumnIndex(columnName));
    }

    public String getDepartmentID() {
        return this.departmentID;
    }

    public String getDepartmentName() {
        return this.departmentName;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getTips() {
        return tips;
    }

    public void setDepartmentID(String departmentID) {
        this.departmentID = departmentID;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

}
