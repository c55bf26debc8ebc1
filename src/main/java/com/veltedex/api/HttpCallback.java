package com.veltedex.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veltedex.ETApplication;
import com.veltedex.activities.home.LoginActivity;
import com.veltedex.api.biz.APIBase;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.ToastShow;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Turns a Retrofit reply into onSuccess (errorCode is Constant.ERRORCODE_OK), onError (the server
 * answered with another errorCode; the code and the parsed body are passed on) or onException (no
 * usable reply: HTTP status other than 200, an empty body, or a failed call).
 * A token or cookie error also ends the session: the login flag is cleared and LoginActivity is
 * opened in a new task.
 */
public abstract class HttpCallback<T> implements Callback<T> {

    /**
     * For each reply, exactly one of onSuccess, onError or onException is called.
     */
    public abstract void onSuccess(T data);

    public abstract void onError(int code, T data);

    public abstract void onException(int code, Throwable t);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Any status other than 200 goes to onException, so the body is never checked for an
        // errorCode.
        if (response.code() != Constant.RESPONSE_OK) {
            onException(response.code(), new HttpException(response));
            return;
        }
        T body = response.body();
        // A null body goes to onException, so onSuccess and onError always get a non-null body.
        if (body == null) {
            onException(Constant.BODY_EMPTY, new NullPointerException("response body is empty"));
            return;
        }
        // A body that is not a CallCommon has no errorCode and always counts as success.
        int errorCode = Constant.ERRORCODE_OK;
        String errorDesc = null;
        if (body instanceof CallCommon) {
            errorCode = ((CallCommon) body).errorCode;
            errorDesc = ((CallCommon) body).errorDesc;
        }
        if (errorCode == Constant.ERRORCODE_OK) {
            onSuccess(body);
            return;
        }
        // 服务器返回的错误信息
        if (!TextUtils.isEmpty(errorDesc) && !ToastShow.isFastClick()) {
            ToastShow.MidToast(errorDesc);
        }
        switch (errorCode) {
            // backToLogin runs before onError, so when onError runs the login page has already
            // been requested.
            case Constant.TOKEN_ERROR:
            case Constant.COOKIE_NO_PRIVILEGE:
            case Constant.COOKIE_NULL:
                // 登录失效，重新登录
                backToLogin();
                break;
            default:
                break;
        }
        onError(errorCode, body);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Both network failures and body conversion failures land here, reported as
        // Constant.ERRORCODE_SERVER.
        onException(Constant.ERRORCODE_SERVER, t);
    }

    private void backToLogin() {
        Context context = ETApplication.getInstance();
        // commit() writes synchronously, so the login flag is cleared before LoginActivity starts.
        context.getSharedPreferences("VelteDexApp", Context.MODE_PRIVATE).edit()
                .putString(Constant.IS_LOGIN_KEY, Constant.LOGIN_OUT + "").commit();
        // The next request rebuilds the client with whatever server address is stored by then.
        APIBase.clearRetrofit();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is required to start an activity from the application context. CLEAR_TASK
        // removes the old screens, so Back cannot return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
