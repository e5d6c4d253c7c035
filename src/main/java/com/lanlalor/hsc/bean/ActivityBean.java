/*
 * Carries one activity invitation and implements Parcelable so it can travel in an Intent or
 * Bundle and be rebuilt on the other side. A Parcel stores no field names, so writeToParcel and
 * the Parcel constructor must visit the same eleven fields in the same order with the same types.
 * CREATOR is the hook Android uses to rebuild instances. The two counts are ints; everything else,
 * including the read and completion flags, is a String.
 */
package com.lanlalor.hsc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityBean implements Parcelable {
    private String activityId;//活动邀请id
    private String address;//会面地点
    private String inviteContents;//短信内容
    private String createTime;
    private String activityTime;
    private int distributionCount;
    private String activityBrief;
    private String activityName;//活动名称
    private String isCompletion;//是否已发送完成
    private int inviteCount;
    /**
     * Held as text, "0" or "1" per the comment, so compare it with equals rather than as a number.
     */
    private String isUnread;//是否已读（0未读，1已读）

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getInviteContents() {
        return inviteContents;
    }

    public void setInviteContents(String inviteContents) {
        this.inviteContents = inviteContents;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public int getDistributionCount() {
        return distributionCount;
    }

    public void setDistributionCount(int distributionCount) {
        this.distributionCount = distributionCount;
    }

    public String getActivityBrief() {
        return activityBrief;
    }

    public void setActivityBrief(String activityBrief) {
        this.activityBrief = activityBrief;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getIsCompletion() {
        return isCompletion;
    }

    public void setIsCompletion(String isCompletion) {
        this.isCompletion = isCompletion;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }

    public String getIsUnread() {
        return isUnread;
    }

    public void setIsUnread(String isUnread) {
        this.isUnread = isUnread;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.activityId);
        dest.writeString(this.address);
        dest.writeString(this.inviteContents);
        dest.writeString(this.createTime);
        dest.writeString(this.activityTime);
        dest.writeInt(this.distributionCount);
        dest.writeString(this.activityBrief);
        dest.writeString(this.activityName);
        dest.writeString(this.isCompletion);
        dest.writeInt(this.inviteCount);
        dest.writeString(this.isUnread);
    }

    /**
     * No-argument constructor for building the bean and filling it through setters.
     */
    public ActivityBean() {
    }

    /**
     * Reads fields back in the write order. A new field must go in at the same position in both
     * methods, or every later field picks up its neighbour's value.
     */
    protected ActivityBean(Parcel in) {
        this.activityId = in.readString();
        this.address = in.readString();
        this.inviteContents = in.readString();
        this.createTime = in.readString();
        this.activityTime = in.readString();
        this.distributionCount = in.readInt();
        this.activityBrief = in.readString();
        this.activityName = in.readString();
        this.isCompletion = in.readString();
        this.inviteCount = in.readInt();
        this.isUnread = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild one bean; newArray only allocates an array of the
     * given size, with every slot null.
     */
    public static final Parcelable.Creator<ActivityBean> CREATOR = new Parcelable.Creator<ActivityBean>() {
        @Override
        public ActivityBean createFromParcel(Parcel source) {
            return new ActivityBean(source);
        }

        @Override
        public ActivityBean[] newArray(int size) {
            return new ActivityBean[size];
        }
    };
}
