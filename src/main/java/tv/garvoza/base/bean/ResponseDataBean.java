package tv.garvoza.base.bean;

import java.util.List;

/** A page of a list answer: its items and the page size asked for. */
public class ResponseDataBean<T> {
    private List<T> list;
    private int limit;

    public List<T> getList() {
        return list;
    }

    public int getLimit() {
        return limit;
    }
}
