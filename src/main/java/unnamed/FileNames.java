package unnamed;

/** Parts of a file name or URL: its extension and its name without the extension. */
public class FileNames {

    /** "a/b.zip?x=1" gives "zip"; null when the last path part has no extension. */
    public static String extension(String name) {
        if (name == null) {
            return null;
        }
        String last = lastPart(name);
        int dot = last.lastIndexOf('.');
        return dot <= 0 || dot == last.length() - 1 ? null : last.substring(dot + 1);
    }

    /** "a/b.zip" gives "b". */
    public static String baseName(String name) {
        String last = lastPart(name);
        int dot = last.lastIndexOf('.');
        return dot <= 0 ? last : last.substring(0, dot);
    }

    private static String lastPart(String name) {
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }
}
