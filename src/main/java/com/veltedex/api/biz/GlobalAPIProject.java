/*
 * Exposes one asynchronous request whose response becomes an ApplicationMonitorResult. A fresh
 * Retrofit proxy is built per call, and the parameter map goes as query parameters to the shared
 * POST path.
 */
package com.veltedex.api.biz;

import com.veltedex.ETApplication;
import com.veltedex.api.HttpCallback;
import com.veltedex.model.more.ApplicationMonitorResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class GlobalAPIProject {
    private static ProjectInterface getInterface() {
        APIBase apiBase = APIBase.getInstance(ETApplication.getInstance());
        Retrofit retrofit = apiBase.getRetrofit();
        ProjectInterface projectInterface = retrofit.create(ProjectInterface.class);
        return projectInterface;
    }

    /**
     * Passing HttpCallback to enqueue compiles only because it is a Retrofit Callback for
     * ApplicationMonitorResult. The call returns immediately and cannot be cancelled by the
     * caller.
     */
    public static void getProjectList(Map<String, Object> map, HttpCallback<ApplicationMonitorResult> callback) {
        getInterface().getProjectList(map).enqueue(callback);
    }

    public interface ProjectInterface {
        @POST("/pm/ETInterfaceJsonService")
        Call<ApplicationMonitorResult> getProjectList(@QueryMap Map<String, Object> map);
    }
}
