package unnamed;

/**
 * A config file that ConfigLoader places: its name and its type.
 */
public class ConfigFile {
    private String name;
    private int type;

    public ConfigFile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
