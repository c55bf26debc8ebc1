/*
 * A FormResult plus an inner summary of contract money, user count and score, and an attachment
 * count string.
 */
package com.veltedex.model.more.etsrm;

import com.veltedex.model.form.FormResult;

public class SupplierDetail extends FormResult {

    public SupplierDescribe data;
    public String attachmentCount;

    public class SupplierDescribe {

        public String contractMoney;
        public String countUser;
        public String score;
    }
}
