/*
 * Wraps a set of server requests as static asynchronous calls, with responses converted to types
 * such as ExpenseResult, TimeSheetWeekDayBean and CallModel lists. Each public method gets a
 * MineInterface proxy from getInterface, passes the caller's parameter map unchanged to the
 * interface method of the same name, and enqueues the resulting Call with the given callback.
 * Every interface method posts to the same path. Requests therefore differ only in the map entries
 * sent and in the type the response body is converted to.
 */
package com.veltedex.api.biz;

import com.veltedex.ETApplication;
import com.veltedex.api.CallModel;
import com.veltedex.model.form.FormResult;
import com.veltedex.model.mine.DateInfo;
import com.veltedex.model.mine.Deliverable;
import com.veltedex.model.mine.DeliverableDetails;
import com.veltedex.model.mine.ExpenseResult;
import com.veltedex.model.mine.ExpenseType;
import com.veltedex.model.mine.MilepostDetail;
import com.veltedex.model.mine.MilepostDetailsResults;
import com.veltedex.model.mine.Task;
import com.veltedex.model.mine.TaskResult;
import com.veltedex.model.mine.TimeSheetImportTaskResult;
import com.veltedex.model.mine.TimeSheetWeekDayBean;
import com.veltedex.model.mine.TimeType;
import com.veltedex.model.mine.WorkAddress;
import com.veltedex.model.mine.WorkItemResult;
import com.veltedex.model.search.SearchResult;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 我的模块
 */
public class GlobalAPIMine {

    /**
     * Returns at once, and the outcome arrives later through the callback. The Call is not handed
     * back, so the caller cannot cancel or re-run it from here. The same holds for every wrapper
     * below.
     */
    public static void getExpenseList(@QueryMap Map<String, Object> map, Callback<ExpenseResult> callback) {
        getInterface().getExpenseList(map).enqueue(callback);
    }

    public static void getExpenseDetails(@QueryMap Map<String, Object> map, Callback<FormResult> callback) {
        getInterface().getExpenseDetails(map).enqueue(callback);
    }

    /**
     * The body is converted into a CallModel wrapping a list of ExpenseType. The callback's type
     * argument must match the interface's return type exactly, or the call to enqueue does not
     * compile.
     */
    public static void getExpenseTypeList(@QueryMap Map<String, Object> map, Callback<CallModel<List<ExpenseType>>> callback) {
        getInterface().getExpenseTypeList(map).enqueue(callback);
    }

    /**
     * Unlike the list endpoints, this one converts the body straight into TimeSheetWeekDayBean
     * with no CallModel wrapper.
     */
    public static void getTimeSheet(@QueryMap Map<String, Object> map, Callback<TimeSheetWeekDayBean> callback) {
        getInterface().getTimeSheet(map).enqueue(callback);
    }

    public static void getDateInfo(@QueryMap Map<String, Object> map, Callback<DateInfo> callback) {
        getInterface().getDateInfo(map).enqueue(callback);
    }

    /**
     * The map passes through untouched; the keys and values the server expects are chosen entirely
     * by the caller.
     */
    public static void importSheetListTask(@QueryMap Map<String, Object> map, Callback<TimeSheetImportTaskResult> callback) {
        getInterface().importSheetListTask(map).enqueue(callback);
    }

    public static void workItemList(@QueryMap Map<String, Object> map, Callback<WorkItemResult> callback) {
        getInterface().workItemList(map).enqueue(callback);
    }

    public static void getWorkAddressList(@QueryMap Map<String, Object> map, Callback<CallModel<List<WorkAddress>>> callback) {
        getInterface().getWorkAddressList(map).enqueue(callback);
    }

    public static void getRoutine(@QueryMap Map<String, Object> map, Callback<TimeType> callback) {
        getInterface().getRoutine(map).enqueue(callback);
    }

    public static void myProductList(@QueryMap Map<String, Object> map, Callback<CallModel<List<Deliverable>>> callback) {
        getInterface().myProductList(map).enqueue(callback);
    }

    public static void taskDetails(@QueryMap Map<String, Object> map, Callback<CallModel<Task>> callback) {
        getInterface().taskDetails(map).enqueue(callback);
    }

    public static void myProductDetails(@QueryMap Map<String, Object> map, Callback<DeliverableDetails> callback) {
        getInterface().myProductDetails(map).enqueue(callback);
    }

    public static void getTaskList(@QueryMap Map<String, Object> map, Callback<CallModel<List<Task>>> callback) {
        getInterface().getTaskList(map).enqueue(callback);
    }

    public static void milestone(@QueryMap Map<String, Object> map, Callback<CallModel<List<MilepostDetail>>> callback) {
        getInterface().milestone(map).enqueue(callback);
    }

    /**
     * Uses the raw CallModel type, so no payload type argument reaches the response converter.
     */
    public static void milestoneComplete(@QueryMap Map<String, Object> map, Callback<CallModel> callback) {
        getInterface().milestoneComplete(map).enqueue(callback);
    }

    public static void milestoneDetails(@QueryMap Map<String, Object> map, Callback<MilepostDetailsResults> callback) {
        getInterface().milestoneDetails(map).enqueue(callback);
    }

    public static void openTaskList(@QueryMap Map<String, Object> map, Callback<TaskResult> callback) {
        getInterface().openTaskList(map).enqueue(callback);
    }

    /**
     * SearchResult.Search is a nested type, and the list arrives inside CallModel like the other
     * list endpoints.
     */
    public static void getSearchResult(@QueryMap Map<String, Object> map, Callback<CallModel<List<SearchResult.Search>>> callback) {
        getInterface().getSearchResult(map).enqueue(callback);
    }

    /**
     * Looks up the shared APIBase through the application instance and builds a fresh
     * MineInterface proxy on every request. Nothing is cached in this class, so each call uses
     * whatever Retrofit APIBase returns at that moment.
     */
    private static MineInterface getInterface() {
        APIBase apiBase = APIBase.getInstance(ETApplication.getInstance());
        Retrofit retrofit = apiBase.getRetrofit();
        // retrofit.create returns a dynamic proxy that turns each annotated method of
        // MineInterface into an HTTP call against the Retrofit base URL.
        MineInterface mineInterface = retrofit.create(MineInterface.class);
        return mineInterface;
    }

    public interface MineInterface {
        @POST("/pm/ETInterfaceJsonService")
        Call<ExpenseResult> getExpenseList(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<FormResult> getExpenseDetails(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<List<ExpenseType>>> getExpenseTypeList(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<TimeSheetWeekDayBean> getTimeSheet(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<DateInfo> getDateInfo(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<TimeSheetImportTaskResult> importSheetListTask(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<WorkItemResult> workItemList(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<List<WorkAddress>>> getWorkAddressList(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<TimeType> getRoutine(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<List<Deliverable>>> myProductList(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<Task>> taskDetails(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<DeliverableDetails> myProductDetails(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<List<Task>>> getTaskList(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<List<MilepostDetail>>> milestone(@QueryMap Map<String, Object> map);

        /**
         * The raw return type is what forces the wrapper's callback to take a raw CallModel as
         * well.
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel> milestoneComplete(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<MilepostDetailsResults> milestoneDetails(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<TaskResult> openTaskList(@QueryMap Map<String, Object> map);

        /**
         * As with every other method here, only the map and the response type distinguish this
         * request.
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<List<SearchResult.Search>>> getSearchResult(@QueryMap Map<String, Object> map);
    }
}
