/*
 * Plain mutable holder for one server reply, with a getter and a setter for each field. Callers
 * decide what code means and how to parse attributes and obj.
 */
package com.lanlalor.hsc.exchange;

/**
 * 服务器应答：success、code、msg，attributes 和 obj 保留为 JSON 文本
 */
public class ReturnBean {
    private String code;
    /**
     * Defaults to false, so a reply that never sets this field reads as a failure.
     */
    private boolean success;
    private String msg;
    private String attributes;
    private String obj;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }
}
