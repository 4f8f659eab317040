/*
 * Pairs a time-effect type with a time in milliseconds and maps the type to the integer code used
 * by the play session. createNormalTimeEffect supplies the default: a normal effect at time 0.
 */
package com.lorleria.mvpowerlibrary.edit.action;

import com.lorleria.mvpowerlibrary.wrapper.edit.MVETimeEffect;

public final class EditTimeEffect implements MVETimeEffect {

    private MVETimeEffect.Type mEffectType;
    private int mTimeMS;

    public EditTimeEffect(MVETimeEffect.Type effectType, int timeMS) {
        super();

        mEffectType = effectType;
        mTimeMS = timeMS;
    }

    @Override
    public MVETimeEffect.Type getEffectType() {
        return mEffectType;
    }

    @Override
    public int getTimeMS() {
        return mTimeMS;
    }

    public boolean isNormalTimeEffect() {
        return mEffectType == Type.Normal;
    }

    public int getPlaySessionTimeEffectType() {
        return convertToPlaySessionTimeEffectType(getEffectType());
    }

    public static EditTimeEffect createNormalTimeEffect() {
        return new EditTimeEffect(Type.Normal, 0);
    }

    // Play session codes: 0 normal, 1 shake, 2 slow motion
    public static int convertToPlaySessionTimeEffectType(MVETimeEffect.Type effectType) {
        // Shake becomes 1 and SlowMotion becomes 2; Normal and any other type fall to the default
        // of 0. A null type throws NullPointerException at the switch.
        switch (effectType) {
            case Shake:
                return 1;

            case SlowMotion:
                return 2;

            default:
                return 0;
        }
    }
}
