package com.veltedex.model.mine;

/**
 * 费用类型: a type with parentID 0 is a group, the others belong to the group with that id.
 */
public class ExpenseType {

    public int id;

    public String name;

    /**
     * 0 marks a group; Gson also leaves 0 when the reply has no parentID.
     */
    public int parentID;

    /** 所属分组名称(本地填入) */
    public String parentName;

}
