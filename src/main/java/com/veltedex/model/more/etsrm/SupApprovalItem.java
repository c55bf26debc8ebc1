/*
 * One serializable supplier approval row with status name and color, responser name and creation
 * time.
 */
package com.veltedex.model.more.etsrm;

import java.io.Serializable;

public class SupApprovalItem implements Serializable{

    public String id;
    public String title;
    public String statusName;
    public String statusColor;
    public String responserName;
    public String createTime;
}
