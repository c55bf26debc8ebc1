package com.veltedex.api.biz;

import com.veltedex.ETApplication;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.model.dynamic.BulletinDetails;
import com.veltedex.model.dynamic.BulletinListResult;
import com.veltedex.model.dynamic.DynamicDataBean;
import com.veltedex.model.dynamic.PageDynamic;
import com.veltedex.model.dynamic.TemplateResult;
import com.veltedex.model.shared.CommonResult;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 动态部分
 */

public class GlobalAPIDynamic {

    /**
     * All operations post to one path with their parameters in the query string. The map alone
     * selects the action, so an action key left out of the map reaches the server without one.
     */
    public interface DynamicInterface {
        /**
         * 新增公告
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel> addBulletin(@QueryMap Map<String, Object> map);

        /**
         * 对留言反馈
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<List<DynamicDataBean>>> answerComment(@QueryMap Map<String, Object> map);

        /**
         * 检测公告可否打开
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel> checkOpen(@QueryMap Map<String, Object> map);

        /**
         * 收藏动态
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel> collectDynamic(@QueryMap Map<String, Object> map);

        /**
         * 删除信息公告
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel> deleteBulletin(@QueryMap Map<String, Object> map);

        /**
         * 删除留言
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<CommonResult>> deleteTrend(@QueryMap Map<String, Object> map);

        /**
         * 动态未读消息数据
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<PageDynamic>> dynamicUnReadData(@QueryMap Map<String, Object> map);

        /**
         * 信息公告详情
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<BulletinDetails>> getBulletinDetails(@QueryMap Map<String, Object> map);

        /**
         * 信息公告列表
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<BulletinListResult> getBulletinList(@QueryMap Map<String, Object> map);

        /**
         * 信息公告模板获取
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<List<TemplateResult.Template>>> getBulletinTemplates(@QueryMap Map<String, Object> map);

        /**
         * 动态动态留言
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<List<DynamicDataBean>>> myTrends(@QueryMap Map<String, Object> map);

        /**
         * 发布留言
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<List<DynamicDataBean>>> sendMessage(@QueryMap Map<String, Object> map);

        /**
         * 设置信息公告已读
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel> setReadBulletin(@QueryMap Map<String, Object> map);
    }

    /**
     * A new proxy is built per call, so no interface state is shared between requests.
     */
    private static DynamicInterface getInterface() {
        return APIBase.getInstance(ETApplication.getInstance()).getRetrofit().create(DynamicInterface.class);
    }


    /**
     * 新增公告
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void addBulletin(Map<String, Object> map, HttpCallback<CallModel> callback) {
        // The call is asynchronous and returns immediately. A null map or a null entry makes
        // Retrofit throw when the call is built, before anything is sent.
        getInterface().addBulletin(map).enqueue(callback);
    }

    /**
     * 对留言反馈
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void answerComment(Map<String, Object> map, HttpCallback<CallModel<List<DynamicDataBean>>> callback) {
        getInterface().answerComment(map).enqueue(callback);
    }

    /**
     * 检测公告可否打开
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void checkOpen(Map<String, Object> map, HttpCallback<CallModel> callback) {
        getInterface().checkOpen(map).enqueue(callback);
    }

    /**
     * 收藏动态
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void collectDynamic(Map<String, Object> map, HttpCallback<CallModel> callback) {
        getInterface().collectDynamic(map).enqueue(callback);
    }

    /**
     * 删除信息公告
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void deleteBulletin(Map<String, Object> map, HttpCallback<CallModel> callback) {
        getInterface().deleteBulletin(map).enqueue(callback);
    }

    /**
     * 删除留言
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void deleteTrend(Map<String, Object> map, HttpCallback<CallModel<CommonResult>> callback) {
        getInterface().deleteTrend(map).enqueue(callback);
    }

    /**
     * 动态未读消息数据
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void dynamicUnReadData(Map<String, Object> map, HttpCallback<CallModel<PageDynamic>> callback) {
        // The unread data arrives wrapped in CallModel<PageDynamic>, and the callback must unwrap
        // it.
        getInterface().dynamicUnReadData(map).enqueue(callback);
    }

    /**
     * 信息公告详情
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void getBulletinDetails(Map<String, Object> map, HttpCallback<CallModel<BulletinDetails>> callback) {
        getInterface().getBulletinDetails(map).enqueue(callback);
    }

    /**
     * 信息公告列表
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void getBulletinList(Map<String, Object> map, HttpCallback<BulletinListResult> callback) {
        getInterface().getBulletinList(map).enqueue(callback);
    }

    /**
     * 信息公告模板获取
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void getBulletinTemplates(Map<String, Object> map, HttpCallback<CallModel<List<TemplateResult.Template>>> callback) {
        getInterface().getBulletinTemplates(map).enqueue(callback);
    }

    /**
     * 动态动态留言
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void myTrends(Map<String, Object> map, HttpCallback<CallModel<List<DynamicDataBean>>> callback) {
        getInterface().myTrends(map).enqueue(callback);
    }

    /**
     * 发布留言
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void sendMessage(Map<String, Object> map, HttpCallback<CallModel<List<DynamicDataBean>>> callback) {
        getInterface().sendMessage(map).enqueue(callback);
    }

    /**
     * 设置信息公告已读
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void setReadBulletin(Map<String, Object> map, HttpCallback<CallModel> callback) {
        // The raw CallModel callback receives only the status wrapper. Whether the read flag was
        // set is known only from the fields the server returns.
        getInterface().setReadBulletin(map).enqueue(callback);
    }


}
