/*
 * Holds one upcoming reservation entry as eight String fields, with getters and setters and no
 * other logic. The cancel flag is a String like the rest, so callers compare text values, not
 * booleans. The class is not Parcelable, so it cannot be put into an Intent as it stands.
 */
package com.lanlalor.hsc.bean;

/**
 * 即将到来的预约Bean
 */
public class AboutBean {
    private String receId;//预约id
    private String headPic;//老人头像
    private String informTime;//预约时间
    private String reservationContent;//预约事由
    private String codes;//提取码
    private String isCancel;//是否取消
    private String cancelContent;//取消理由
    private String cancelTime;//取消时间

    public String getReceId() {
        return receId;
    }

    public void setReceId(String receId) {
        this.receId = receId;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getInformTime() {
        return informTime;
    }

    public void setInformTime(String informTime) {
        this.informTime = informTime;
    }

    public String getReservationContent() {
        return reservationContent;
    }

    public void setReservationContent(String reservationContent) {
        this.reservationContent = reservationContent;
    }

    public String getCodes() {
        return codes;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    public String getIsCancel() {
        return isCancel;
    }

    public void setIsCancel(String isCancel) {
        this.isCancel = isCancel;
    }

    public String getCancelContent() {
        return cancelContent;
    }

    public void setCancelContent(String cancelContent) {
        this.cancelContent = cancelContent;
    }

    /**
     * Nothing in the class ties the cancel reason or time to isCancel; each field holds whatever
     * was last set, or null if never set.
     */
    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }
}
