package unnamed;

import com.lorleria.mvpowerlibrary.wrapper.edit.MVETimeEffect;

/** A time effect (normal, repeat, slow motion, reverse) kept with the filter it was saved with. */
public class TimeEffectItem extends EffectItem {
    /** Whether the item is the chosen time effect of the list. */
    public static class State {
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    private final State state = new State();
    private final MVETimeEffect.Type effectType;
    private final EffectFilter filter;

    public TimeEffectItem(MVETimeEffect.Type effectType, EffectFilter filter) {
        super(effectType.name(), effectType.name(), null, null);
        this.effectType = effectType;
        this.filter = filter;
    }

    public MVETimeEffect.Type getEffectType() {
        return effectType;
    }

    public State getState() {
        return state;
    }

    public EffectFilter getFilter() {
        return filter;
    }
}
