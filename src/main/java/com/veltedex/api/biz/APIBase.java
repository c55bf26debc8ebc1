package com.veltedex.api.biz;

import android.content.Context;

import com.veltedex.utils.shared.Constant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit client built on the server address entered at login (preference
 * Constant.KEY_SERVERIP). It is built on first use and kept until clearRetrofit, which is called
 * after a failed login and on logout so the next request picks up the new address.
 */
public class APIBase {

    private static APIBase instance;
    private static Retrofit retrofit;
    private Context context;

    private APIBase(Context context) {
        // Keeps the application context, so the singleton holds no Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized APIBase getInstance(Context context) {
        if (instance == null) {
            instance = new APIBase(context);
        }
        return instance;
    }

    /**
     * Builds at most one client between clearRetrofit calls, and every caller shares it.
     */
    public synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            // The address is read only when the client is built; a later change takes effect only
            // after clearRetrofit. A missing or malformed address makes baseUrl throw
            // IllegalArgumentException.
            String serverIP = context.getSharedPreferences("VelteDexApp", Context.MODE_PRIVATE)
                    .getString(Constant.KEY_SERVERIP, "");
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(Constant.TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(Constant.TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(Constant.TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(serverIP)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Drops only the client; the APIBase instance and its context stay.
     */
    public static synchronized void clearRetrofit() {
        retrofit = null;
    }
}
