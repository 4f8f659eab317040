package unnamed;

/** A long-press effect of the edit screen: its engine effect id and its parameters text. */
public class FilterEffectItem {
    private final String effectId;
    private final String effectParams;

    public FilterEffectItem(String effectId, String effectParams) {
        this.effectId = effectId;
        this.effectParams = effectParams;
    }

    public String getEffectId() {
        return effectId;
    }

    public String getEffectParams() {
        return effectParams;
    }
}
