package com.elterel.tenzhao.dial.contact.model;

/**
 * One call-log row: cached name, number, call type, date (epoch ms), duration (s) and the
 * call log's "new" flag.
 */
public class RecordBean {

    private String name;
    private String number;
    private int type;
    private long lDate;
    private long duration;
    private int _new;

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setlDate(long lDate) {
        this.lDate = lDate;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void set_new(int _new) {
        this._new = _new;
    }

    @Override
    public String toString() {
        return "RecordBean{name=" + name + ", number=" + number + ", type=" + type
                + ", lDate=" + lDate + ", duration=" + duration + ", new=" + _new + "}";
    }
}
