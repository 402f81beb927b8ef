/*
 * Parcelable value with no state: writeToParcel writes nothing and createFromParcel reads nothing
 * and returns a fresh instance, and the private constructor leaves CREATOR as the only way to
 * create one.
 */
package com.mivorio.dev680484.app770031;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }

        @Override
        public final AudioItem createFromParcel(Parcel parcel) {
            return new AudioItem();
        }
    };

    private AudioItem() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {

    }

}
