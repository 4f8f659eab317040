/*
 * Declares an edit-repair contract built from groups of methods for the theme, the edited music
 * model, the source work model, the filter and the press effect list. For each group, an update
 * call supplies the replacement, an is...Damaged call reports the state, and a getter returns the
 * damaged value. isAllVideoExist reports whether all videos exist.
 */
package com.lorleria.mvpowerlibrary.wrapper.edit;

import com.lorleria.mvpowerlibrary.edit.action.PressableEffectEditInfo;
import com.lorleria.mvpowerlibrary.wrapper.MVEFilter;
import com.lorleria.mvpowerlibrary.wrapper.MVETheme;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModel;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModelMusic;

import java.util.List;

public interface MVEEditDamageProcessXKX {
    void updateDamagedTheme(MVETheme newTheme);
    void updateDamagedEditUpdatedMusicWorkModel(MVEWorkModelMusic editUpdatedMusicWorkModel);
    void updateDamagedSourceWorkModel(MVEWorkModel newMVEWorkModelSource);
    void updateDamagedFilter(MVEFilter newFilter);
    /**
     * This takes the list of effect infos to check, in place of a single replacement value like
     * the other update methods.
     */
    void updatePressEffectAction(List<PressableEffectEditInfo> checkExistEffectInfos);

    boolean isThemeDamaged();
    MVETheme getDamagedTheme();

    boolean isEditUpdatedMusicWorkModelDamaged();
    MVEWorkModelMusic getDamagedEditUpdatedMusicWorkModel();

    boolean isAllVideoExist();
    boolean isSourceWorkModelDamaged();
    MVEWorkModel getDamagedSourceWorkModel();

    boolean isFilterDamaged();
    MVEFilter getDamagedFilter();

    boolean isEffectInfosDamaged();
    List<PressableEffectEditInfo> getDamageEffectInfos();

}
