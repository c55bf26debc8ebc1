package com.veltedex.api.biz;

import com.veltedex.ETApplication;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.model.form.FormItems;
import com.veltedex.model.form.FormResult;
import com.veltedex.model.home.User;
import com.veltedex.model.more.AppSwitchTreeResult;
import com.veltedex.model.more.ApplicationEntriesBean;
import com.veltedex.model.more.ApplicationMonitorResult;
import com.veltedex.model.more.etkm.KMKnowledgeResult;
import com.veltedex.model.more.etkm.KMProjectDocsResult;
import com.veltedex.model.project.ProjectDeliverable;
import com.veltedex.model.project.ProjectDetailResult;
import com.veltedex.model.project.ProjectMilepost;
import com.veltedex.model.project.ProjectReleaseInfo;
import com.veltedex.model.project.ProjectTask;
import com.veltedex.model.project.ProjectTeam;
import com.veltedex.model.project.ProjectWorkItem;
import com.veltedex.model.search.SearchResult;
import com.veltedex.model.team.TeamDepart;
import com.veltedex.model.team.TeamInfo;
import com.veltedex.model.team.TeamTask;
import com.veltedex.model.team.TeamUser;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 应用module相关接口
 */

public class GlobalAPIApplication {

    /**
     * A new proxy is built on every call from the Retrofit instance held by APIBase. Each request
     * therefore gets a fresh Call, and no interface object is cached here.
     */
    private static ApplicationInterface getInterface() {
        return APIBase.getInstance(ETApplication.getInstance()).getRetrofit().create(ApplicationInterface.class);
    }

