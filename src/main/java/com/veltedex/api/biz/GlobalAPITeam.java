/*
 * Exposes one asynchronous request whose response becomes a CallModel of TeamDetails. It uses the
 * same pattern as the other wrappers: a fresh Retrofit proxy per call, and the parameter map sent
 * as query parameters to the shared POST path.
 */
package com.veltedex.api.biz;

import com.veltedex.ETApplication;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.model.team.TeamDetails;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class GlobalAPITeam {
    private static TeamInterface getInterface() {
        APIBase apiBase = APIBase.getInstance(ETApplication.getInstance());
        Retrofit retrofit = apiBase.getRetrofit();
        TeamInterface teamInterface = retrofit.create(TeamInterface.class);
        return teamInterface;
    }

    /**
     * HttpCallback is accepted because enqueue takes a Callback of the same CallModel type. The
     * call returns at once, and the result is delivered later.
     */
    public static void getTeamModule(Map<String, Object> map, HttpCallback<CallModel<TeamDetails>> callback) {
        getInterface().getTeamModule(map).enqueue(callback);
    }

    public interface TeamInterface {
        @POST("/pm/ETInterfaceJsonService")
        Call<CallModel<TeamDetails>> getTeamModule(@QueryMap Map<String, Object> map);
    }
}
