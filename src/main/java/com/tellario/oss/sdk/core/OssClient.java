/*
 * Wraps a file server's HTTP API for uploading, deleting and downloading files. Each instance
 * holds only a base address, chosen from an environment or given directly. All requests go through
 * the OkHttpUtils client that the static block configures once for the whole class. Synchronous
 * methods block, read the reply body and parse it with fastjson into a RequestResult; asynchronous
 * ones hand the request to a caller-supplied callback and return at once. Every URL is built by
 * appending a fixed path, plus the file id for delete and download, to the base address.
 */
package com.tellario.oss.sdk.core;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tellario.oss.sdk.common.EnvType;
import com.tellario.oss.sdk.dto.EfsRequest;
import com.tellario.oss.sdk.dto.RequestResult;
import com.tellario.oss.sdk.dto.UploadRes;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

/**
 * FileServer API
 */
public class OssClient {

    /**
     * api接口基路径
     */
    public String DOMAIN = "https://api.files.example";

    /**
     * 构造函数
     * @param env 枚举类型，测试、正式、开发环境 EnvType.test
     */
    public OssClient(EnvType env){
        // Each constructor sets this client's own DOMAIN. A null env throws NullPointerException
        // at this switch.
        switch (env){
            case dev:
                DOMAIN = "http://localhost:8080";
                System.out.println("OssClient 切换到开发环境");
                break;
            case prod:
                DOMAIN = "https://api.files.example";
                System.out.println("OssClient 切换到正式环境");
                break;
            case test:
                DOMAIN = "https://test-api.files.example";
                System.out.println("OssClient 切换到测试环境");
                break;
        }
    }

    /**
     * 自定义fileserver服务地址构造函数,比如本地env文件配置二级域名
     * @param domain 可以为ip地址 如：http://10.168.0.1:8080
     */
    public OssClient(String domain){
        // A null or blank domain leaves DOMAIN at its default.
        if (StringUtils.isNotBlank(domain)){
            DOMAIN = domain;
        }
    }

    /**
     * 初始化http访问请求，设置超时时间
     */
    static {
        // Runs once when the class is loaded, before any constructor, so every OssClient shares
        // this client: connecting and reading each give up after 10000 ms, that is 10 seconds.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }


    /**
     * 同步上传文件，返回文件信息
     * @param file  文件对象
     * @param efsRequest 请求对象
     * @return RequestResult<UploadRes>
     */
    public RequestResult<UploadRes> syncUpload(File file, EfsRequest efsRequest)throws Exception{
        // A null file returns null instead of a result, so callers must check for null. efsRequest
        // must not be null, since toParams is called on it.
        if (file == null){
            return null;
        }
        String url = DOMAIN + "/oss/file/upload";
        Response response = OkHttpUtils
                .post()
                .addFile("file",file.getName(),file)
                .url(url)
                .params(efsRequest.toParams())
                .build()
                .execute();
        String result = response.body().string();
        // The anonymous TypeReference subclass keeps the generic type, so the nested data is
        // parsed as UploadRes rather than as generic JSON.
        RequestResult<UploadRes> requestResult = JSONObject.parseObject(result, new TypeReference<RequestResult<UploadRes>>(){});
        return requestResult;
    }

    /**
     * 同步上传文件，返回文件信息
     * @param file  文件对象
     * @param path  文件路径
     * @param efsRequest 请求对象
     * @return RequestResult<UploadRes>
     */
    public RequestResult<UploadRes> syncUpload(File file, String path, EfsRequest efsRequest)throws Exception{
        // Returns null when the file is null or the target path is null, empty or whitespace only.
        // Otherwise it posts to the uri endpoint, sending the path as an extra uri parameter next
        // to the efsRequest fields.
        if (file == null || StringUtils.isBlank(path)){
            return null;
        }
        String url = DOMAIN + "/oss/file/upload/uri";
        Response response = OkHttpUtils
                .post()
                .addFile("file",file.getName(),file)
                .url(url)
                .params(efsRequest.toParams())
                .addParams("uri",path)
                .build()
                .execute();
        String result = response.body().string();
        RequestResult<UploadRes> requestResult = JSONObject.parseObject(result, new TypeReference<RequestResult<UploadRes>>(){});
        return requestResult;
    }



    /**
     * 异步上传文件,返回文件信息
     * @param file  文件对象
     * @param efsRequest 请求对象 RequestResult<UploadRes>
     */
    public void upload(File file, EfsRequest efsRequest, Callback<RequestResult<UploadRes>> callback){
        // With a null file it returns without sending anything, and the callback is never called.
        if (file == null){
            return ;
        }
        String url = DOMAIN + "/oss/file/upload";
        // execute(callback) queues the request and returns at once. The callback itself turns the
        // response into its result; this method parses nothing.
        OkHttpUtils.post().addFile("file", file.getName(), file).params(efsRequest.toParams()).url(url).build().execute(callback);
    }


    /**
     * 异步上传文件,返回文件信息
     * @param file  文件对象
     * @param path  文件路径
     * @param efsRequest 请求对象 RequestResult<UploadRes>
     */
    public void upload(File file, String path, EfsRequest efsRequest, Callback<RequestResult<UploadRes>> callback){
        // Same checks as the synchronous path overload: a null file or a blank path skips both the
        // request and the callback.
        if (file == null || StringUtils.isBlank(path)){
            return ;
        }
        String url = DOMAIN + "/oss/file/upload/uri";
        OkHttpUtils.post().addFile("file", file.getName(), file).params(efsRequest.toParams()).addParams("uri",path).url(url).build().execute(callback);
    }


    /**
     * 删除文件
     * @param fileId 文件id
     * @return 删除结果
     */
    public RequestResult<Boolean> delete(String fileId)throws Exception{
        // The id is appended as is, so fileId abc targets DOMAIN/oss/file/delete/abc, and a null
        // id becomes the text null in the path.
        String url = DOMAIN + "/oss/file/delete/"+fileId;
        // An empty body with no media type is attached to the DELETE request. The reply is parsed
        // as for uploads, with a Boolean as its data.
        Response response = OkHttpUtils.delete().url(url).requestBody(RequestBody.create(null,"")).build().execute();
        String result = response.body().string();
        RequestResult<Boolean> requestResult = JSONObject.parseObject(result, new TypeReference<RequestResult<Boolean>>(){});
        return requestResult;
    }


    /**
     * 异步下载文件
     * @param fileId 文件id
     * @param fileCallBack 下载回调
     */
    public void donwloadByFileId(String fileId,FileCallBack fileCallBack){
        // Uses the same download address as the synchronous variant. The FileCallBack handles
        // where the streamed bytes are saved.
        String url = DOMAIN + "/oss/download/"+fileId;
        OkHttpUtils.get().url(url).build().execute(fileCallBack);
    }


    /**
     * 同步下载文件
     * @param fileId 文件id
     * @return 文件输入流
     */
    public InputStream syncDonwloadByFileId(String fileId)throws Exception{
        String url = DOMAIN + "/oss/download/"+fileId;
        Response response = OkHttpUtils.get().url(url).build().execute();
        // The body is handed back unread, so the caller owns the stream and must read and close it
        // to release the response.
        return response.body().byteStream();
    }


}
