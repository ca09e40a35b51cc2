/*
 * Attachment image holding a relative and a full path. It implements Parcelable so it can be
 * written to a Parcel and rebuilt. writeToParcel and the Parcel constructor handle the two strings
 * in the same order, filepath then fullFilepath. If one side changes its order, the two values
 * swap on arrival.
 */
package com.melvenia.guokuai.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 附件图片
 */
public class ImgBean implements Parcelable {
    public ImgBean() {
    }

    private String filepath ;
    private String fullFilepath ;

    /**
     * Android rebuilds Parcelable objects through this static field, using createFromParcel for
     * one instance and newArray for typed arrays.
     */
    public static final Creator<ImgBean> CREATOR = new Creator<ImgBean>() {
        @Override
        public ImgBean createFromParcel(Parcel in) {
            return new ImgBean(in);
        }

        @Override
        public ImgBean[] newArray(int size) {
            return new ImgBean[size];
        }
    };

    public String getFilepath() {
        return filepath;
    }

    public String getFullFilepath() {
        return fullFilepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setFullFilepath(String fullFilepath) {
        this.fullFilepath = fullFilepath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.filepath);
        dest.writeString(this.fullFilepath);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A null written with writeString comes back
     * as null.
     */
    public ImgBean(Parcel in) {
        this.filepath = in.readString();
        this.fullFilepath = in.readString();
    }
}
