/*
 * Holds the optional settings of an upload (application id, file name and days to keep), filled by
 * setters; toParams turns them into string form fields and leaves out each one that is still null
 * instead of sending it empty.
 */
package com.tellario.oss.sdk.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传请求对象
 */
public class EfsRequest implements Serializable {

    /**
     * 应用id
     */
    private String appId;

    /**
     * 文件名
     */
    private String fileName;

    /**
     * 保存天数
     */
    private Integer liveDay;

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public void setLiveDay(Integer liveDay)
    {
        this.liveDay = liveDay;
    }

    /**
     * The set fields as upload form fields, under the server's snake_case names.
     */
    public Map<String, String> toParams() {
        // A new map is built on every call, so callers can add fields to it without changing this
        // request.
        Map<String, String> params = new HashMap<>();
        if (appId != null) {
            params.put("app_id", appId);
        }
        if (fileName != null) {
            params.put("file_name", fileName);
        }
        if (liveDay != null) {
            params.put("live_day", String.valueOf(liveDay));
        }
        return params;
    }
}
