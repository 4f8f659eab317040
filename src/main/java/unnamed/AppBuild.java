package unnamed;

/** Version of the old app build. */
public class AppBuild {
    public static final String VERSION_NAME = "2.4.7";
    public static final int VERSION_CODE = 247;
}
