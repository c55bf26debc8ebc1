/*
 * Integer codes naming kinds of objects, grouped loosely by area. Every value is distinct, so a
 * code maps back to one name. SearchItem.getImageResId refers to DEMAND and MEETING, while its
 * other cases are bare numbers, so changing a value here changes only those two icon mappings
 * there.
 */
package com.veltedex.model.shared;

public class ObjectType {
    
    // 用户
    public static final int USER = 12;

    public static final int DOCUMENT = 1;
    
    public static final int NOTICE = 4;
    
    public static final int QUERY = 5;
    
    public static final int TOPIC = 3;

    public static final int PROJECT = 50;
    
    public static final int EXPENSE_SHEET = 81;
    
    public static final int TIME_SHEET = 80;

    public static final int BULLETIN = 9;
        
    /**
     * Used by SearchItem.getImageResId to choose the meeting icon.
     */
    public static final int MEETING = 121;
    
    public static final int TASK = 51;

    public static final int WORK_PRODUCT = 38;
    
    public static final int RISK = 32;
    
    public static final int ISSUE = 33;
    
    public static final int ROLE = 13;
    
    public static final int REVIEW  = 35;
    public static final int PORTFOLIO  = 40;
    
    public static final int DEFECT  = 36;
    
    /**
     * Used by SearchItem.getImageResId to choose the demand icon.
     */
    public static final int DEMAND = 90;
    
    public static final int DEMAND_PACKAGE = 93;
    
    public static final int REQUIREMENT = 37;
    
    public static final int CHANGE = 34;
    
    // 代码表
    public static final int CODE_TABLE = 102;
    
    //paas 需求表单
    public static final int FORM = 30;
    
    /**
     * The only negative code in this class.
     */
    public static final int APPROVAL = -1;
    
    // 人员负载
    public static final int RESOURCE = 99;
    
    //公司
    public static final int COMPANY = 14;
    
    /**
     * RESOURCE_REQUEST, RESOURCE_ASSIGNMENT and RESOURCE_WORKITEM are not consecutive numbers, so
     * no code may be derived from another by offset.
     */
    public static final int RESOURCE_REQUEST = 91;
    
    public static final int RESOURCE_ASSIGNMENT = 92;
    
    public static final int RESOURCE_WORKITEM = 53;

    public static final int DEPARTMENT = 7;
    
    public static final int RESOURCE_TEAM = 24;
    
    public static final int PROJECT_WEEK_REPORT = 310;
    
    /**
     * 动态中心
     */
    public static final int DYNAMIC_MESSAGE = 105;
    
    //采购订单
    public static final int PURCHASEORDER = 203;
    
    //采购明细
    public static final int PURHCASEORDER_SUPPLIER = 207;
    
    //采购物料
    public static final int PURCHASEITEM = 205;
    
    // 供应商
    public static final int SUPPLIER = 201;
    
    // 合同
    public static final int CONTRACT = 200;
    
    // 付款计划
    public static final int CONTRACT_PAYMENT_PLAN = 202;
    
    // 实际资金情况
    public static final int CONTRACT_PAYMENT_ACTUAL = 204;
    
    // 菜单功能
    public static final int MENU_FUNCTION = 152;
    
    // 项目日历
    public static final int PROJECT_CALENDAR = 150;
    
    // 模版管理
    public static final int FORM_SCHEMA = 31;
    
    // 阶段
    public static final int LIFE_CYCLE_PHASE = 162;
    
    // 里程碑
    public static final int LIFE_CYCLE_MILESTONE = 163;

    // Wiki 相关
    //  知识目录
    public static final int WIKI_SPACE = 220;
    //  知识页面
    public static final int WIKI_PAGE = 221;
    //  知识版本历史
    public static final int WIKI_PAGE_VERSION = 222;

    // 文件夹
    public static final int FOLDER = 16;
    
    // 知识类别 
    public static final int KNOWLEDGE_TYPE = 223;
    /**
     * With KNOWLEDGE_TYPE (223), the wiki codes 220 to 222 and FILE_CONVERT (225), this fills the
     * run 220 to 225, so a new code in this group needs a value outside it.
     */
    public static final int KNOWLEDGE_BORROWING = 224;

    // 文件转换
    public static final int FILE_CONVERT = 225;
    
    //项目文件
    public static final int PROJECT_FOLDER = 48;

    // 工作流
    public static final int WF_SCHEMA = 8;
    
    public static final int SCHEDULE = 2;
    
    public static final int USER_PHOTO = 100;

    public static final int SAP_TYPE = 70;

    // 瀑布群
    public static final int LIFE_BASELINE = 160;

    // 瀑布群 阶段
    public static final int LIFE_BASELINEPHASE = 161;
}
