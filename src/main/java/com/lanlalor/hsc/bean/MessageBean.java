/*
 * Holds one reservation message entry and implements Parcelable so it can be passed in an Intent
 * or Bundle. isNew is an int flag (0 or 1), while isActivity is a String with the same two values,
 * so the two flags are compared in different ways. Fields are written and read back by position,
 * in one shared order.
 */
package com.lanlalor.hsc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageBean implements Parcelable {
    private String receId;//预约id
    private String teacId;//老人id
    private String headPic;//老人头像
    private String userName;//老人名字
    private String informTime;//时间
    private String reservationContent;//预约事由
    private int isNew;//0:不是新的预约，1:是新的预约
    private String isActivity;//0:不是活动，1:是活动

    public String getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(String isActivity) {
        this.isActivity = isActivity;
    }

    public String getReceId() {
        return receId;
    }

    public void setReceId(String receId) {
        this.receId = receId;
    }

    public String getTeacId() {
        return teacId;
    }

    public void setTeacId(String teacId) {
        this.teacId = teacId;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public MessageBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.receId);
        dest.writeString(this.teacId);
        dest.writeString(this.headPic);
        dest.writeString(this.userName);
        dest.writeString(this.informTime);
        dest.writeString(this.reservationContent);
        // isNew must stay writeInt and readInt on both sides; switching one side to a String would
        // shift isActivity.
        dest.writeInt(this.isNew);
        dest.writeString(this.isActivity);
    }

    /**
     * Mirrors writeToParcel field by field; any field added to one method must be added at the
     * same spot in the other.
     */
    protected MessageBean(Parcel in) {
        this.receId = in.readString();
        this.teacId = in.readString();
        this.headPic = in.readString();
        this.userName = in.readString();
        this.informTime = in.readString();
        this.reservationContent = in.readString();
        this.isNew = in.readInt();
        this.isActivity = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a bean; newArray only allocates an array of the
     * given size, with every slot null.
     */
    public static final Parcelable.Creator<MessageBean> CREATOR = new Parcelable.Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel source) {
            return new MessageBean(source);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };
}
