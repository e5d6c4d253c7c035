/*
 * Holds one verification record (type, reservation, access and link times, place, person, class,
 * phone and reason) as ten String fields. It implements Parcelable so it can be passed in an
 * Intent or Bundle and rebuilt on the other side. writeToParcel and the Parcel constructor must
 * visit the ten fields in the same order, because a Parcel keeps no names. The times are stored as
 * text, so this class neither parses nor checks them.
 */
package com.lanlalor.hsc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VerifyBean implements Parcelable {
    private String verificId;//验证id
    private String verificationType;//验证方式
    private String reservationTime;//预约时间
    private String accessTime;//验证时间
    private String associateTime;//关联时间
    private String address;//地点
    private String receivePeople;//姓名
    private String className;//班级
    private String receivePhone;//手机号
    private String reservationContent;//预约事由

    public String getVerificId() {
        return verificId;
    }

    public void setVerificId(String verificId) {
        this.verificId = verificId;
    }

    public String getVerificationType() {
        return verificationType;
    }

    public void setVerificationType(String verificationType) {
        this.verificationType = verificationType;
    }

    public String getReservationTime() {
        return reservationTime;
    }

    public void setReservationTime(String reservationTime) {
        this.reservationTime = reservationTime;
    }

    public String getAccessTime() {
        return accessTime;
    }

    public void setAccessTime(String accessTime) {
        this.accessTime = accessTime;
    }

    public String getAssociateTime() {
        return associateTime;
    }

    public void setAssociateTime(String associateTime) {
        this.associateTime = associateTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReceivePeople() {
        return receivePeople;
    }

    public void setReceivePeople(String receivePeople) {
        this.receivePeople = receivePeople;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }

    public String getReservationContent() {
        return reservationContent;
    }

    public void setReservationContent(String reservationContent) {
        this.reservationContent = reservationContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.verificId);
        dest.writeString(this.verificationType);
        dest.writeString(this.reservationTime);
        dest.writeString(this.accessTime);
        dest.writeString(this.associateTime);
        dest.writeString(this.address);
        dest.writeString(this.receivePeople);
        dest.writeString(this.className);
        dest.writeString(this.receivePhone);
        dest.writeString(this.reservationContent);
    }

    /**
     * No-argument constructor for building the bean and filling it through setters.
     */
    public VerifyBean() {
    }

    /**
     * Reads back in exactly the write order; a field that was null when written comes back null.
     */
    protected VerifyBean(Parcel in) {
        this.verificId = in.readString();
        this.verificationType = in.readString();
        this.reservationTime = in.readString();
        this.accessTime = in.readString();
        this.associateTime = in.readString();
        this.address = in.readString();
        this.receivePeople = in.readString();
        this.className = in.readString();
        this.receivePhone = in.readString();
        this.reservationContent = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a bean; newArray only allocates an array of the
     * given size, with every slot null.
     */
    public static final Parcelable.Creator<VerifyBean> CREATOR = new Parcelable.Creator<VerifyBean>() {
        @Override
        public VerifyBean createFromParcel(Parcel source) {
            return new VerifyBean(source);
        }

        @Override
        public VerifyBean[] newArray(int size) {
            return new VerifyBean[size];
        }
    };
}
