/*
 * Holds an int code, two nullable string IDs and a flag in a Parcelable with the same byte layout
 * as RxBusCloudLiveA, although the two are unrelated types. The field order in writeToParcel,
 * readFromParcel and the Parcel constructor must stay identical, or every later field is read from
 * the wrong slot.
 */
package com.easefun.polyv.livecloudclass.rxbus;

import android.os.Parcel;
import android.os.Parcelable;

public class RxBusCloudLiveB  implements Parcelable {
    private int rxCode;
    private String rxCourseID;
    private String rxLessonID;
    private boolean rxBoolean;

    /**
     * The course and lesson IDs stay null until their setters are called.
     */
    public RxBusCloudLiveB(int rxCode, boolean rxBoolean) {
        this.rxCode = rxCode;
        this.rxBoolean = rxBoolean;
    }

    public int getRxCode() {
        return rxCode;
    }

    public String getRxCourseID() {
        return rxCourseID;
    }

    public String getRxLessonID() {
        return rxLessonID;
    }

    public boolean isRxBoolean() {
        return rxBoolean;
    }

    public void setRxBoolean(boolean rxBoolean) {
        this.rxBoolean = rxBoolean;
    }

    public void setRxCode(int rxCode) {
        this.rxCode = rxCode;
    }

    public void setRxCourseID(String rxCourseID) {
        this.rxCourseID = rxCourseID;
    }

    public void setRxLessonID(String rxLessonID) {
        this.rxLessonID = rxLessonID;
    }

    public RxBusCloudLiveB(int rxCode, String rxCourseID, String rxLessonID, boolean rxBoolean) {
        this.rxCode = rxCode;
        this.rxCourseID = rxCourseID;
        this.rxLessonID = rxLessonID;
        this.rxBoolean = rxBoolean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rxCode);
        dest.writeString(this.rxCourseID);
        dest.writeString(this.rxLessonID);
        // Encoded as 1 or 0. On reading, any nonzero byte counts as true, so a true flag writes 1
        // and is restored as true.
        dest.writeByte(this.rxBoolean ? (byte) 1 : (byte) 0);
    }

    public void readFromParcel(Parcel source) {
        this.rxCode = source.readInt();
        this.rxCourseID = source.readString();
        this.rxLessonID = source.readString();
        this.rxBoolean = source.readByte() != 0;
    }

    /**
     * Reads the code, course ID, lesson ID and then the flag, which is the order writeToParcel
     * used. Reordering either side shifts every field that follows.
     */
    public RxBusCloudLiveB(Parcel in) {
        this.rxCode = in.readInt();
        this.rxCourseID = in.readString();
        this.rxLessonID = in.readString();
        this.rxBoolean = in.readByte() != 0;
    }

    /**
     * Android needs this field, under this name, to unparcel the class. createFromParcel simply
     * delegates to the Parcel constructor.
     */
    public static final Creator<RxBusCloudLiveB> CREATOR = new Creator<RxBusCloudLiveB>() {
        @Override
        public RxBusCloudLiveB createFromParcel(Parcel source) {
            return new RxBusCloudLiveB(source);
        }

        @Override
        public RxBusCloudLiveB[] newArray(int size) {
            return new RxBusCloudLiveB[size];
        }
    };
}
