/*
 * Serializable workflow log entry holding a remark, a time, the acting user, a description and a
 * sequence number, all as Strings.
 */
package com.veltedex.model.home;

import java.io.Serializable;

public class WfLog implements Serializable {
    public String actionRemark;
    public String actionTime;
    public String actionUser;
    public String actionDesc;// 操作描述
    public String seqNo;
}
