package com.lorleria.mvpowerlibrary.wrapper;

/**
 * What every effect the engine applies is: filters, themes, beauty, camera themes, pressable and
 * time effects. MVEEffectGsonType names each kind for the saved project.
 */
public interface MVEEffect {
}