    /**
     * Every method posts to the same path. The server tells operations apart only by the keys in
     * the map, so the caller must put the operation's identifying parameters into it.
     */
    public interface ApplicationInterface {
        /**
         * 查询应用menu的子菜单列表
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<List<ApplicationEntriesBean>>> applicationMenus(@QueryMap Map<String, Object> map);

        /**
         * 我的团队-部门信息
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<TeamDepart> deptDashboard(@QueryMap Map<String, Object> map);

        /**
         * 我的团队-单个团队详细内容
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<TeamInfo>> deptInfo(@QueryMap Map<String, Object> map);

        /**
         * 问题反馈列表
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<SearchResult> getFeedBackList(@QueryMap Map<String, Object> map);

        /**
         * 我的知识
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<KMKnowledgeResult> getKnowledge(@QueryMap Map<String, Object> map);

        /**
         * 我的项目-可交付物
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<ProjectDeliverable> getProjectDeliverable(@QueryMap Map<String, Object> map);

        /**
         * 项目部分-项目资料
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<KMProjectDocsResult> getProjectDocs(@QueryMap Map<String, Object> map);

        /**
         * 我的项目-项目详情CRSA评估
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<FormResult> getProjectInfo(@QueryMap Map<String, Object> map);

        /**
         * 我的项目-里程碑
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<ProjectMilepost> getProjectMilepost(@QueryMap Map<String, Object> map);

        /**
         * 我的项目-项目详情项目需求信息
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<ProjectReleaseInfo>> getProjectReleaseInfo(@QueryMap Map<String, Object> map);

        /**
         * 应用监控，应用详情
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<ApplicationMonitorResult> getProjectStatus(@QueryMap Map<String, Object> map);

        /**
         * 我的项目-项目详情
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<ProjectDetailResult>> getProjectSummary(@QueryMap Map<String, Object> map);

        /**
         * 我的项目-项目部分-项目任务
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<ProjectTask> getProjectTasks(@QueryMap Map<String, Object> map);

        /**
         * 我的项目-项目团队-复用团队
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<ProjectTeam> getProjectTeam(@QueryMap Map<String, Object> map);

        /**
         * 我的项目-概览工作任务
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<ProjectWorkItem> getProjectWorkItem(@QueryMap Map<String, Object> map);

        /**
         * 我的项目-工作任务列表
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<FormItems> getProjectWorkItemList(@QueryMap Map<String, Object> map);

        /**
         * 团队任务统计
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<TeamTask> getTeamTasks(@QueryMap Map<String, Object> map);

        /**
         * 本人或他人信息
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<User>> getTeamUserInfo(@QueryMap Map<String, Object> map);

        /**
         * 团队成员
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<List<TeamUser>>> getTeamUserList(@QueryMap Map<String, Object> map);

        /**
         * 团队部分-切换树
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<AppSwitchTreeResult> getTreeBeans(@QueryMap Map<String, Object> map);
    }

    /**
     * 查询应用menu的子菜单列表
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void applicationMenus(Map<String, Object> map, HttpCallback<CallModel<List<ApplicationEntriesBean>>> callback) {
        // enqueue runs the request off the calling thread and returns at once. The result arrives
        // only through the callback, never as a return value.
        getInterface().applicationMenus(map).enqueue(callback);
    }

    /**
     * 我的团队-部门信息
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void deptDashboard(Map<String, Object> map, HttpCallback<TeamDepart> callback) {
        // This endpoint returns TeamDepart directly rather than wrapped in CallModel, so the
        // callback sees the raw body type.
        getInterface().deptDashboard(map).enqueue(callback);
    }

    /**
     * 我的团队-单个团队详细内容
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void deptInfo(Map<String, Object> map, HttpCallback<CallModel<TeamInfo>> callback) {
        // The map is sent as URL query parameters, not in the POST body. A null map, or a null key
        // or value in it, makes Retrofit throw before any request is made.
        getInterface().deptInfo(map).enqueue(callback);
    }

    /**
     * 问题反馈列表
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void getFeedBackList(Map<String, Object> map, HttpCallback<SearchResult> callback) {
        // SearchResult is parsed straight from the body with no CallModel wrapper, unlike the
        // wrapped results in this class.
        getInterface().getFeedBackList(map).enqueue(callback);
    }

    /**
     * 我的知识
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void getKnowledge(Map<String, Object> map, HttpCallback<KMKnowledgeResult> callback) {
        // The map is sent as query parameters. Large values lengthen the URL instead of the body.
        getInterface().getKnowledge(map).enqueue(callback);
    }

    /**
     * 我的项目-可交付物
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void getProjectDeliverable(Map<String, Object> map, HttpCallback<ProjectDeliverable> callback) {
        getInterface().getProjectDeliverable(map).enqueue(callback);
    }

    /**
     * 项目部分-项目资料
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void getProjectDocs(Map<String, Object> map, HttpCallback<KMProjectDocsResult> callback) {
        getInterface().getProjectDocs(map).enqueue(callback);
    }

    /**
     * 我的项目-项目详情CRSA评估
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void getProjectInfo(Map<String, Object> map, HttpCallback<FormResult> callback) {
        // FormResult is returned unwrapped here. The same type comes wrapped in CallModel from
        // GlobalAPIHome.simpleFormOpen, so callbacks for the two are not interchangeable.
        getInterface().getProjectInfo(map).enqueue(callback);
    }

    /**
     * 我的项目-里程碑
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void getProjectMilepost(Map<String, Object> map, HttpCallback<ProjectMilepost> callback) {
        getInterface().getProjectMilepost(map).enqueue(callback);
    }

    /**
     * 我的项目-项目详情项目需求信息
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void getProjectReleaseInfo(Map<String, Object> map, HttpCallback<CallModel<ProjectReleaseInfo>> callback) {
        // The body is wrapped in CallModel, so the callback must unwrap the payload itself.
        getInterface().getProjectReleaseInfo(map).enqueue(callback);
    }

    /**
     * 应用监控，应用详情
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void getProjectStatus(Map<String, Object> map, HttpCallback<ApplicationMonitorResult> callback) {
        // The name refers to project status, but this is the application-monitor detail call, and
        // it returns ApplicationMonitorResult.
        getInterface().getProjectStatus(map).enqueue(callback);
    }

    /**
     * 我的项目-项目详情
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void getProjectSummary(Map<String, Object> map, HttpCallback<CallModel<ProjectDetailResult>> callback) {
        // The result is wrapped in CallModel<ProjectDetailResult>, while the other project calls
        // here return their result types unwrapped.
        getInterface().getProjectSummary(map).enqueue(callback);
    }

    /**
     * 我的项目-项目部分-项目任务
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void getProjectTasks(Map<String, Object> map, HttpCallback<ProjectTask> callback) {
        getInterface().getProjectTasks(map).enqueue(callback);
    }

    /**
     * 我的项目-项目团队-复用团队
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void getProjectTeam(Map<String, Object> map, HttpCallback<ProjectTeam> callback) {
        getInterface().getProjectTeam(map).enqueue(callback);
    }

    /**
     * 我的项目-概览工作任务
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void getProjectWorkItem(Map<String, Object> map, HttpCallback<ProjectWorkItem> callback) {
        getInterface().getProjectWorkItem(map).enqueue(callback);
    }

    /**
     * 我的项目-工作任务列表
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void getProjectWorkItemList(Map<String, Object> map, HttpCallback<FormItems> callback) {
        // FormItems is the same response type as GlobalAPICombination.getCombinationWorkItemList.
        // Only the map contents decide which list the server returns.
        getInterface().getProjectWorkItemList(map).enqueue(callback);
    }

    /**
     * 团队任务统计
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void getTeamTasks(Map<String, Object> map, HttpCallback<TeamTask> callback) {
        getInterface().getTeamTasks(map).enqueue(callback);
    }

    /**
     * 本人或他人信息
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void getTeamUserInfo(Map<String, Object> map, HttpCallback<CallModel<User>> callback) {
        // One endpoint serves both the current user and other users. Which user is returned
        // depends on the parameters in the map.
        getInterface().getTeamUserInfo(map).enqueue(callback);
    }

    /**
     * 团队成员
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void getTeamUserList(Map<String, Object> map, HttpCallback<CallModel<List<TeamUser>>> callback) {
        // The result is a CallModel around a list. An empty team yields an empty list, but only if
        // the server sends one.
        getInterface().getTeamUserList(map).enqueue(callback);
    }

    /**
     * 团队部分-切换树
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void getTreeBeans(Map<String, Object> map, HttpCallback<AppSwitchTreeResult> callback) {
        // The result is returned unwrapped as AppSwitchTreeResult.
        getInterface().getTreeBeans(map).enqueue(callback);
    }


}
