package com.veltedex.api.biz;

import com.veltedex.ETApplication;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.model.home.LoginResult;
import com.veltedex.model.person.AppHelper;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 公共请求api部分: login, the operations answered by a bare CallModel, uploads and download.
 */
public class GlobalAPI {

    /**
     * Creates a new proxy on each call, on the shared Retrofit, so a cleared client is picked up
     * by the next request. On Android, Retrofit runs enqueued callbacks on the main thread.
     */
    private static GlobalInterface getInterface() {
        return APIBase.getInstance(ETApplication.getInstance()).getRetrofit().create(GlobalInterface.class);
    }

    /**
     * 登录
     */
    public static void login(Map<String, Object> map, HttpCallback<LoginResult> callback) {
        getInterface().login(map).enqueue(callback);
    }

    /**
     * 通用请求: the operation named in the map, answered by a bare CallModel. The callers build
     * their maps as Map<String, String> or Map<String, Object>; both are sent as query parameters.
     */
    @SuppressWarnings("unchecked")
    public static void commonAPI(Map<String, ?> map, HttpCallback<CallModel> callback) {
        // The cast only affects sending: @QueryMap sends each value as its string form. A null key
        // or value makes Retrofit throw while building the request.
        getInterface().commonAPI((Map<String, Object>) map).enqueue(callback);
    }

    /**
     * 上传单个文件 (multipart part "image")
     */
    @SuppressWarnings("unchecked")
    public static void uploadOne(Map<String, ?> map, MultipartBody.Part file, HttpCallback<CallModel> callback) {
        // A MultipartBody.Part given to @Part carries its own name, so the part name "image" comes
        // from how the caller built it.
        getInterface().uploadOne((Map<String, Object>) map, file).enqueue(callback);
    }

    /**
     * 上传多个文件 (parts image1..n)
     */
    public static void uploadFiles(Map<String, Object> map, Map<String, RequestBody> parts, HttpCallback<CallModel> callback) {
        // Each key in parts is sent as the part name, and each RequestBody is sent as it is.
        getInterface().uploadFiles(map, parts).enqueue(callback);
    }

    /**
     * 帮助
     */
    public static void getAppHelper(Map<String, Object> map, HttpCallback<CallModel<List<AppHelper>>> callback) {
        getInterface().getAppHelper(map).enqueue(callback);
    }

    /**
     * 下载附件: a GET of the full URL built by the caller
     */
    public static void download(String url, Callback<ResponseBody> callback) {
        // An absolute URL replaces the base address. Because of @Streaming the body is not
        // buffered, so the callback must read and close it off the main thread.
        getInterface().download(url).enqueue(callback);
    }

    public interface GlobalInterface {
        /**
         * Every operation posts to the same path; the operation named in the map decides what the
         * server does.
         */
        @POST("/pm/ETInterfaceJsonService")
        Call<LoginResult> login(@QueryMap Map<String, Object> map);

        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel> commonAPI(@QueryMap Map<String, Object> map);

        @Multipart
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel> uploadOne(@QueryMap Map<String, Object> map, @Part MultipartBody.Part file);

        @Multipart
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel> uploadFiles(@QueryMap Map<String, Object> map, @PartMap Map<String, RequestBody> parts);

        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<List<AppHelper>>> getAppHelper(@QueryMap Map<String, Object> map);

        @Streaming
        @GET
        Call<ResponseBody> download(@Url String url);
    }
}
