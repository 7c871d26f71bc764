/*
 * Holds one call-log row for a list that shows contacts through ContactItemInterface, and can be
 * parcelled between components. The shown text falls back from name to number, and the index key
 * is built from that same text. Instances are filled through the setters after the no-argument
 * constructor.
 */
package com.elterel.tenzhao.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.elterel.tenzhao.dial.contact.widget.ContactItemInterface;

/**
 * One row of the system call log: cached name (null when the number is not a contact), number,
 * type (CallLog.Calls.*_TYPE), date in epoch ms, duration in seconds and the "new" flag.
 * delState is the selection flag (1 selected) while call-log rows are being deleted.
 */
public class RecordEntity implements ContactItemInterface {

    private String name;
    private String number;
    private int type;
    private long lDate;
    private long duration;
    private int _new;
    /**
     * The default of 0 means the row is not selected.
     */
    private int delState;

    public RecordEntity() {
    }

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }

    public String getnumber() {
        return number;
    }

    public void setnumber(String number) {
        this.number = number;
    }

    public int gettype() {
        return type;
    }

    public void settype(int type) {
        this.type = type;
    }

    public long getlDate() {
        return lDate;
    }

    public void setlDate(long lDate) {
        this.lDate = lDate;
    }

    public long getduration() {
        return duration;
    }

    public void setduration(long duration) {
        this.duration = duration;
    }

    public void setnew(int _new) {
        this._new = _new;
    }

    public int getDelState() {
        return delState;
    }

    public void setDelState(int delState) {
        this.delState = delState;
    }

    @Override
    public String getItemForIndex() {
        // A row without a name is indexed by its number.
        return ToolUtils.setUserInitialLetter(getDisplayInfo());
    }

    @Override
    public String getDisplayInfo() {
        // Only null falls back; an empty name is returned as is.
        return name != null ? name : number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The reads must follow the exact order and types of writeToParcel. A field added or moved in
     * one method must be changed in the other at the same place, or later values are misread.
     */
    private RecordEntity(Parcel in) {
        name = in.readString();
        number = in.readString();
        type = in.readInt();
        lDate = in.readLong();
        duration = in.readLong();
        _new = in.readInt();
        delState = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(number);
        out.writeInt(type);
        out.writeLong(lDate);
        out.writeLong(duration);
        out.writeInt(_new);
        out.writeInt(delState);
    }

    /**
     * Android finds this public static CREATOR field by name to rebuild a RecordEntity from a
     * parcel.
     */
    public static final Parcelable.Creator<RecordEntity> CREATOR = new Parcelable.Creator<RecordEntity>() {
        @Override
        public RecordEntity createFromParcel(Parcel in) {
            return new RecordEntity(in);
        }

        @Override
        public RecordEntity[] newArray(int size) {
            // The array's slots start out null.
            return new RecordEntity[size];
        }
    };
}
