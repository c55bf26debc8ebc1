/*
 * Holds the app's shared settings, request and status codes, preference key names and screen codes
 * as static fields, plus helpers that turn server type codes into display resources and
 * navigation. getFormTitle and getIconByType map numeric form categories and feed-item types to a
 * title string or a drawable, and getJumpActivity maps a type code to an Intent carrying the ids
 * the target screen reads. getInfo stamps user, token, locale, time and version fields onto a
 * request map, and the two queryMap overloads wrap it around a new map. imageNameField and
 * strNameField look up resource ids by field name through reflection, falling back to a fixed
 * default.
 */
package com.veltedex.utils.shared;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veltedex.ETApplication;
import com.veltedex.R;
import com.veltedex.activities.dynamic.BulletinDetailActivity;
import com.veltedex.activities.dynamic.DynamicListActivity;
import com.veltedex.activities.form.FormDetailActivity;
import com.veltedex.activities.mine.DeliverableDetailsActivity;
import com.veltedex.activities.mine.ExpenseDetailActivity;
import com.veltedex.activities.mine.MilepostDetailActivity;
import com.veltedex.activities.mine.TaskEditActivity;
import com.veltedex.activities.more.etkm.AttachmentDetailActivity;
import com.veltedex.activities.person.FeedbackDetailActivity;
import com.veltedex.activities.project.ProjectDetailsActivity;
import com.veltedex.model.form.Form;
import com.veltedex.model.home.User;
import com.veltedex.model.mine.Task;
import com.veltedex.model.project.Project;
import com.veltedex.model.shared.Accessory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Constant {
    /**
     * Not final, so any code can change the starting page index at runtime; it begins at 1, not 0.
     */
    public static int startPage = 1;
    public static final boolean isDebug = false;
    public static final String PACKAGE = "com.veltedex";
    public static final String APP_BADGE = "appBadge";
    public static final String APP_SERVER_PATH = "/pm/ETInterfaceJsonService";
    public static final String APP_END_PATH = "ETInterfaceJsonService";

    public static int TIMEOUT = 30000;//http连接超时时间
    /**
     * 8 * 1024 = 8192 bytes.
     */
    public static int SOCKET_BUFFER_SIZE = 8 * 1024;//Socket输入输出缓冲区大小

    public static final String REQUEST_FAIL = "Unable to resolve host \"server.example\": No address associated with hostname";

    public static final String BUGLY_APPID = "YOUR_BUGLY_APP_ID";

    public static final int BODY_EMPTY = -1;
    /**
     * 10485760 is 10 × 1024 × 1024 bytes.
     */
    public static final int  MIN_SDCARD_SPACE = 10485760;  // 10M

    public static final String SAVE_SIGN = "VelteDexApp";  // 签字

    public static final String AppChannel = "应用宝";

    public static final String PUSH_XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";

    public static final String PUSH_XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";

    public static final String KEY_SAVE_COMMON_USED = "key_save_common_used";

    public static final String KEY_SAVE_COMMON_USED_FIRST = "key_save_common_used_first";

    public static final String KEY_SAVE_COMMON_USED_FIRST_VALUE = "1";

    /**
     * Each of these paths starts and ends with '/', so a root directory can go before it and a
     * file name after it with no extra separator.
     */
    public static String SDCARD_LCAIQUAN_CACHE_DIR = "/VelteDex/cache/";
    public static String SDCARD_LCAIQUAN_IMAGE_DIR = "/VelteDex/image/";
    public static String SDCARD_LCAIQUAN_DOWNFILE = "/VelteDex/downfile/";

    public static String IS_LOGIN_KEY = "isLogin";
    /**
     * LOGIN_OUT and GO_SETTING_NO below have no initializer, so they hold the int default 0; the
     * matching "in" and "yes" values are 290 and 1.
     */
    public static int LOGIN_IN = 290;
    public static int LOGIN_OUT;
    public static int GO_SETTING_YES = 1;
    public static int GO_SETTING_NO;
    /**
     * Several of these keys ("userName", "companyID", "companyName", "token") are the same strings
     * that getInfo writes as literals; changing a constant here doesn't change the request keys.
     */
    public static String KEY_USERID = "userID";//用户Id用于userID参数
    public static String KEY_GO_SETTING_AUTOMATIC = "go_setting";
    public static String KEY_DEPARTID = "departmentID";//部门Id
    public static String KEY_DEPARTNAME = "departmentName";//部门名称
    public static String KEY_ALIAS = "alias";//别名
    public static String KEY_USERNAME = "userName";//用户名
    public static String KEY_PASSWORD = "passWord";//用户密码
    public static String KEY_TOKEN = "token";//验证Key
    public static String KEY_COOKIE = "cookie";//cookie
    public static String KEY_DISPLAYNAME = "displayName";//显示的名称
    public static String KEY_TELEPHONE = "telePhone";//电话
    public static String KEY_MOBILEPHONE = "mobilePhone";//手机号
    public static String KEY_MAILBOX = "mailbox";//邮箱
	public static String KEY_COMPANYID = "companyID";//公司ID
	public static String KEY_COMPANYNAME = "companyName";//公司名称
    public static String KEY_SERVERIP = "serverIP";//ip地址

    /**
     * Save and new codes differ per object: forms use 1 and 101, tasks 2 and 99.
     */
    public static final int SAVE_TASK = 2;//保存工单
    public static final int SAVE_FORM = 1;//保存表单
    public static final int NEW_TASK = 99;//新建工单
    public static final int NEW_FORM = 101;//新建表单
    public static final int ERRORCODE_OK = 0;//错误码OK
    public static final int ERRORCODE_SERVER = 1;//错误码SERVER

    public static final int MENU_MINE = 0;//菜单个人
    public static final int MENU_PROJECT = 1;//菜单我的项目
    public static final int MENU_COMBINNTION = 2;//菜单组合
    public static final int MENU_TEAM = 3;//菜单团队
    public static final int MENU_MORE = 4;//菜单更多

    public static final int FORM_EDIT = 100001;//可以编辑
    public static final int FORM_UNLOCK = 100000;//正常表单
    public static final int FORM_SUPPLIER_APPROCAL = 107;//供应商审批
    public static final int FORM_LOCKED = 100002;//已提交
    public static final int FORM_APPROVAL = 3381;//审核中
    public static final int FORM_REFUSE = 3382;//审核拒绝
    public static final int FORM_ERROR = 100003;//表单类型错误

    /**
     * Equal to FORM_LOCKED (100002), so a check against either constant matches the same value.
     */
    public static final int REFRESH_CODE = FORM_LOCKED;//表单更新刷新页面标识

    public static final String TASK_PROJECT_ALL = "1";//任务列表全部
    public static final String TASK_PROJECT_COMPLETE = "2";//任务列表已完成
    public static final String TASK_PROJECT_UNFINISHED = "3";//任务列表未完成
    public static final String TASK_PROJECT_OVERDUE = "4";//任务列表已逾期

    /**
     * Shares the value 99 with NEW_TASK, so a result handler can't tell the two apart by value
     * alone.
     */
    public static final int REQUSET_CODE_PROJECT_DETAIL = 99;//项目目列表刷新
    public static final int RESULT_CODE_PROJECT_DETAIL = 100;//项目列表刷新
    public static final int TIMESHEET_ERROR = 1004;//工时表错误

    public static final int SUPPLIER_DETAILS_OBJECT_TYPE = 201;//供应商详情页

    /********************** 常量 start  *********************/
    public static final int VIEWTYPE_NONE = 0;//没有的权限
    public static final int VIEWTYPE_HAVE = 1;//有权限
    public static final int VIEWTYPE_TRACK = 200;//有追踪权限
    public static final int VIEWTYPE_CAN = 100;//有可能有权限
    public static final int VIEWTYPE_DELETE = 300;//删除查看权限
    /**
     * Period choices run 0 to 5, with 0 meaning reset rather than a period.
     */
    public final static int BY_RESET = 0;  //枚举类
    public final static int BY_MONTH = 1;
    public final static int BY_WEEK = 2;
    public final static int BY_DAY = 3;
    public final static int BY_YEAR = 4;
    public final static int BY_QUARTER = 5;

    /**
     * Both "not" variants are 0, while the inclusive flags differ (2 for deleted, 1 for
     * subordinates).
     */
    public final static int CONTAIN_DELETE = 2;  //枚举类
    public final static int NOT_CONTAIN_DELETE = 0;
    public final static int CONTAIN_SUBORDINATE = 1;
    public final static int NOT_CONTAIN_SUBORDINATE = 0;

    /**************** 请求遇到问题*/
    public static final int TOKEN_ERROR = 16;// toke值错误
    public static final int OBJECT_DELETED = 2;// 已经删除
    public static final int OBJECT_NO_PRIVALIGE = 3;//对象没权限

    /********************** 项目 start  *********************/
    public static final String ACTFIELD_PROJECT = "referenceID";  // 接口中的的关联对象的Key
    public static final String ACTFIELD_SELECT_RELEASE = "releaseID";  // 接口中的的发布配置对象的Key
    public static final String ACTFIELD_SELECT_SPRING = "springID";  // 接口中的的冲刺配置对象的Key
    public static final String ACTFIELD_STATUS = "status";  // 接口中的的状态可以备注Key


    /**
     * Supplier list filters take the values 4 to 8; 9 is the all-projects list under the personal
     * menu.
     */
    public static final int MY_ALL_PROJECTS = 9;//我的＞全部项目
    public static final int SUPPLIER_APPROVAL = 4;//项目＞供应商审批[本人为审批人]未完成的供应商
    public static final int SUPPLIER_AUTHORIZED = 7;//供应商＞已授权[状态:已授权]，已完成的供应商
    public static final int SUPPLIER_CANDIDATE = 6;//供应商＞候选[状态:候选中]，准备开始审批的供应商
    public static final int SUPPLIER_ARCHIVED = 8;//供应商＞已归档[状态:已归档]，已完成的供应商
    public static final int SUPPLIER_AUTHORE_FAILED = 5;//供应商＞授权失败[状态:授权失败]，未完成的供应商
    public static final String PROJECT_PAUSE = "pauseProject";//项目操作暂停
    public static final String PROJECT_CANCEL = "cancelProject";//项目取消操作
    public static final String PROJECT_CLOSER = "closerProject";//项目结束
    public final static String PPMSE = "canPPMSE";  // 可见对象类型是EPS
    public final static String PPMSP = "canPPMSP";  // 可见对象类型是项目
    public final static String PPMEE = "canPPMEE";  // 可操作对象类型是EPS
    public final static String PPMEX = "canPPMEX";  // 可见对象类型是EPS和项目
    public static final String WF_COMPLETE = "checkbox";  // 哪些状态属于已完成的，将之打钩显示对应的对象
    public static final String WF_NOW = "processing";  // 哪些状态属于进行中的，将之打钩显示对应的对象
    public static final String WF_NONE = "0";  // 哪些状态属于无的，将之空置
    /**
     * ATTENTION and ALL_USER share the value 2, so the meaning depends on which list the code is
     * used for.
     */
    public final static int MY = 3;  // 项目、任务中的[我的]
    public final static int ATTENTION = 2;  // 项目中的[关注的]
    public final static int ALL_PROJECTS = 1;  // 项目中的[全部项目]
    public final static int ALL_USER = 2;
    public final static int STORE = 4;
    public final static int BULLETIN = 1;
    public final static int PROJECT_Apply = -1;  // 项目的[申请通过]
    public final static int MILESTONE_ONE = 1;  // 项目[一级里程碑]
    /**
     * Boxed Integer, unlike its neighbours: compare it with equals(), because == against another
     * Integer compares references.
     */
    public final static Integer CATEGORY_PROJECT = 3;  // 项目的类型
    public final static int MILESTONE_DAYS = 0;  // [里程碑]页面中的延时天项
    public final static int MILESTONE_COMPLETED = 1;  // [项目仪表盘]页面中的已完成项
    public static int DYNAMIC_MESSAGE_SYSTEM = 1;//首页系统消息

    /**
     * The period codes are not in order of length: weekly is 1, daily is 2, skip-week is 3.
     */
    public final static int DAILY = 2;  //周期日常任务的句点
    public final static int WEEKLY = 1;
    public final static int SKIP_WEEK = 3;

    /**
     * The inside-flow value -1 is also one of the categories getIconByType maps to the approval
     * icon.
     */
    public static final int FORM_OUTYSIDE = 0;//外部流程表单
    public static final int FORM_INSIDE = -1;//内部流程表单

    public final static int NO_PRIVILEGE = 10;  // 申请的权限没有
    public final static int COOKIE_NO_PRIVILEGE = 1000;  // cookie错误，再次刷新
    public final static int COOKIE_NULL = 1001;  // cookie为空

    public static final int NO_AUTHORITY = 100404;

    public static final int WIKI_NO_RIGHT = 100;
    /********************** 研发任务时间轴 相关常量 start  *********************/
    public final static int TIME_SHEET_PROJECTS = 6;  // 研发任务[时间轴]

    /********************** 任务 start  *********************/
    public final static int MY_ATTENTION_PROJECTS = 7;  // 我的>关注的项目
    public final static int MY_IN_PROGRESS_PROJECTS = 8;  // 我的>进行中的项目 （关注的项目 和 所有的）
    public final static int MY_EXPENCE_PROJECTS = 10;  // 我的>费用报销 (报销单 费用申请单)
    public final static int PORTFOLIO_ALL_PROJECTS = 5;  // 项目>全部项目
    public final static int PORTFOLIO_IN_PROGRESS_PROJECTS = 4;  // 项目>进行中的项目 :
    public final static int PORTFOLIO_MY_ATTENTION_PROJECTS = 3;  // 项目>我关注的项目
    public final static int PORTFOLIO_PROJECTS = 2;  // 项目选项中项目
    public final static int TEAM_PROJECTS = 14;  // 团队选项中的项目
    public final static int SCRUM_PROJECTS = 12;  // 敏捷的项目
    public final static int ALM_PROJECTS = 13;  // alm子工作项项目
    public final static int WIKI_PROJECTS = 11;  // Wiki内文档项目

    /**
     * Each APP_VERSION_n holds n; getInfo sends APP_VERSION, not these.
     */
    public final static int APP_VERSION_1 = 1;
    public final static int APP_VERSION_2 = 2;
    public final static int APP_VERSION_3 = 3;
    public final static int APP_VERSION_4 = 4;
    public final static int APP_VERSION_5 = 5;
    public final static int APP_VERSION_6 = 6;
    public final static int APP_VERSION_7 = 7;
    public final static int APP_VERSION_8 = 8;
    public final static int APP_VERSION_9 = 9;
    public final static int APP_VERSION_10 = 10;

    public final static int RESPONSE_OK = 200;
    /**
     * Module codes overlap: 4 is both feedback and department-all, 5 is both department-power and
     * project-monitor, and 3 is both version and project-doc, so a module value is read only in
     * its own context.
     */
    public final static int APP_FEEDBACK = 4;//模块
    /**
     * getInfo sends String.valueOf(APP_VERSION), that is "3", as the "ver" parameter.
     */
    public final static int APP_VERSION = 3;//模块
    public final static int APP_SUPPLIER = 10;//模块
    public final static int APP_TEAM_TASK = 9;//模块
    public final static int APP_TEAM_USER = 8;//模块
    public final static int APP_TEAM_INFO = 7;//模块
    public final static int APP_TEAM = 6;//模块
    public final static int APP_DEPARTMENT_POWER = 5;//模块
    public final static int APP_DEPARTMENT_ALL = 4;//模块
    public final static int APP_PROJECT_MONITOR = 5;//模块
    public final static int APP_DEVELOPMENT = 11;//模块
    public final static int APP_PROJECT_DOC = 3;//模块
	public final static int APP_PROJECT = 1;//模块
    public final static int APP_PROJECT_DOCUMENT = 0;//项目文档
    public final static int APP_WIKI = 2;//Wiki文档
    public final static int APP_WIKI_DOCUMENT = 1;//Wiki文档
    public final static int FEEDBACK_HOME = 1;
    public final static int FEEDBACK_WIKI = 2;
    public static final int APP_MONITOR_MY = 1;//我的
    public static final int APP_MONITOR_PORTFOLIO = 2;
    public static final int APP_MONITOR_TEAM = 3;
    public static final int APP_TIME_SHEET_ADD_TASK = 1;//新增任务
    public static final int APP_TIME_SHEET_NEW_TASK = 2;//新建研发任务
    public static final int APP_TIME_SHEET_ADD_NON_WORKTIME_TASK = 3;//新增无研发时间任务
    public static final int APP_TIME_SHEET_AUTO_IMPORT_TASK = 4;//自动导入研发任务
    public static final int APP_TIME_SHEET_IMPORT_THIS_WEEK_TASK = 5;//导入本周任务
    public static final int APP_TASK_ALL = 1;//我的任务筛选全部
    public static final int APP_TASK_COMPLETED = 2;//我的任务筛选完成
    public static final int APP_TASK_NOT_COMPLETED = 3;//我的任务筛选未完成
    public static final int APP_TASK_OVERDUE = 4;//我的任务筛选逾期
    public static final int TASK_WAIT_UNFINISH = 0;//待完成的任务
    public static final int TASK_WAIT_CONFIRM = 1;//待确认的任务
    public static final int TASK_WAIT_RETURN = 2;//待返回的任务
    public static final int TASK_RESPONSIBLE_USER = 1;//责任人
    public static final int TASK_TIMEOFF = 2;//周期日常任务
    public static final int TASK_ROUTINE = 4;//常规任务
    /**
     * Item codes for team entries; PROJECT_INFO (30201) is the only one outside the 300s.
     */
    public static final int TEAM = 304;//TeamItem项
    public static final int MILESTONE = 311;//TeamItem项
    public static final int TASK = 312;//TeamItem项
    public static final int PROJECT_DASHBOARD = 301;//TeamItem项
    public static final int PROJECT_INFO = 30201;//TeamItem项
    public static final int PROJECT_TOPIC = 328;//TeamItem项
    public static final int PROJECT_FILE = 319;//TeamItem项
    public static final int WORK_ITEM = 314;//OpenAPI工作项

    /**
     * Mutable minimum horizontal distance for a fling, 80 by default.
     */
    public static int FLING_MIN_X = 80;

    /* 返回对象*/
    public static final String ACTION_FORM_EDIT = "com.veltedex.activity.FormEdit";
    /**
     * Every action string starts with the package name followed by ".activity.".
     */
    public static final String ACTION_FORM_DETAIL = "com.veltedex.activity.FormDetail";
    public static final String ACTION_PROJECTINFO_EDIT = "com.veltedex.activity.ProjectInfoEdit";
    public static final String ACTION_MILEPOST_EDIT = "com.veltedex.activity.MilepostActionEdit";
    public static final String ACTION_EXPENS_EDIT = "com.veltedex.activity.ExpensEdit";
    public static final String ACTION_EXPENS_DETAIL = "com.veltedex.activity.ExpensDetail";
    public static final String ACTION_FEEDBACK_EDIT = "com.veltedex.activity.FeedbackEdit";
    public static final String ACTION_FEEDBACK_DETAIL = "com.veltedex.activity.FeedbackDetail";

    /**
     * 0.6f gives a half-transparent look and 1.0f fully opaque.
     */
    public static final float ALPHA_IN = 0.6f;// 半透明状态（透明度百分比0.60）
    public static final float ALPHA_OUT = 1.0f;// 不透明状态（透明度百分比1.00）

    // 是否需要自定义个性日历
    public static final int NOT_NEED_EXTRA = 0;
    public static final int NEED_EXTRA = 1;
    // 单据类型 值设置有特殊定义
    public static final Integer CATEGORY_FIVE_TIMEOFF = 5;//campId = 5 周期性日常任务
	//工作日历步骤类型
    public static final int TYPE_PARENT = 0;//父亲
    public static final int TYPE_CHILD = 1;//儿子

    public static final int UNREAD_STATUS = 0;//消息未读

    //看板类型
    public static final int  ALM_DEVELOP_TYPE_0 = 0;//看板
    public static final int  ALM_DEVELOP_TYPE_1 = 1;//周期日常任务
    public static final int  ALM_DEVELOP_TYPE_2 = 2;//我的研发

    //我的任务中的搜索方式
    public static final int  TASK_MY = 1;
    public static final int  TASK_PROJECT = 2;
    public static final int  TASK_PORTFOLIO = 3;
    public static final int  TASK_DEPARTMENT = 4;

    // 根据表单类型获取标题
    public static String getFormTitle(Context context, int category) {
        // Only the listed categories have a title; 120 and 1000 both give the expense title, and
        // any other value returns "" without reading resources. For example category 6 returns the
        // text of R.string.defect.
        int titleRes;
        switch (category) {
            case 2:
                titleRes = R.string.risk;
                break;
            case 3:
                titleRes = R.string.issue_str;
                break;
            case 5:
                titleRes = R.string.review;
                break;
            case 6:
                titleRes = R.string.defect;
                break;
            case 41:
                titleRes = R.string.quality_problem;
                break;
            case 49:
                titleRes = R.string.app_feedback;
                break;
            case 72:
                titleRes = R.string.alm_story;
                break;
            case 90:
                titleRes = R.string.demand;
                break;
            case 120:
            case 1000:
                titleRes = R.string.expense;
                break;
            case 121:
                titleRes = R.string.meeting;
                break;
            case 150:
                titleRes = R.string.proposal;
                break;
            default:
                return "";
        }
        return context.getString(titleRes);
    }

    // 根据动态类型及表单类型获取图标
    public static int getIconByType(int type, int category) {
        // Only type 30 looks at category; every other type ignores it. Both an unknown type and an
        // unlisted category under 30 (72, for instance) fall back to dynamic_task, so a drawable
        // id is always returned.
        switch (type) {
            case 1:
                return R.drawable.dynamic_document;
            case 2:
                return R.drawable.dynamic_schedule;
            case 4:
                return R.drawable.dynamic_bulletin;
            case 30:
                switch (category) {
                    case -1:
                    case 18:
                    case 19:
                    case 300:
                        return R.drawable.dynamic_approval;
                    case 2:
                        return R.drawable.dynamic_risk;
                    case 3:
                        return R.drawable.dynamic_issue;
                    case 5:
                        return R.drawable.dynamic_review;
                    case 6:
                        return R.drawable.dynamic_defect;
                    case 49:
                        return R.drawable.dynamic_feedback;
                    case 120:
                    case 1000:
                        return R.drawable.dynamic_exoense;
                    case 121:
                        return R.drawable.dynamic_meeting;
                    default:
                        return R.drawable.dynamic_task;
                }
            case 38:
                return R.drawable.dynamic_work;
            case 50:
                return R.drawable.dynamic_project;
            case 162:
                return R.drawable.dynamic_milepost;
            default:
                return R.drawable.dynamic_task;
        }
    }

    // 公共请求参数
    public static Map getInfo(User user, Map<String, Object> map) {
        // Writes into the map passed in and returns that same map; with a null user nothing is
        // added. The token is built from the user's company name and user name with
        // Des3Util.tokenDes, and "_t" takes whatever Des3Util.currentTime holds at call time.
        if (user != null) {
            map.put("userName", user.getUserName());
            map.put("companyID", user.getCompanyID());
            map.put("companyName", user.getCompanyName());
            map.put("token", Des3Util.getDesLoginToken(user.getCompanyName(), user.getUserName(), Des3Util.tokenDes));
            // Reads the locale text through the ETApplication singleton, so the application
            // instance must exist before this is called.
            map.put("locale", ETApplication.getInstance().getString(R.string.locale));
            map.put("_t", Des3Util.currentTime);
            map.put("ver", String.valueOf(APP_VERSION));
            map.put("client", "android");
        }
        return map;
    }

    // 根据动态类型获取跳转页面，不支持的类型返回null
    public static Intent getJumpActivity(Context context, String projectID, String category, String type, String subCategory) {
        // A null or non-numeric type makes Integer.valueOf throw NumberFormatException instead of
        // returning null.
        int typeValue = Integer.valueOf(type);
        Intent intent;
        switch (typeValue) {
            case 1: {
                intent = new Intent(context, AttachmentDetailActivity.class);
                Accessory accessory = new Accessory();
                // For attachments subCategory carries the numeric attachment id, not a category.
                accessory.setId(Integer.valueOf(subCategory));
                intent.putExtra("attachment", accessory);
                return intent;
            }
            case 4:
                intent = new Intent(context, BulletinDetailActivity.class);
                intent.putExtra("bulletinID", projectID);
                return intent;
            // projectID and category are optional and skipped when empty, but subCategory must be
            // numeric. Only 49 and 120 have their own screens; every other value opens the generic
            // form detail.
            case 30: {
                Form form = new Form();
                if (!TextUtils.isEmpty(projectID)) {
                    form.id = Integer.valueOf(projectID);
                }
                if (!TextUtils.isEmpty(category)) {
                    form.category = Integer.valueOf(category);
                }
                int formCategory = Integer.valueOf(subCategory);
                if (formCategory == 49) {
                    intent = new Intent(context, FeedbackDetailActivity.class);
                } else if (formCategory == 120) {
                    intent = new Intent(context, ExpenseDetailActivity.class);
                } else {
                    intent = new Intent(context, FormDetailActivity.class);
                }
                intent.putExtra("form", form);
                return intent;
            }
            case 38:
                intent = new Intent(context, DeliverableDetailsActivity.class);
                // The id is parsed to an int here, while the project and milestone cases below
                // pass projectID on as a string.
                intent.putExtra("deliverableID", Integer.valueOf(projectID));
                return intent;
            case 50: {
                intent = new Intent(context, ProjectDetailsActivity.class);
                Project project = new Project();
                project.projectID = projectID;
                // Going through a Serializable local fixes which putExtra overload is called for
                // the model object.
                Serializable serializable = project;
                intent.putExtra("mProject", serializable);
                return intent;
            }
            case 51: {
                intent = new Intent(context, TaskEditActivity.class);
                Task task = new Task();
                task.setCategory(subCategory);
                task.setId(Integer.valueOf(projectID));
                Serializable serializable = task;
                intent.putExtra("task", serializable);
                return intent;
            }
            // Ignores every id argument and opens the dynamic list with type 3, the reminder title
            // and isAdd set.
            case 105:
                intent = new Intent(context, DynamicListActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("title", context.getString(R.string.dynamic_remind));
                intent.putExtra("isAdd", true);
                return intent;
            case 162:
                intent = new Intent(context, MilepostDetailActivity.class);
                intent.putExtra("phaseID", projectID);
                return intent;
            // Any other type, including 2, which getIconByType still handles, returns null, so
            // callers must check for null before starting the Intent.
            default:
                return null;
        }
    }

    // 按名称反射获取图片资源id
    public static int imageNameField(String name) {
        try {
            // Reads the static int field of that name from R.drawable; for "dynamic_task" this
            // yields the same id as R.drawable.dynamic_task. A null or unknown name, or any other
            // reflection failure, is caught and gives the default image.
            return R.drawable.class.getDeclaredField(name).getInt(R.drawable.class);
        } catch (Exception e) {
            return R.drawable.bottom_menu_mine_image;
        }
    }

    public static Map queryMap(User user) {
        Map<String, Object> map = new HashMap<>();
        // getInfo fills and returns this same map, so putAll adds nothing further; the result
        // holds the common fields, or nothing when user is null.
        map.putAll(getInfo(user, map));
        return map;
    }

    public static Map queryMap(User user, String operation) {
        Map<String, Object> map = new HashMap<>();
        // "operation" goes in first; getInfo writes no key of that name, so it survives, and with
        // a null user it is the only entry.
        map.put("operation", operation);
        map.putAll(getInfo(user, map));
        return map;
    }

    // 按名称反射获取字符串资源id
    public static int strNameField(String name) {
        try {
            // Same lookup as imageNameField but over R.string, falling back to sort_default when
            // the name is missing or invalid.
            return R.string.class.getDeclaredField(name).getInt(R.string.class);
        } catch (Exception e) {
            return R.string.sort_default;
        }
    }
}
