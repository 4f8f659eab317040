package unnamed;

/** A recorder theme: its id, title, whether it ships with the app and whether it is chosen. */
public class ThemeInfo {
    public String id;
    public String title;
    private boolean local;
    private boolean selected;

    public ThemeInfo(String id, String title, boolean local) {
        this.id = id;
        this.title = title;
        this.local = local;
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
