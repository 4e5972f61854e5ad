package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.RequestBuilder;

import okhttp3.OkHttpClient;

/**
 * Stand-in for okhttputils, which Maven Central does not serve: written from OssClient's calls
 * alone, it hands every request to OkHttp 3.
 */
public class OkHttpUtils {

    private static OkHttpClient client = new OkHttpClient();

    public static void initClient(OkHttpClient okHttpClient){
        client = okHttpClient;
    }

    public static OkHttpClient getClient(){
        return client;
    }

    public static PostFormBuilder post(){
        return new PostFormBuilder();
    }

    public static RequestBuilder get(){
        return new RequestBuilder("GET");
    }

    public static RequestBuilder delete(){
        return new RequestBuilder("DELETE");
    }
}
