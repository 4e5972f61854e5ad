/*
 * Holds the fields of an upload reply: the file id, its stored path and three addresses for fast
 * viewing, viewing and downloading. The fields use underscore names with matching getters and
 * setters, which lets fastjson fill an instance from the server's JSON when OssClient parses a
 * result.
 */
package com.tellario.oss.sdk.dto;

import java.io.Serializable;

/**
 * 服务端返回对象
 */
public class UploadRes implements Serializable {

    /**
     * 文件id
     */
    private String file_id;
    /**
     * 文件路径
     */
    private String file_uri;

    /**
     * 快速浏览地址
     */
    private String fast_url;

    /**
     * 浏览地址
     */
    private String view_url;

    /**
     * 下载地址
     */
    private String download_url;

    public String getFile_uri(){
        return file_uri;
    }

    public void setFile_uri(String file_uri)
    {
        this.file_uri = file_uri;
    }

    public String getFile_id()
    {
        return file_id;
    }

    public void setFile_id(String file_id)
    {
        this.file_id = file_id;
    }

    public String getFast_url()
    {
        return fast_url;
    }

    public void setFast_url(String fast_url)
    {
        this.fast_url = fast_url;
    }

    public String getView_url()
    {
        return view_url;
    }

    public void setView_url(String view_url)
    {
        this.view_url = view_url;
    }

    public String getDownload_url()
    {
        return download_url;
    }

    public void setDownload_url(String download_url)
    {
        this.download_url = download_url;
    }

    /**
     * Lists all five fields, each value in single quotes, so an unset field prints as 'null'. Test
     * prints this text after an upload.
     */
    @Override
    public String toString() {
        return "UploadRes{" +
                "file_id='" + file_id + '\'' +
                ", file_uri='" + file_uri + '\'' +
                ", fast_url='" + fast_url + '\'' +
                ", view_url='" + view_url + '\'' +
                ", download_url='" + download_url + '\'' +
                '}';
    }
}
