package com.tellario.oss.sdk.common;

/**
 * dev：开发环境
 * prod：正式环境
 * test：测试环境
 */
public enum EnvType {
    /**
     * Each constant picks one fixed base URL in the OssClient constructor.
     */
    dev,prod,test;
}
