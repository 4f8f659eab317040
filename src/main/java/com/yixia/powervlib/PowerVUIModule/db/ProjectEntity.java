package com.yixia.powervlib.PowerVUIModule.db;

/**
 * A saved edit project (draft): its id and its project data as JSON.
 */
public class ProjectEntity {
    private String id;
    private String data;

    public ProjectEntity() {
    }

    public ProjectEntity(String id, String data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
