/*
 * Applies a single time effect to the storyboard player from the shared context in one step.
 */
package com.lorleria.mvpowerlibrary.edit.action;

public class TimeEffectAction extends EditAction {

    private EditAction.Context mActionContext;
    private EditTimeEffect mTimeEffect;

    public TimeEffectAction(EditAction.Context actionContext, EditTimeEffect timeEffect) {
        super();

        mActionContext = actionContext;
        mTimeEffect = timeEffect;
    }

    public boolean doAction() {
        // Returns false without calling the player when the context or effect is missing;
        // otherwise returns the player's result.
        if (mActionContext == null || mTimeEffect == null) {
            return false;
        }

        return mActionContext.getEditStoryboardPlayer().setTimeEffect(mTimeEffect);
    }
}
