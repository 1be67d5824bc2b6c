/*
 * Carries an integer code, an optional course ID and lesson ID, and a flag as one Parcelable
 * value, so it can be passed between Android components or posted as an event. Instances are built
 * either from plain values or from a Parcel. writeToParcel, readFromParcel and the Parcel
 * constructor all use the same field order, so a change to any one of them must be made in all
 * three.
 */
package com.easefun.polyv.livecloudclass.rxbus;

import android.os.Parcel;
import android.os.Parcelable;

public class RxBusCloudLiveA implements Parcelable {
    private int rxCode;
    private String rxCourseID;
    private String rxLessonID;
    private boolean rxBoolean;

    /**
     * Leaves the course and lesson IDs null. A parcel round trip keeps them null, because
     * writeString and readString both carry null.
     */
    public RxBusCloudLiveA(int rxCode, boolean rxBoolean) {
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

    public RxBusCloudLiveA(int rxCode, String rxCourseID, String rxLessonID, boolean rxBoolean) {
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
        // The flag travels as a single byte, 1 or 0. Reading treats any nonzero byte as true.
        dest.writeByte(this.rxBoolean ? (byte) 1 : (byte) 0);
    }

    /**
     * Overwrites all four fields in place, starting at the parcel's current position and in the
     * order they were written.
     */
    public void readFromParcel(Parcel source) {
        this.rxCode = source.readInt();
        this.rxCourseID = source.readString();
        this.rxLessonID = source.readString();
        this.rxBoolean = source.readByte() != 0;
    }

    public RxBusCloudLiveA(Parcel in) {
        this.rxCode = in.readInt();
        this.rxCourseID = in.readString();
        this.rxLessonID = in.readString();
        this.rxBoolean = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by this exact name to rebuild instances. newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<RxBusCloudLiveA> CREATOR = new Parcelable.Creator<RxBusCloudLiveA>() {
        @Override
        public RxBusCloudLiveA createFromParcel(Parcel source) {
            return new RxBusCloudLiveA(source);
        }

        @Override
        public RxBusCloudLiveA[] newArray(int size) {
            return new RxBusCloudLiveA[size];
        }
    };
}
