/*
 * Represents one selectable row that can travel through a Parcel. writeToParcel writes id, title,
 * content and select in that order, and the Parcel constructor reads them back in the same order.
 * Only select can change after construction.
 */
package com.norvavel.libs_bean.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可选中的列表项（评价标签、直播分类、引导页兴趣）：id 为分类 id 或图标资源，title 为标题，
 * content 为显示/提交的文字，select 为是否选中。作为 Parcelable 列表放进 Bundle。
 */
public class RVSelectItemBean implements Parcelable {

    private int id;
    private String title;
    private String content;
    private boolean select;

    /**
     * Leaves id at 0 and title null.
     */
    public RVSelectItemBean(boolean select, String content) {
        this.select = select;
        this.content = content;
    }

    /**
     * Leaves title null.
     */
    public RVSelectItemBean(boolean select, String content, int id) {
        this.select = select;
        this.content = content;
        this.id = id;
    }

    public RVSelectItemBean(int id, String title, String content, boolean select) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.select = select;
    }

    /**
     * Must read the fields in exactly the order writeToParcel wrote them. The boolean comes back
     * from a byte: 1 gives true and 0 gives false.
     */
    protected RVSelectItemBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        content = in.readString();
        select = in.readByte() != 0;
    }

    /**
     * Used by Parcel and Bundle readers to rebuild single items and arrays of this type.
     */
    public static final Creator<RVSelectItemBean> CREATOR = new Creator<RVSelectItemBean>() {
        @Override
        public RVSelectItemBean createFromParcel(Parcel in) {
            return new RVSelectItemBean(in);
        }

        @Override
        public RVSelectItemBean[] newArray(int size) {
            return new RVSelectItemBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings may be null, since Parcel.writeString accepts null and readString returns it as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeByte((byte) (select ? 1 : 0));
    }
}
