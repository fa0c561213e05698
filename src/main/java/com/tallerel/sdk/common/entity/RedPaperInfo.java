/*
 * Data for one red-packet entry: Gson fills it from JSON through the SerializedName keys, and it
 * is passed between Android components as a Parcelable. fromJson and listFromJson each build a new
 * Gson per call. writeToParcel and the Parcel constructor must handle the same nine fields in the
 * same order and with the same types; a new field has to go into both at the same position, or
 * every field after it is misread.
 */
package com.tallerel.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RedPaperInfo implements Parcelable{

    /**
     * Gson matches fields by these keys, so a Java field can be renamed freely but the key must
     * still match the JSON.
     */
    @SerializedName("packid")
    private String packId;
    @SerializedName("classid")
    private int classId;
    @SerializedName("typeid")
    private int typeId;
    @SerializedName("state")
    private int state;
    @SerializedName("statestr")
    private String stateStr;
    @SerializedName("icon")
    private String icon;
    @SerializedName("title")
    private String title;
    @SerializedName("describe")
    private String describe;
    @SerializedName("redpackendtime")
    private long redPaperEndTime;

    public String getPackId() {
        return packId;
    }

    public int getClassId() {
        return classId;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getState() {
        return state;
    }

    public String getStateStr() {
        return stateStr;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public long getRedPaperEndTime() {
        return redPaperEndTime;
    }

    /**
     * The only setter; every other field is set only by Gson or from a Parcel.
     */
    public void setRedPaperEndTime(long redPaperEndTime) {
        this.redPaperEndTime = redPaperEndTime;
    }

    public static RedPaperInfo fromJson(String json) {
        return new Gson().fromJson(json,RedPaperInfo.class);
    }

    /**
     * The anonymous TypeToken subclass keeps the generic ArrayList<RedPaperInfo> type, which a
     * plain Class object cannot express because of erasure; Gson returns null for null or empty
     * input.
     */
    public static List<RedPaperInfo> listFromJson(String json) {
        Type listType = new TypeToken<ArrayList<RedPaperInfo>>(){}.getType();
        return new Gson().fromJson(json,listType);
    }

    /**
     * Gson uses this no-argument constructor when it creates instances.
     */
    public RedPaperInfo() {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packId);
        dest.writeInt(this.classId);
        dest.writeInt(this.typeId);
        dest.writeInt(this.state);
        dest.writeString(this.stateStr);
        dest.writeString(this.icon);
        dest.writeString(this.title);
        dest.writeString(this.describe);
        dest.writeLong(this.redPaperEndTime);
    }

    /**
     * The reads must mirror writeToParcel exactly: string, three ints, four strings, then a long.
     */
    protected RedPaperInfo(Parcel in) {
        this.packId = in.readString();
        this.classId = in.readInt();
        this.typeId = in.readInt();
        this.state = in.readInt();
        this.stateStr = in.readString();
        this.icon = in.readString();
        this.title = in.readString();
        this.describe = in.readString();
        this.redPaperEndTime = in.readLong();
    }

    /**
     * Android finds this field by the exact name CREATOR when it rebuilds objects from a Parcel.
     */
    public static final Parcelable.Creator<RedPaperInfo> CREATOR = new Parcelable.Creator<RedPaperInfo>() {
        @Override
        public RedPaperInfo createFromParcel(Parcel source) {
            return new RedPaperInfo(source);
        }

        @Override
        public RedPaperInfo[] newArray(int size) {
            // The array's slots start out null; Android fills them itself.
            return new RedPaperInfo[size];
        }
    };
}
