/*
 * Plain data holders for a media gallery: albums that group photos, folders, and single media
 * items. GalleryPhotoBean writes its fields to a Parcel in a fixed order, and its Parcel
 * constructor reads them back in that same order. Photos count as equal by Uri, and both albums
 * and photos sort newest first by date. MediaType maps a MIME type string to one of four int
 * codes.
 */
package com.quavivio.android.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.quavivio.android.base.BaseAll;
import com.quavivio.android.utils.AllUtils;

import java.util.List;

public class AllBean {

    public static class AlbumBean implements Comparable<AlbumBean> {
        public int count;
        public int position;
        private String name;
        private List<GalleryPhotoBean> photos;
        private long date;
        public int type;

        public void setDate(long date) {
            this.date = date;
        }

        public List<GalleryPhotoBean> getPhotos() {
            return photos;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhotos(List<GalleryPhotoBean> photos) {
            this.photos = photos;
        }

        public long getDate() {
            return date;
        }

        // Newer albums sort first
        @Override
        public int compareTo(@NonNull AlbumBean other) {
            // Arguments are reversed from the natural order, so an album dated 200 compared with
            // one dated 100 gives a negative result and sorts before it.
            return Long.compare(other.getDate(), this.getDate());
        }
    }

    public static class FolderBean {
        public String coverPath;
        public String path;
        public String name;
        public long date;
        private String displayName = null;
        public int total;
        public int kind;
        public int size;

        public String getPath() {
            return path;
        }

        public void setDate(long date) {
            this.date = date;

        }
    }
    public static class GalleryPhotoBean extends BaseAll.MediaItem implements Parcelable, Comparable<GalleryPhotoBean> {
        private static final String TAG = "GalleryPhotoBean";

        public int mDegree = 0;
        public Uri mUri;
        public String mPath;
        public long mDate;
        public int mWidth;
        public int mHeight;
        /**
         * Stays UNKNOWN until setType or the Parcel constructor assigns a code, usually one
         * produced by MediaType.parseType.
         */
        public int mType = MediaType.UNKNOWN;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // A missing Uri is written as a null string so the Parcel constructor can turn it back
            // into a null Uri instead of parsing it.
            parcel.writeString(mUri != null ? mUri.toString() : null);
            parcel.writeInt(mDegree);
            parcel.writeLong(mDate);
            parcel.writeInt(mWidth);
            parcel.writeInt(mHeight);
            parcel.writeInt(mType);
            // The write order here must match the read order in the Parcel constructor exactly,
            // because a Parcel has no field names and a mismatch would shift every later value.
            parcel.writeString(mPath);
        }

        public static final Parcelable.Creator<GalleryPhotoBean> CREATOR = new Parcelable.Creator<GalleryPhotoBean>() {
            @Override
            public GalleryPhotoBean createFromParcel(Parcel parcel) {
                return new GalleryPhotoBean(parcel);
            }

            @Override
            public GalleryPhotoBean[] newArray(int size) {
                return new GalleryPhotoBean[size];
            }
        };

        public GalleryPhotoBean() {
        }
        /**
         * Reads the Uri string, degree, date, width, height, type and path in the order
         * writeToParcel wrote them, so a change to one method needs the same change in the other.
         */
        public GalleryPhotoBean(Parcel parcel) {
            String uriStr = parcel.readString();
            mUri = uriStr != null ? Uri.parse(uriStr) : null;
            mDegree = parcel.readInt();
            mDate = parcel.readLong();
            mWidth = parcel.readInt();
            mHeight = parcel.readInt();
            mType = parcel.readInt();
            mPath = parcel.readString();
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) return false;
            // Accepts any MediaItem, not only GalleryPhotoBean, and compares nothing but the Uri;
            // date, size, path and type are ignored.
            if (!(o instanceof BaseAll.MediaItem)) return false;
            BaseAll.MediaItem item = (BaseAll.MediaItem) o;
            // An item whose own Uri is null never equals anything.
            return mUri != null && mUri.equals(item.mUri);
        }

        // Newer photos sort first
        @Override
        public int compareTo(@NonNull GalleryPhotoBean other) {

            // For dates 100 here and 200 in other, the difference is -100, so the result is 1 and
            // this photo sorts after the newer one.
            if (this.getDate() - other.getDate() < 0) {
                return 1;
            } else if (this.getDate() - other.getDate() == 0) {
                return 0;
            } else {
                return -1;
            }
        }

        public int getDegree() {
            return mDegree;
        }

        @Override
        public Uri getUri() {
            return this.mUri;
        }

        @Override
        public long getDate() {
            return this.mDate;
        }

        @Override
        public String getPath() {
            return this.mPath;
        }

        @Override
        public int getHeight() {
            return this.mHeight;
        }

        @Override
        public int getWidth() {
            return this.mWidth;
        }

        public int getType() {
            return this.mType;
        }

        public void setDegree(int mDegree) {
            this.mDegree = mDegree;
        }

        @Override
        public void setDate(long date) {
            this.mDate = date;
        }

        @Override
        public void setUri(Uri uri) {
            this.mUri = uri;
        }

        @Override
        public void setPath(String path) {
            this.mPath = path;
        }

        public void setType(int type) {
            this.mType = type;
        }

        @Override
        public void setWidth(int width) {
            this.mWidth = width;
        }

        @Override
        public void setHeight(int height) {
            this.mHeight = height;
        }

        public static final class MediaType {
            public static final int UNKNOWN = 0;

            public static final int IMAGE = 1;

            public static final int GIF = 2;

            public static final int VIDEO = 3;

            public static boolean isImage(int type) {
                return type == IMAGE;
            }

            /**
             * Checks run image, then video, then GIF, and the first predicate that matches decides
             * the code. A MIME type that matches none of them stays UNKNOWN.
             */
            public static int parseType(String mimeType) {
                int ret = UNKNOWN;
                if (AllUtils.FileTypes.isImage(mimeType)) {
                    ret = IMAGE;
                } else if (AllUtils.FileTypes.isVideo(mimeType)) {
                    ret = VIDEO;
                } else if (AllUtils.FileTypes.isGif(mimeType)) {
                    ret = GIF;
                }
                return ret;
            }
        }

    }
}
