/*
 * Holds a user's uid, name and logo strings; as a BaseModel it converts to and from JSON by
 * reflection, and as a Parcelable it can travel in Intents and Bundles.
 */
package com.nb.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EasemobUserInfo extends BaseModel implements Parcelable {
    private String uid;
    private String nbUserName;
    private String logo;

    public EasemobUserInfo() {
    }

    public String getUid() {
        return uid;
    }

    public String getNBUserName() {
        return nbUserName;
    }

    public String getLogo() {
        return logo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNBUserName(String nbUserName) {
        this.nbUserName = nbUserName;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the private Parcel constructor;
        // otherwise the three strings come back swapped.
        dest.writeString(uid);
        dest.writeString(nbUserName);
        dest.writeString(logo);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances, and arrays of them,
     * from a Parcel.
     */
    public static final Parcelable.Creator<EasemobUserInfo> CREATOR = new Parcelable.Creator<EasemobUserInfo>() {
        @Override
        public EasemobUserInfo createFromParcel(Parcel source) {
            return new EasemobUserInfo(source);
        }

        @Override
        public EasemobUserInfo[] newArray(int size) {
            return new EasemobUserInfo[size];
        }
    };

    private EasemobUserInfo(Parcel source) {
        uid = source.readString();
        nbUserName = source.readString();
        logo = source.readString();
    }
}
