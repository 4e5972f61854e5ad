/*
 * Runs one synchronous upload as a demo: the first argument, if given, replaces the default server
 * address and the second replaces the default local file, and the server's parsed reply data is
 * printed.
 */
package com.tellario.oss.sdk;

import com.tellario.oss.sdk.core.OssClient;
import com.tellario.oss.sdk.dto.EfsRequest;
import com.tellario.oss.sdk.dto.RequestResult;
import com.tellario.oss.sdk.dto.UploadRes;

import java.io.File;

/**
 * 测试demo
 */
public class Test {
    public static void main(String[] args) {
        OssClient ossClient = new OssClient(args.length > 0 ? args[0] : "http://10.168.0.1:8080");
        EfsRequest efsRequest = new EfsRequest();
        efsRequest.setAppId("efs");
        efsRequest.setFileName("测试文件");
        efsRequest.setLiveDay(1);

        String fileId = "";
        try {
            // The path overload stores the file under the server path /xx/1.jpg.
            RequestResult<UploadRes> result = ossClient.syncUpload(new File(args.length > 1 ? args[1] : "/Users/demo/files/test.jpg"),"/xx/1.jpg", efsRequest);
            fileId = result.getData().getFile_id();
            System.out.println(result.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
