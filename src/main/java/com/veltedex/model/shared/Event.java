/*
 * Message object passed between screens. type names what happened and is chosen from the constants
 * below, while subType and tag carry optional detail and payload. Receivers branch on getType and
 * cast getTag to whatever the sender put there. Every constant value is distinct, so type alone
 * tells events apart.
 */
package com.veltedex.model.shared;

public class Event {
    
    public static final int HOME_REFRESH = 1;
    
    public static final int MILESTONE_REFRESH = 200;
    
    public static final int DYNAMIC = 40;
    
    public static final int EDITSUCCESS = 99;
    
    public static final int UPDATATIMESHEET = 98;

    /**
     * Equals the default int value, so an Event built with the no-argument constructor and never
     * given a type reads as QUICK_BACK.
     */
    public static final int QUICK_BACK = 0;
    
    public static final int FORM_DETAIL_REFRESH = 501;
    
    public static final int FORM_LIST_REFRESH = 502;
    
    public static final int DYNAMIC_LIST = 41;
    
    public static final int DYNAMIC_LIST_INSIDE = 42;
    
    public static final int EXPENSE = 120;
    
    public static final int BULL = 1100;
    
    public static final int IMAGE = 1200;
    
    public static final int COMMON_USED_ITEM = 10;
    
    public static final int APPLICATION_TITLE = 1009;
    
    /** 个人工作进度更新 */
    public static final int TIMESHEETS_REFRESH = 130;
    
 /** 工时点入子列表 */
    public static final int TIMESHEETS_ITEM_PERCEMT = 131;
    
    /** 工时点入子列表 */
    public static final int TIMESHEETS_ITEM_NAME = 132;
    
    /** 同事更新状态（像首页已提交、上午、下午等发送广播，更新） */
    public static final int REFRESH_DYNAMIC_ICON = 994;
    
    /** 同事更新总列表信息 */
    public static final int REFRESH_DYNAMIC_LIST = 995;
    
    /** 同事更新界面 */
    public static final int REFRESH_DYNAMIC_PAGE = 996;
    
    /** 小米推送消息 */
    public static final int PUSH_MESSAGE_XIAOMI = 997;
    
    /** 华为推送消息 */
    public static final int PUSH_MESSAGE_HUAWEI = 998;
    
    /** 极光推送消息 */
    public static final int PUSH_MESSAGE_J = 999;
    
    /** 切换项目 */
    public static final int SWITCH_PROJECT = 1000;

    /** Alm模块刷新 */
    public static final int ALM_FRAGMENT = 2000;
    
    /** 动态界面 */
    public static final int DYNAMICPAGE = 1002;
    
    /** 切换项目 组合 */
    public static final int SWITCH_COMBINATION = 1003;
    
    /** 切换项目 组合项目*/
    public static final int SWITCH_COMBINATION_PROJECT = 1004;
    
    /** 项目基本信息 进入到一级功能 */
    public static final int PROJECT_INFO = 1005;
    
    /** 项目基本信息 切换项目 */
    public static final int PROJECT_SWITCH_INFO = 1006;
    
    /** 项目信息 进入到切换项目 */
    public static final int PROJECT_ATTENTION = 1007;
    
    /** 项目基本信息 进入到切换项目 */
    public static final int PROJECT_SEARCH = 1008;
    
    /**
     * Stays 0 unless a constructor or setType sets it.
     */
    private int type;
    /**
     * Set only by the three-argument constructor or setSubType; otherwise 0.
     */
    private int subType;
    /**
     * Untyped payload, null when not given. Sender and receiver must agree on its class for each
     * type, or the receiver's cast fails.
     */
    private Object tag;
    
    public Event() {
    }
    
    public Event(int type) {
        this.type = type;
    }
    
    public Event(int type, Object tag) {
        this.type = type;
        this.tag = tag;
    }
    
    public Event(int type, int subType, Object tag) {
        this.type = type;
        this.tag = tag;
        this.subType = subType;
    }

    public int getSubType() {
        return subType;
    }
    
    public Object getTag() {
        return tag;
    }
    
    public int getType() {
        return type;
    }
    
    public void setSubType(int subType) {
        this.subType = subType;
    }
    
    public void setTag(Object tag) {
        this.tag = tag;
    }
    
    public void setType(int type) {
        this.type = type;
    }
}
