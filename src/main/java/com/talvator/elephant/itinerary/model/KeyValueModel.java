/*
 * Row of a local SQLite table. It has no @Expose fields, so Gson set to honour that annotation
 * writes none of them.
 */
package com.talvator.elephant.itinerary.model;

import java.util.Date;

/**
 * A cost row of SQLite.
 */
public class KeyValueModel {
    /**
     * 0 until set from the database row.
     */
    private int Id;
    private String Name;
    private String Value;
    /**
     * Write-only here: there is no getter for Useraccount.
     */
    private String Useraccount;
    /**
     * java.util.Date, so it must be converted to and from the column's stored form when reading or
     * writing the row.
     */
    private Date Time;
    private boolean Status;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public void setUseraccount(String useraccount) {
        Useraccount = useraccount;
    }

    public Date getTime() {
        return Time;
    }

    public void setTime(Date time) {
        Time = time;
    }

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }
}
