/*
 * Sends the ALM operations through the shared Retrofit client. Each static method makes an
 * ALMInterface proxy on the client APIBase holds, posts the caller's map as query parameters and
 * enqueues the call with the given HttpCallback. All seven methods post to the same path, so only
 * the map tells the operations apart. The declared reply type only tells Gson how to parse the
 * payload.
 */
package com.veltedex.api.biz;

import com.veltedex.ETApplication;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.model.more.etalm.ALMPower;
import com.veltedex.model.more.etalm.BoardResult;
import com.veltedex.model.more.etalm.DefectArrayResult;
import com.veltedex.model.more.etalm.RoadMapIterationDetails;
import com.veltedex.model.more.etalm.RoadMapRelease;
import com.veltedex.model.more.etalm.RoadMapReleaseDetails;
import com.veltedex.model.more.etalm.UserStoryArrayResult;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * ALM部分
 */
public class GlobalAPIALM {

    /**
     * A new proxy is made on every call. APIBase keeps its Retrofit until clearRetrofit, so a
     * request after logout builds the client again and reads the stored server address anew.
     */
    private static ALMInterface getInterface() {
        return APIBase.getInstance(ETApplication.getInstance()).getRetrofit().create(ALMInterface.class);
    }

    /**
     * 缺陷列表 (almDefectArray)
     */
    public static void getDefectArray(Map<String, Object> map, HttpCallback<CallModel<DefectArrayResult>> callback) {
        // enqueue returns at once. The reply reaches the callback later, and HttpCallback sorts it
        // into onSuccess, onError or onException.
        getInterface().getDefectArray(map).enqueue(callback);
    }

    /**
     * 路线图 (almRoutArray)
     */
    public static void getRoadMapArray(Map<String, Object> map, HttpCallback<CallModel<List<RoadMapRelease>>> callback) {
        // The payload is parsed as a list of releases into whichever CallModel field (data,
        // entries, entry or parents) the reply fills.
        getInterface().getRoadMapArray(map).enqueue(callback);
    }

    /**
     * 用户故事列表 (almBackLogArray, almRelBacklogList, almSpBacklogList)
     */
    public static void getStoryArray(Map<String, Object> map, HttpCallback<CallModel<UserStoryArrayResult>> callback) {
        getInterface().getStoryArray(map).enqueue(callback);
    }

    /**
     * 看板 (almBoardArray)
     */
    @SuppressWarnings("unchecked")
    public static void getBoardArray(Map<String, ?> map, HttpCallback<CallModel<BoardResult>> callback) {
        // The cast is unchecked but holds at run time because generics are erased. Retrofit turns
        // each map value into query text with toString.
        getInterface().getBoardArray((Map<String, Object>) map).enqueue(callback);
    }

    /**
     * ALM权限 (almPower)
     */
    public static void getALMPower(Map<String, Object> map, HttpCallback<CallModel<ALMPower>> callback) {
        getInterface().getALMPower(map).enqueue(callback);
    }

    /**
     * 迭代详情 (almOpenSpringPlan)
     */
    public static void getIterationDetails(Map<String, Object> map, HttpCallback<CallModel<RoadMapIterationDetails>> callback) {
        getInterface().getIterationDetails(map).enqueue(callback);
    }

    /**
     * 发布详情 (almOpenRelease)
     */
    public static void getReleaseDetails(Map<String, Object> map, HttpCallback<CallModel<RoadMapReleaseDetails>> callback) {
        getInterface().getReleaseDetails(map).enqueue(callback);
    }

    public interface ALMInterface {
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<DefectArrayResult>> getDefectArray(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<List<RoadMapRelease>>> getRoadMapArray(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<UserStoryArrayResult>> getStoryArray(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<BoardResult>> getBoardArray(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<ALMPower>> getALMPower(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<RoadMapIterationDetails>> getIterationDetails(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<RoadMapReleaseDetails>> getReleaseDetails(@QueryMap Map<String, Object> map);
    }
}
