/*
 * One serializable contract list row; every field is a string except the isContract flag.
 */
package com.veltedex.model.more.etsrm;

import java.io.Serializable;

public class ContractItem implements Serializable{

    public String id;
    public String title;
    public String statusName;
    public String money;
    public String actProportion;
    public boolean isContract;
}
