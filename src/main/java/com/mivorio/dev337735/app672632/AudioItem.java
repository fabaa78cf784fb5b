/*
 * A Parcelable that carries no data: writeToParcel writes nothing, and the creator answers every
 * read with a new empty instance.
 */
package com.mivorio.dev337735.app672632;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public final AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }

        @Override
        public final AudioItem[] newArray(int i) {
            return new AudioItem[i];
        }
    };

    /**
     * Being private, this constructor makes CREATOR the only way to obtain an instance.
     */
    private AudioItem() {}
}
