/*
 * Stand-in for Image of the ImagePicker library (package com.nguyenhoanglam.imagepicker).
 * That library is not served by any package registry, so this small class gives the app only
 * what it uses: a picked image file, passed between screens as a Parcelable.
 */
package com.nguyenhoanglam.imagepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {

    private String path;

    public Image(String path) {
        this.path = path;
    }

    protected Image(Parcel in) {
        path = in.readString();
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
