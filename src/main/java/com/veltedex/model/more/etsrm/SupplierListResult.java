package com.veltedex.model.more.etsrm;

import java.util.List;

public class SupplierListResult {

    /**
     * Flags decide which sections apply; the lists below hold suppliers by state.
     */
    public boolean isOpenSupplier;// 是否打开供应商维护
    public boolean isSupplier;// 是否有供应商维护权限
    public boolean isApproval;// 是否有供应商审批权限
    public List<SupplierItem> sAuthorizeds;// 已授权供应商
    public List<SupplierItem> sInDrafs;// 审批中
    public List<SupplierItem> sAuthoreFaileds;// 授权失败
    public List<SupplierItem> sArchiveds;// 已停用

    /**
     * Counts are plain ints, so 0 when absent; countApproval has no list of its own here.
     */
    public int countAuthorized;// 已授权供应商
    public int countApproval;// 待审批
    public int countInDraf;// 审批中
    public int countAuthoreFailed;// 授权失败
    public int countArchived;// 已停用
}
