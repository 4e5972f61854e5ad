/*
 * Generic envelope for a server answer, holding a status code, a message and a typed payload; the
 * tests fill it through fastjson with a TypeReference and read it back through the getters.
 */
package com.tellario.oss.sdk.dto;

import java.io.Serializable;

/**
 * 服务端返回结果
 */
public class RequestResult<T> implements Serializable {

    /**
     * 状态码，成功为200
     */
    private int code;

    /**
     * 提示信息
     */
    private String msg;

    /**
     * 返回数据，失败时为空
     */
    private T data;

    public int getCode()
    {
        return code;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public String getMsg()
    {
        return msg;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public T getData()
    {
        return data;
    }

    public void setData(T data)
    {
        this.data = data;
    }
}
