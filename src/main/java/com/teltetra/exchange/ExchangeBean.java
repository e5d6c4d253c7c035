/*
 * Carries one request from the caller through ExchangeBase's worker thread back to the UI: the
 * thread reads url, postContent and fileMap and writes callBackContent or, on failure, status -1.
 */
package com.teltetra.exchange;

import java.io.File;
import java.util.Map;

/**
 * 一次网络请求的数据：请求地址、动作标识、发送内容、返回内容和状态（-1 为失败）
 */
public class ExchangeBean {
    private String url;
    private String action;
    private String postContent;
    /**
     * Left unchanged when the request fails, so it may still be null.
     */
    private String callBackContent;
    /**
     * Stays 0 on success; only a failed or unknown-type request sets -1.
     */
    private int status = 0;
    private Object attachObject;
    /**
     * Sent as file parts only when the request type is "4".
     */
    private Map<String, File> fileMap;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public String getCallBackContent() {
        return callBackContent;
    }

    public void setCallBackContent(String callBackContent) {
        this.callBackContent = callBackContent;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAttachObject(Object attachObject) {
        this.attachObject = attachObject;
    }

    public Map<String, File> getFileMap() {
        return fileMap;
    }
}
