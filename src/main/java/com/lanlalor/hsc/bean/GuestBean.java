/*
 * Holds one guest reservation entry and implements Parcelable so it can be passed between Android
 * components. All eight fields are Strings. writeToParcel and the Parcel constructor list them in
 * the same order, because a Parcel is read back purely by position. The class enforces no rules on
 * the values, and the unread flag stays plain text.
 */
package com.lanlalor.hsc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预约我的老人列表bean
 */
public class GuestBean implements Parcelable {
    private String guestsId;//访客id
    private String informTime;//时间
    private String reservationTime;
    private String receivePeople;
    private String receivePhone;
    private String address;
    private String reservationContent;
    private String isUnread;

    public String getGuestsId() {
        return guestsId;
    }

    public void setGuestsId(String guestsId) {
        this.guestsId = guestsId;
    }

    public String getInformTime() {
        return informTime;
    }

    public void setInformTime(String informTime) {
        this.informTime = informTime;
    }

    public String getReservationTime() {
        return reservationTime;
    }

    public void setReservationTime(String reservationTime) {
        this.reservationTime = reservationTime;
    }

    public String getReceivePeople() {
        return receivePeople;
    }

    public void setReceivePeople(String receivePeople) {
        this.receivePeople = receivePeople;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReservationContent() {
        return reservationContent;
    }

    public void setReservationContent(String reservationContent) {
        this.reservationContent = reservationContent;
    }

    public String getIsUnread() {
        return isUnread;
    }

    public void setIsUnread(String isUnread) {
        this.isUnread = isUnread;
    }

    /**
     * Public no-argument constructor for building an empty bean and filling it through setters;
     * the protected one is meant for CREATOR.
     */
    public GuestBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.guestsId);
        dest.writeString(this.informTime);
        dest.writeString(this.reservationTime);
        dest.writeString(this.receivePeople);
        dest.writeString(this.receivePhone);
        dest.writeString(this.address);
        dest.writeString(this.reservationContent);
        dest.writeString(this.isUnread);
    }

    /**
     * Every read is readString, matching the eight writeString calls, so a field that was null
     * when written comes back null.
     */
    protected GuestBean(Parcel in) {
        this.guestsId = in.readString();
        this.informTime = in.readString();
        this.reservationTime = in.readString();
        this.receivePeople = in.readString();
        this.receivePhone = in.readString();
        this.address = in.readString();
        this.reservationContent = in.readString();
        this.isUnread = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a bean; newArray only allocates an array of the
     * given size, with every slot null.
     */
    public static final Parcelable.Creator<GuestBean> CREATOR = new Parcelable.Creator<GuestBean>() {
        @Override
        public GuestBean createFromParcel(Parcel source) {
            return new GuestBean(source);
        }

        @Override
        public GuestBean[] newArray(int size) {
            return new GuestBean[size];
        }
    };
}
