package com.veltedex.api.biz;

import com.veltedex.ETApplication;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.model.form.Form;
import com.veltedex.model.form.FormResult;
import com.veltedex.model.home.JobWaitItem;
import com.veltedex.model.home.PageMine;
import com.veltedex.model.home.User;
import com.veltedex.model.more.Department;
import com.veltedex.model.project.ProjectResult;
import com.veltedex.model.search.SearchItem;
import com.veltedex.model.shared.MenusItem;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 首页请求api部分
 */

public class GlobalAPIHome {

    /**
     * A new proxy is built for every request from APIBase's Retrofit instance.
     */
    private static HomeInterface getInterface() {
        return APIBase.getInstance(ETApplication.getInstance()).getRetrofit().create(HomeInterface.class);
    }

    /**
     * Every operation posts to one path. saveForm is the only one that sends its map as a
     * form-encoded body. All the others put their parameters in the URL query.
     */
    public interface HomeInterface {
        /**
         * 底部FAB按钮的menu
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<List<MenusItem>>> bottomMenus(@QueryMap Map<String, Object> map);

        /**
         * 获取组织结构列表
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<List<Department>>> departments(@QueryMap Map<String, Object> map);

        /**
         * 我的界面，我的具体数据
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<PageMine> homeMenus(@QueryMap Map<String, Object> map);

        /**
         * 我的项目列表
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<ProjectResult> projects(@QueryMap Map<String, Object> map);

        /**
         * 保存填写的表单
         *
         * @param map
         * @return
         */
        @FormUrlEncoded
        @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel> saveForm(@FieldMap Map<String, Object> map);

        /**
         * 搜索页面的菜单
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<List<SearchItem>>> searchMenus(@QueryMap Map<String, Object> map);

        /**
         * 选择用户
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<List<User>>> selectUser(@QueryMap Map<String, Object> map);

        /**
         * 简式表单列表
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<List<Form>>> simpleFormList(@QueryMap Map<String, Object> map);

        /**
         * 简式表单申请菜单
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<List<JobWaitItem>>> simpleFormMenu(@QueryMap Map<String, Object> map);

        /**
         * 打开简式表单
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<FormResult>> simpleFormOpen(@QueryMap Map<String, Object> map);
    }

    /**
     * 底部FAB按钮的menu
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void bottomMenus(Map<String, Object> map, HttpCallback<CallModel<List<MenusItem>>> callback) {
        getInterface().bottomMenus(map).enqueue(callback);
    }

    /**
     * 获取组织结构列表
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void departments(Map<String, Object> map, HttpCallback<CallModel<List<Department>>> callback) {
        getInterface().departments(map).enqueue(callback);
    }

    /**
     * 我的界面，我的具体数据
     *
     * @param map
     * @param callback 返回结果
     */
    public static void homeMenus(Map<String, Object> map, HttpCallback<PageMine> callback) {
        getInterface().homeMenus(map).enqueue(callback);
    }

    /**
     * 我的项目列表
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void projects(Map<String, Object> map, HttpCallback<ProjectResult> callback) {
        getInterface().projects(map).enqueue(callback);
    }

    /**
     * 保存填写的表单
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void saveForm(@FieldMap Map<String, Object> map, Callback<CallModel> callback) {
        // This takes a plain Retrofit Callback rather than HttpCallback, as do the methods below
        // it. Any handling that HttpCallback adds does not apply to them. The FieldMap annotation
        // on this static parameter has no effect, since only the interface method's annotation
        // shapes the request.
        getInterface().saveForm(map).enqueue(callback);
    }

    /**
     * 搜索页面的菜单
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void searchMenus(@QueryMap Map<String, Object> map, Callback<CallModel<List<SearchItem>>> callback) {
        // The QueryMap annotation here is inert. The parameters become query entries because of
        // the interface declaration.
        getInterface().searchMenus(map).enqueue(callback);
    }

    /**
     * 选择用户
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void selectUser(@QueryMap Map<String, Object> map, Callback<CallModel<List<User>>> callback) {
        getInterface().selectUser(map).enqueue(callback);
    }

    /**
     * 简式表单列表
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void simpleFormList(@QueryMap Map<String, Object> map, Callback<CallModel<List<Form>>> callback) {
        getInterface().simpleFormList(map).enqueue(callback);
    }

    /**
     * 简式表单申请的菜单
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void simpleFormMenu(@QueryMap Map<String, Object> map, Callback<CallModel<List<JobWaitItem>>> callback) {
        getInterface().simpleFormMenu(map).enqueue(callback);
    }

    /**
     * 打开简式表单
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void simpleFormOpen(@QueryMap Map<String, Object> map, Callback<CallModel<FormResult>> callback) {
        // FormResult arrives wrapped in CallModel here, unlike
        // GlobalAPIApplication.getProjectInfo, which returns it bare.
        getInterface().simpleFormOpen(map).enqueue(callback);
    }

}
