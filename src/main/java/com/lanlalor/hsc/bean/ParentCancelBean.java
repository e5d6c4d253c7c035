/*
 * Read-only record for one recipient of a notice and the recall state of that notice. It holds who
 * received it, whether it was read, and the recall id, text, time and send result, all as strings
 * with getters only.
 */
package com.lanlalor.hsc.bean;

public class ParentCancelBean {
    private String parentsId;//接收人id
    private String receivePeople;//学生/家长
    private String status;//是否已读（0未读）
    private String cancelId;//撤销id，为空时未撤销
    private String cancelContent;//撤销内容
    private String cancelTime;//撤销时间
    private String cancelStatus;//撤销通知是否发送成功

    public String getParentsId() {
        return parentsId;
    }

    public String getReceivePeople() {
        return receivePeople;
    }

    public String getStatus() {
        return status;
    }

    public String getCancelId() {
        return cancelId;
    }

    public String getCancelContent() {
        return cancelContent;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public String getCancelStatus() {
        return cancelStatus;
    }
}
