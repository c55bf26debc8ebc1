/*
 * Permission flags for one object, all false unless set; the PPM flags sit beside the basic view,
 * new, edit and delete checks.
 */
package com.veltedex.model.shared;

public class Functions {
    public boolean canNew;
    public boolean canEdit;
    public boolean canDelete;
    public boolean canView;
    
 // PPM
    //数据修改，用于里程碑处填报工作产品幅度 000    数据对象修改
    public boolean canPPMEE;
    //数据修改，用于里程碑处填报工作产品幅度111  数据对象新增
    public boolean canPPMEX;
    
    //发布
    public boolean canPPMSP;
    //审批
    public boolean canPPMSE;
}
