/*
 * Holds one notice list entry as five String fields, with getters and setters and no other logic.
 * It is not Parcelable, so it cannot be put into an Intent as it stands. The unread flag is text,
 * so compare it with equals.
 */
package com.lanlalor.hsc.bean;

/**
 * 通知列表Bean
 */
public class NoticeBean {
    private String countId;//通知id
    private String informTime;//老人时间
    private String noticeContent;//通知内容
    private String userNames;//老人名字
    private String isUnread;//是否未读

    public String getCountId() {
        return countId;
    }

    public void setCountId(String countId) {
        this.countId = countId;
    }

    public String getInformTime() {
        return informTime;
    }

    public void setInformTime(String informTime) {
        this.informTime = informTime;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getUserNames() {
        return userNames;
    }

    public void setUserNames(String userNames) {
        this.userNames = userNames;
    }

    public String getIsUnread() {
        return isUnread;
    }

    public void setIsUnread(String isUnread) {
        this.isUnread = isUnread;
    }
}
