/*
 * Parcelable class entry holding an id, a name, its students as UserBean items and a count of
 * selected students. The student list is written as a typed list and rebuilt through
 * UserBean.CREATOR. That way each student keeps every field it writes to the Parcel.
 */
package com.lanlalor.hsc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ClassBean implements Parcelable {
    private String classId;//班级id
    private String className;//班级名
    private ArrayList<UserBean> userlist;//班级学生
    private int total;//已选人数

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public ArrayList<UserBean> getUserlist() {
        return userlist;
    }

    public void setUserlist(ArrayList<UserBean> userlist) {
        this.userlist = userlist;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.classId);
        dest.writeString(this.className);
        // writeTypedList writes a null list as a marker, and createTypedArrayList reads that
        // marker back as null. So a class with no student list stays null after the trip rather
        // than becoming empty.
        dest.writeTypedList(this.userlist);
        dest.writeInt(this.total);
    }

    public ClassBean() {
    }

    /**
     * The read order must match writeToParcel: id, name, students, then total.
     */
    protected ClassBean(Parcel in) {
        this.classId = in.readString();
        this.className = in.readString();
        this.userlist = in.createTypedArrayList(UserBean.CREATOR);
        this.total = in.readInt();
    }

    public static final Parcelable.Creator<ClassBean> CREATOR = new Parcelable.Creator<ClassBean>() {
        @Override
        public ClassBean createFromParcel(Parcel source) {
            return new ClassBean(source);
        }

        @Override
        public ClassBean[] newArray(int size) {
            return new ClassBean[size];
        }
    };
}
