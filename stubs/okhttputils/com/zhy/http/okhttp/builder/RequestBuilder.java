package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stand-in for okhttputils: builds a GET or DELETE request, with the body it is given.
 */
public class RequestBuilder {

    private final String method;

    private String url;

    private RequestBody requestBody;

    public RequestBuilder(String method){
        this.method = method;
    }

    public RequestBuilder url(String url){
        this.url = url;
        return this;
    }

    public RequestBuilder requestBody(RequestBody requestBody){
        this.requestBody = requestBody;
        return this;
    }

    public RequestCall build(){
        return new RequestCall(new Request.Builder().url(url).method(method, requestBody).build());
    }
}
