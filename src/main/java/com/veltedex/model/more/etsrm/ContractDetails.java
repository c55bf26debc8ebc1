/*
 * Holds one contract's descriptive fields as plain public strings, including money and its type,
 * and the effective and mature times.
 */
package com.veltedex.model.more.etsrm;

public class ContractDetails {

    public String supplierName;
    public String contractType;
    public String statusName;
    public String moneyType;
    public String money;
    public String title;
    public String effectiveTime;
    public String matureTime;
    public String actProportion;
    public String responser;
}
