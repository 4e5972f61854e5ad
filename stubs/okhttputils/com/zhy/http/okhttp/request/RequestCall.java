package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for okhttputils: runs a built request on the shared OkHttp client.
 */
public class RequestCall {

    private final Request request;

    public RequestCall(Request request){
        this.request = request;
    }

    public Response execute() throws IOException {
        return OkHttpUtils.getClient().newCall(request).execute();
    }

    /**
     * A status outside 2xx, a failed call or a failed parse goes to onError.
     */
    public <T> void execute(final Callback<T> callback){
        // Callbacks run on OkHttp's own thread, whereas okhttputils hands them to its platform
        // executor, the main thread on Android, and also calls onBefore and onAfter.
        OkHttpUtils.getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result;
                try (Response closing = response) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP status " + response.code());
                    }
                    result = callback.parseNetworkResponse(response);
                } catch (Exception e) {
                    callback.onError(e);
                    return;
                }
                callback.onResponse(result);
            }
        });
    }
}
