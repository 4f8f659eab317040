/*
 * Holds one row of the API cache table in memory: a cached payload string, a page number, and
 * three int and two string argument slots whose meaning is left to callers. The type is fixed at
 * construction and has no setter, so a record read back keeps the type it was stored under. The id
 * is set only when a row is read, and ApiCacheDao.update uses it to pick the row to overwrite.
 */
package com.yixia.xiaokaxiu.cache;

public class ApiCacheRecord {
    private int id;
    private String data;
    private int page;
    private int argInt1;
    private int argInt2;
    private int argInt3;
    private String argStr1;
    private String argStr2;
    private final int type;

    public ApiCacheRecord(int type) {
        this.type = type;
    }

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

    public int getType() {
        return type;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getArgInt1() {
        return argInt1;
    }

    public void setArgInt1(int argInt1) {
        this.argInt1 = argInt1;
    }

    public int getArgInt2() {
        return argInt2;
    }

    public void setArgInt2(int argInt2) {
        this.argInt2 = argInt2;
    }

    public int getArgInt3() {
        return argInt3;
    }

    public void setArgInt3(int argInt3) {
        this.argInt3 = argInt3;
    }

    public String getArgStr1() {
        return argStr1;
    }

    public void setArgStr1(String argStr1) {
        this.argStr1 = argStr1;
    }

    public String getArgStr2() {
        return argStr2;
    }

    public void setArgStr2(String argStr2) {
        this.argStr2 = argStr2;
    }
}
