package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stand-in for okhttputils: builds a multipart/form-data POST of files and form fields.
 */
public class PostFormBuilder {

    private String url;

    private final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public PostFormBuilder url(String url){
        this.url = url;
        return this;
    }

    public PostFormBuilder addFile(String name, String fileName, File file){
        // Sends every file as application/octet-stream, whereas okhttputils guesses the type from
        // the file name.
        body.addFormDataPart(name, fileName, RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return this;
    }

    public PostFormBuilder params(Map<String, String> params){
        params.forEach(this::addParams);
        return this;
    }

    public PostFormBuilder addParams(String key, String value){
        body.addFormDataPart(key, value);
        return this;
    }

    public RequestCall build(){
        return new RequestCall(new Request.Builder().url(url).post(body.build()).build());
    }
}
