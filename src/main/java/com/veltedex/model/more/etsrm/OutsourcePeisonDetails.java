/*
 * Flat record of one person's identity, organisation and contact fields, all strings, with
 * supplierName and resourceType beside the department fields.
 */
package com.veltedex.model.more.etsrm;

public class OutsourcePeisonDetails {

    public String userID;
    public String userName;
    public String jobNumber;
    public String firstName;
    public String lastName;
    public String companyID;
    public String departmentID;
    public String departmentName;
    public String supplierName;
    public String telephone;
    public String cellphone;
    public String email;
    public String displayName;
    public String resourceType;
}
