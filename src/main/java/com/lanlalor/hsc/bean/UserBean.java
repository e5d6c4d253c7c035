/*
 * Parcelable entry for selection lists of people. An entry can also stand for a group or a class,
 * as marked by the group and isClass flags, and check holds the selection state. Identity is the
 * id plus the group flag. So a person and a group with the same id stay distinct, while a copy
 * rebuilt from a Parcel still matches its original. All eight fields go through the Parcel in one
 * fixed order.
 */
package com.lanlalor.hsc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserBean implements Parcelable {
    private String userId;//用户id（分组时为分组id）
    private String userName;//名字（分组时为分组名）
    private String className;//班级名
    private String firstLetter;//首字母
    private String isStudent;//是否学生
    private boolean check;//是否选中
    private boolean group;//是否分组
    private boolean isClass;//是否班级

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setIsStudent(String isStudent) {
        this.isStudent = isStudent;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isClass() {
        return isClass;
    }

    /**
     * Despite its name, this only sets the isClass flag and does not touch className.
     */
    public void setClass(boolean isClass) {
        this.isClass = isClass;
    }

    //经过Parcel传递后仍按id和是否分组找到同一个
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserBean)) return false;
        UserBean that = (UserBean) o;
        // The group flag is compared first, so a group never equals a user that has the same id.
        if (group != that.group) return false;
        // A null id is equal only to another null id.
        return userId != null ? userId.equals(that.userId) : that.userId == null;
    }

    @Override
    public int hashCode() {
        // Mixes in the group flag the same way equals does. For example, id "7" has hashCode 55,
        // which gives 31 * 55 = 1705, or 1706 when the entry is a group.
        return 31 * (userId != null ? userId.hashCode() : 0) + (group ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.className);
        dest.writeString(this.firstLetter);
        dest.writeString(this.isStudent);
        // Each boolean is stored as one byte, 1 or 0, and read back with readByte() != 0.
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
        dest.writeByte(this.group ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClass ? (byte) 1 : (byte) 0);
    }

    public UserBean() {
    }

    /**
     * Must read in the exact order writeToParcel writes. A new field has to be added at the same
     * spot in both methods.
     */
    protected UserBean(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.className = in.readString();
        this.firstLetter = in.readString();
        this.isStudent = in.readString();
        this.check = in.readByte() != 0;
        this.group = in.readByte() != 0;
        this.isClass = in.readByte() != 0;
    }

    public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
