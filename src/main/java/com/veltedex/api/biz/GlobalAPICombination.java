/*
 * Both combination requests go to one POST path, and each public method is a static pass-through
 * to that path. It builds a Retrofit proxy from the shared APIBase instance and passes the
 * caller's map through as the request parameters. It then enqueues the call so the result reaches
 * the given callback asynchronously. No state is kept between calls, and the two requests differ
 * only in the map the caller supplies and the response type they parse into.
 */
package com.veltedex.api.biz;

import com.veltedex.ETApplication;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.model.combination.CombinationDetails;
import com.veltedex.model.form.FormItems;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 融合部分
 *
 */

public class GlobalAPICombination {

    /**
     * Each call creates a fresh proxy from the Retrofit held by APIBase for the application
     * instance.
     */
    private static CombinationInterface getInterface() {
        return APIBase.getInstance(ETApplication.getInstance()).getRetrofit().create(CombinationInterface.class);
    }

    public interface CombinationInterface {
        /**
         * 融合列表，融合任务详情
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<CombinationDetails>> getCombinationDetails(@QueryMap Map<String, Object> map);

        /**
         * 融合列表,工作任务列表
         *
         * @param map
         * @return
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<FormItems> getCombinationWorkItemList(@QueryMap Map<String, Object> map);
    }

    /**
     * 融合列表，融合任务详情
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void getCombinationDetails(Map<String, Object> map, HttpCallback<CallModel<CombinationDetails>> callback) {
        // enqueue returns at once, and the callback later receives either the parsed response or
        // the failure.
        getInterface().getCombinationDetails(map).enqueue(callback);
    }

    /**
     * 融合列表,工作任务列表
     *
     * @param map      参数集合
     * @param callback 返回结果
     */
    public static void getCombinationWorkItemList(Map<String, Object> map, HttpCallback<FormItems> callback) {
        getInterface().getCombinationWorkItemList(map).enqueue(callback);
    }


}
