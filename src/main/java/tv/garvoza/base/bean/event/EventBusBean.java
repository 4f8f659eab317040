package tv.garvoza.base.bean.event;

/** An event of the live framework: an id saying what happened (e.g. 4003, 512: close the screen) and a text. */
public class EventBusBean {
    private final int id;
    private final String data;

    public EventBusBean(int id, String data) {
        this.id = id;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public String getData() {
        return data;
    }
}
