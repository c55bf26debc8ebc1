/*
 * Serializable user profile built from a database Cursor, from the full constructor or through
 * setters, and compared by userID alone. The password field holds the Des3Util-encoded form:
 * setPassword encodes and getPassword decodes, while both constructors store the value exactly as
 * given. getImageUrl and getImageWithUrl assemble a readUserPhoto query URL from a base path and
 * the user's identity fields.
 */
package com.veltedex.model.home;

import android.content.Context;
import android.database.Cursor;

import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.utils.shared.Des3Util;

import java.io.Serializable;

public class User implements Serializable {

    public int appBadge;
    public String cellphone;

    public String companyID;
    public String companyName;

    public String userID;
    public String departmentID;
    public String departmentName;
    public String displayName;
    public String userName;
    public String email;
    public String firstName;
    public String lastName;
    public String jobNumber;


    public String imgUrl;
    public String telephone;


    public String serverIP;
    public String token;
    /**
     * Kept in encoded form; read it through getPassword to get the decoded text.
     */
    public String password;


    /**
     * Selection flag that equals and hashCode ignore.
     */
    public boolean checked;

    public String objectID;

    public User() {
    }

    /**
     * Reads thirteen named columns from the cursor's current row, taking the stored password as
     * already encoded. appBadge, firstName, lastName, jobNumber, token, checked and objectID stay
     * unset.
     */
    public User(Cursor cursor) {
        this.userName = getString(cursor, "userName");
        this.displayName = getString(cursor, "displayName");
        this.userID = getString(cursor, "userID");
        this.cellphone = getString(cursor, "cellphone");
        this.telephone = getString(cursor, "telephone");
        this.email = getString(cursor, "email");
        this.imgUrl = getString(cursor, "imgUrl");
        this.companyID = getString(cursor, "companyID");
        this.companyName = getString(cursor, "companyName");
        this.serverIP = getString(cursor, "serverIP");
        this.departmentID = getString(cursor, "departmentID");
        this.departmentName = getString(cursor, "departmentName");
        this.password = getString(cursor, "password");

    }

    /**
     * Stores password unchanged, so pass the encoded form if getPassword is to return the plain
     * one; the telePhone argument fills telephone.
     */
    public User(String userID, String userName, String telePhone,
                String displayName, String cellphone, String email,
                String imgUrl, String companyID, String companyName,
                String serverIP, String departmentID, String departmentName,
                String password) {
        this.userID = userID;
        this.userName = userName;
        this.telephone = telePhone;
        this.displayName = displayName;
        this.cellphone = cellphone;
        this.email = email;
        this.imgUrl = imgUrl;
        this.companyID = companyID;
        this.companyName = companyName;

        this.serverIP = serverIP;
        this.departmentID = departmentID;
        this.departmentName = departmentName;
        this.password = password;

    }

    /**
     * The cursor must be on a row and must contain columnName; the column index is looked up by
     * name on every call.
     */
    public static String getString(Cursor c, String columnName) {
        return c.getString(c.getColumnIndex(columnName));
    }

    /**
     * Depends only on userID, matching hashCode. A User whose userID is null throws
     * NullPointerException when it is the receiver of equals or when it is hashed, so set userID
     * before putting users in sets or maps.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        return userID.equals(user.userID);

    }

    public int getAppBadge() {
        return appBadge;
    }

    public String getCellphone() {
        return cellphone;
    }


    public String getCompanyID() {
        return companyID;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDepartmentID() {
        return this.departmentID;
    }

    public String getDepartmentName() {
        return this.departmentName;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * The context must be a BaseActivity, because it is cast to read URL_PATH; a null context
     * gives an empty string. For a URL_PATH of p, the result is
     * p?operation=readUserPhoto&companyID=C&userName=N&userID=I&userId=I, so the user id is sent
     * twice under two spellings.
     */
    public String getImageUrl(Context aty) {
        String unLocked;

        if (aty != null) {
            unLocked = new StringBuffer(((BaseActivity) aty).URL_PATH).append(
                    "?").append("operation=readUserPhoto").append(
                    "&companyID=").append(getCompanyID()).append(
                    "&userName=").append(getUserName()).append("&userID=")
                    .append(getUserID()).append("&userId=")
                    .append(getUserID()).toString();
        } else {
            unLocked = "";
        }
        return unLocked;
    }

    /**
     * Mixes its sources: companyID comes from this object, userName and userID come from the user
     * argument, and the final userId parameter comes from the userId argument.
     */
    public String getImageWithUrl(User user, String userId, String urlPath) {

        String unLocked = new StringBuffer(urlPath).append("?").append(
                "operation=readUserPhoto")
                .append("&companyID=")
                .append(this.companyID).append("&userName=")
                .append(user.userName).append("&userID=")
                .append(user.userID).append("&userId=")
                .append(userId).toString();

        return unLocked;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getObjectID() {
        return objectID;
    }

    /**
     * Decodes the stored value on every call.
     */
    public String getPassword() {
        return Des3Util.getDecodeString(password);
    }

    public String getServerIP() {
        return serverIP;
    }

    /**
     * getTelePhone and getTelephone read the same field, and the two setter spellings likewise
     * write that one field.
     */
    public String getTelePhone() {
        return this.telephone;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getUserID() {
        return this.userID;

    }

    public String getUserName() {
        return userName;
    }

    @Override
    public int hashCode() {
        return userID.hashCode();
    }

    public boolean isChecked() {
        return checked;
    }


    public void setAppBadge(int appBadge) {
        this.appBadge = appBadge;
    }

    public void setCellphone(String cellPhone) {
        this.cellphone = cellPhone;
    }


    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDepartmentID(String departmentID) {
        this.departmentID = departmentID;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    /**
     * Stores the encoded form rather than the argument itself.
     */
    public void setPassword(String password) {
        this.password = Des3Util.getEncodeString(password);
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public void setTelePhone(String telePhone) {
        this.telephone = telePhone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUserID(String userID) {
        this.userID = userID;

    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
