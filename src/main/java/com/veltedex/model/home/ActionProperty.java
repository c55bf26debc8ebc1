/*
 * Describes one form field: its key, label, current value, numeric value kind and selectable
 * options, plus a nested sub-field and a list of selectable users. getDateFormat turns
 * dataPrecision into a pattern, and getFormatDate uses that pattern to normalise value. Equality
 * and hashing use only actField and valueType, so two properties with the same key and kind are
 * equal whatever their values.
 */
package com.veltedex.model.home;

import com.veltedex.utils.shared.StringUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ActionProperty implements Serializable {
    /**
     * Only DATE_DATAPRECISION_M changes the pattern; this value, and any value other than 0, gives
     * the day-only format.
     */
    public static final int DATE_DATAPRECISION_D = 2;
    public static final int DATE_DATAPRECISION_M = 0;
    public String actField;
    public String actID;
    public String actRoleID;
    public String actUserID;
    public String userIDs;

    public String lable;

    public String value;
    public String selectID;
    public String selectSingleIds;


    public int valueType;


    public int dataPrecision;// 时间精度
    public int editFlag;
    public int precision;



    public int index = -1;
    public String selectSingleID;

    public List<ValueItem> allValue;

    /**
     * Parses value with the current pattern and formats it back. DateFormat.parse reads only from
     * the start of the text, so with day precision anything after the date part is dropped. A
     * blank or unparseable value yields an empty string; the parse error is printed, not thrown.
     */
    public String getFormatDate() {
        String format = "";
        DateFormat sdf = new SimpleDateFormat(getDateFormat());

        try {
            if (StringUtils.isNotBlank(value)) {
                Date parsed = sdf.parse(value);

                format = sdf.format(parsed);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return format;
    }


    public String getDateFormat() {
        String format = "yyyy-MM-dd";
        if (dataPrecision == DATE_DATAPRECISION_M) {
            format = "yyyy-MM-dd HH:mm";
        }

        return format;
    }

    public int[] selectIDs;

    public List<CanSelUser> canSelUsers;

    public int colspan;//占列数

    public ActionProperty appField;//子字段

    /**
     * This is an inner class, not a static one, so each instance holds a reference to its
     * enclosing ActionProperty, and that property is serialized along with it.
     */
    public class CanSelUser implements Serializable {
        public int userID;
        public String userName;
    }

    @Override
    public String toString() {
        return "ActionProperty{" +
                "actField='" + actField + '\'' +
                ", lable='" + lable + '\'' +
                ", value='" + value + '\'' +
                ", valueType=" + valueType +
                ", selectSingleID='" + selectSingleID + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ActionProperty that = (ActionProperty) o;

        if (valueType != that.valueType) return false;
        return actField != null ? actField.equals(that.actField) : that.actField == null;

    }

    @Override
    public int hashCode() {
        int result = actField != null ? actField.hashCode() : 0;
        result = 31 * result + valueType;
        return result;
    }
}
