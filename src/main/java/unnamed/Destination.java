package unnamed;

/** Where a route leads: the page's class name. */
public class Destination {
    private final String className;

    public Destination(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
