/*
 * Plain row holder for the `LoggerModel` table. LoggerModelAdapter binds its getters into
 * statement slots and fills it back from a cursor through its setters. None of the setters check
 * their input.
 */
package com.yixia.log.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class LoggerModel extends BaseModel {

    /**
     * Maps to _id, the autoincrement primary key; it stays 0 until updateAutoIncrement sets it,
     * and existsInDatabase treats 0 or less as not stored.
     */
    private int id;

    private String data;

    private int retry;

    private int type;

    /**
     * arg1 and arg2 are stored as INTEGER columns, arg3 and arg4 as TEXT, matching the CREATE
     * statement in the adapter.
     */
    private int arg1;

    private int arg2;

    private String arg3;

    private String arg4;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getRetry() {
        return retry;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getArg1() {
        return arg1;
    }

    public void setArg1(int arg1) {
        this.arg1 = arg1;
    }

    public int getArg2() {
        return arg2;
    }

    public void setArg2(int arg2) {
        this.arg2 = arg2;
    }

    public String getArg3() {
        return arg3;
    }

    public void setArg3(String arg3) {
        this.arg3 = arg3;
    }

    public String getArg4() {
        return arg4;
    }

    public void setArg4(String arg4) {
        this.arg4 = arg4;
    }
}
