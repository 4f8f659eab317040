package unnamed;

/** Whether a theme id names the chosen theme (ids compare without case; null matches nothing). */
public class ThemeMatcher {
    public static boolean matches(String themeId, String chosenId) {
        return themeId != null && themeId.equalsIgnoreCase(chosenId);
    }
}
