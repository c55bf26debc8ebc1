/*
 * One defect row: a form id, a title, status and reference names, a schema id and a delete flag.
 */
package com.veltedex.model.more.etalm;

public class DefectItem {

    public String formID;
    public String title;

    public String statusName;
    public String referenceName;

    public String schemaID;
    public boolean canDelete;
}
