/*
 * Exposes ten asynchronous requests whose responses become supplier, contract, performance,
 * approval and outsourcing result types. Each public static method gets a fresh SupplierInterface
 * proxy from getInterface, hands it the caller's map, and enqueues the returned Call with the
 * supplied callback. All interface methods post to one shared path with the map encoded as query
 * parameters, so only the map contents and the declared response type tell the requests apart.
 * Most responses are wrapped in CallModel, while getSupplierDetails and getSupplierApprovalDetails
 * are converted directly.
 */
package com.veltedex.api.biz;

import com.veltedex.ETApplication;
import com.veltedex.api.CallModel;
import com.veltedex.model.more.etsrm.ContractDetails;
import com.veltedex.model.more.etsrm.ContractListResult;
import com.veltedex.model.more.etsrm.OutsourceListResult;
import com.veltedex.model.more.etsrm.OutsourcePeisonDetails;
import com.veltedex.model.more.etsrm.PerformanceResult;
import com.veltedex.model.more.etsrm.SupApprovalListResult;
import com.veltedex.model.more.etsrm.SupplierApprovalDetail;
import com.veltedex.model.more.etsrm.SupplierDetail;
import com.veltedex.model.more.etsrm.SupplierListResult;
import com.veltedex.model.more.etsrm.SupplierListSearchResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * SRM供应商管理
 */

public class GlobalAPISupplier {
    /**
     * A new proxy is created on each request from whatever Retrofit APIBase currently returns;
     * nothing is kept in a field here.
     */
    private static SupplierInterface getInterface() {
        APIBase apiBase = APIBase.getInstance(ETApplication.getInstance());
        Retrofit retrofit = apiBase.getRetrofit();
        SupplierInterface teamInterface = retrofit.create(SupplierInterface.class);
        return teamInterface;
    }

    /**
     * The method names here and in the wrappers below match one for one, and each wrapper's
     * callback type must equal the Call type declared here.
     */
    public interface SupplierInterface {
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<SupplierListResult>> getSupplierList(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<SupplierListSearchResult>> getSupplierListSearch(@QueryMap Map<String, Object> map);

        /**
         * Converted straight into SupplierDetail, not wrapped in CallModel like the list results.
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<SupplierDetail> getSupplierDetails(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<ContractListResult>> getSupplierContractList(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<ContractDetails>> getSupplierContractDetails(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<PerformanceResult>> getSupplierPerformance(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<SupApprovalListResult>> getSupApprovalList(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<OutsourceListResult>> getSupplierOutsourceList(@QueryMap Map<String, Object> map);

        /**
         * Also unwrapped: the body becomes a SupplierApprovalDetail directly.
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<SupplierApprovalDetail> getSupplierApprovalDetails(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<OutsourcePeisonDetails>> getSupplierOutsourceDetails(@QueryMap Map<String, Object> map);
    }

    public static void getSupplierList(Map<String, Object> map, Callback<CallModel<SupplierListResult>> callback) {
        getInterface().getSupplierList(map).enqueue(callback);
    }

    public static void getSupplierListSearch(Map<String, Object> map, Callback<CallModel<SupplierListSearchResult>> callback) {
        getInterface().getSupplierListSearch(map).enqueue(callback);
    }
    /**
     * Callers must supply a Callback of SupplierDetail, not CallModel, because this endpoint's
     * body is not wrapped.
     */
    public static void getSupplierDetails(Map<String, Object> map, Callback<SupplierDetail> callback) {
        getInterface().getSupplierDetails(map).enqueue(callback);
    }
    public static void getSupplierContractList(Map<String, Object> map, Callback<CallModel<ContractListResult>> callback) {
        getInterface().getSupplierContractList(map).enqueue(callback);
    }
    public static void getSupplierContractDetails(Map<String, Object> map, Callback<CallModel<ContractDetails>> callback) {
        getInterface().getSupplierContractDetails(map).enqueue(callback);
    }
    public static void getSupplierPerformance(Map<String, Object> map, Callback<CallModel<PerformanceResult>> callback) {
        getInterface().getSupplierPerformance(map).enqueue(callback);
    }
    /**
     * Returns immediately; the approval list arrives through the callback's response or failure
     * method.
     */
    public static void getSupApprovalList(Map<String, Object> map, Callback<CallModel<SupApprovalListResult>> callback) {
        getInterface().getSupApprovalList(map).enqueue(callback);
    }
    public static void getSupplierOutsourceList(Map<String, Object> map, Callback<CallModel<OutsourceListResult>> callback) {
        getInterface().getSupplierOutsourceList(map).enqueue(callback);
    }
    /**
     * Pairs with the unwrapped getSupplierApprovalDetails interface method, so the callback
     * receives SupplierApprovalDetail itself.
     */
    public static void getSupplierApprovalDetails(Map<String, Object> map, Callback<SupplierApprovalDetail> callback) {
        getInterface().getSupplierApprovalDetails(map).enqueue(callback);
    }
    /**
     * Like every wrapper here, it does not return the Call, so the request cannot be cancelled
     * through this class.
     */
    public static void getSupplierOutsourceDetails(Map<String, Object> map, Callback<CallModel<OutsourcePeisonDetails>> callback) {
        getInterface().getSupplierOutsourceDetails(map).enqueue(callback);
    }
}
