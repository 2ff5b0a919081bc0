/*
 * A Parcelable with five fields. The Parcel constructor reads them in exactly the order
 * writeToParcel writes them: id, mediaType, filePath, duration, startTime. CREATOR builds
 * instances through that constructor, so a new field must go at the same position in both methods.
 */
package videoeditor.videdit.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image or video of the device's MediaStore, as the picker and the transcoder pass it on.
 * Times are in milliseconds.
 */
public class MediaInfo implements Parcelable {
    public int id;
    public int mediaType;
    public String filePath;
    public int duration;
    public long startTime;

    public MediaInfo() {
    }

    public MediaInfo(Parcel in) {
        id = in.readInt();
        mediaType = in.readInt();
        filePath = in.readString();
        duration = in.readInt();
        startTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(mediaType);
        dest.writeString(filePath);
        dest.writeInt(duration);
        dest.writeLong(startTime);
    }

    @Override
    public int describeContents() {
        // 0 because the fields hold no file descriptors.
        return 0;
    }

    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            return new MediaInfo(in);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };
}
