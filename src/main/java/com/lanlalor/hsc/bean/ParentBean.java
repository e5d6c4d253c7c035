/*
 * Holds one parent reservation entry as seven String fields and implements Parcelable so it can be
 * passed between components. writeToParcel and the Parcel constructor must list the fields in one
 * shared order, because the Parcel is read back purely by position. The class keeps no rules on
 * the values.
 */
package com.lanlalor.hsc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ParentBean  implements Parcelable {
    private String countId;//家长id
    private String informTime;//家长时间
    private String reservationTime;//预约时间
    private String address;//预约地点
    private String reservationContent;//预约事由
    private String userNames;//老人名字
    private String isUnread;//是否已读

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

    public String getReservationTime() {
        return reservationTime;
    }

    public void setReservationTime(String reservationTime) {
        this.reservationTime = reservationTime;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.countId);
        dest.writeString(this.informTime);
        dest.writeString(this.reservationTime);
        dest.writeString(this.address);
        dest.writeString(this.reservationContent);
        dest.writeString(this.userNames);
        dest.writeString(this.isUnread);
    }

    public ParentBean() {
    }

    /**
     * A field added to the bean must be added at the same position here and in writeToParcel, or
     * each later field gets its neighbour's value.
     */
    protected ParentBean(Parcel in) {
        this.countId = in.readString();
        this.informTime = in.readString();
        this.reservationTime = in.readString();
        this.address = in.readString();
        this.reservationContent = in.readString();
        this.userNames = in.readString();
        this.isUnread = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a bean; newArray only allocates an array of the
     * given size, with every slot null.
     */
    public static final Parcelable.Creator<ParentBean> CREATOR = new Parcelable.Creator<ParentBean>() {
        @Override
        public ParentBean createFromParcel(Parcel source) {
            return new ParentBean(source);
        }

        @Override
        public ParentBean[] newArray(int size) {
            return new ParentBean[size];
        }
    };
}
