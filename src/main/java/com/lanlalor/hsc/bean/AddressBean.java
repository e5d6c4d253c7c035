/*
 * Parcelable holder for an address entry. It is also reused for a saved common-content entry, and
 * it has a checked flag for selection lists. Identity depends on the id alone. So equals and
 * hashCode match a copy rebuilt from a Parcel with its original, whatever its text or check state.
 */
package com.lanlalor.hsc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressBean implements Parcelable {
    private String addressId;//地址id（常用内容时为reasonId）
    private String address;//地址（常用内容时为内容）
    private String isBacks;//1学校的，2自己的
    private boolean check;//是否选中

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsBacks() {
        return isBacks;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    //经过Parcel传递后仍按id找到同一条
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AddressBean)) return false;
        AddressBean that = (AddressBean) o;
        // Two beans with null ids are equal. A bean with a null id never equals one with a
        // non-null id.
        return addressId != null ? addressId.equals(that.addressId) : that.addressId == null;
    }

    @Override
    public int hashCode() {
        // Hashes only the id, and gives 0 when it is null, so it always agrees with equals.
        return addressId != null ? addressId.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.addressId);
        dest.writeString(this.address);
        dest.writeString(this.isBacks);
        // The boolean is written as a single byte, 1 or 0, because the Parcel constructor reads it
        // back with readByte.
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
    }

    public AddressBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
     * the other shifts every later field.
     */
    protected AddressBean(Parcel in) {
        this.addressId = in.readString();
        this.address = in.readString();
        this.isBacks = in.readString();
        this.check = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AddressBean> CREATOR = new Parcelable.Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel source) {
            return new AddressBean(source);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };
}
