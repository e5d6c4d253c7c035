/*
 * Parcelable group entry holding an id, a name and a member count, with getters only. In this
 * class the Parcel constructor is the one place that fills the fields. A bean built with the
 * no-argument constructor keeps null strings and a count of 0.
 */
package com.lanlalor.hsc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupBean implements Parcelable {
    private String groupId;//分组id
    private String groupName;//分组名
    private int groupCount;//分组人数

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getGroupCount() {
        return groupCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeString(this.groupName);
        dest.writeInt(this.groupCount);
    }

    public GroupBean() {
    }

    /**
     * Reads in the same order writeToParcel writes: id, name, then count.
     */
    protected GroupBean(Parcel in) {
        this.groupId = in.readString();
        this.groupName = in.readString();
        this.groupCount = in.readInt();
    }

    public static final Parcelable.Creator<GroupBean> CREATOR = new Parcelable.Creator<GroupBean>() {
        @Override
        public GroupBean createFromParcel(Parcel source) {
            return new GroupBean(source);
        }

        @Override
        public GroupBean[] newArray(int size) {
            return new GroupBean[size];
        }
    };
}
