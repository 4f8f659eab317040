/*
 * Represents an edit session that is also an MVEPlayer. It creates thumbnail loaders and save
 * sessions, holds a volume for each audio track type, and keeps an updated music model next to the
 * source and edit work models. setWorkModel replaces the work model and updateMusicWorkModel
 * accepts null. The two nested enums name the thumbnail sources and the audio tracks that volume
 * applies to.
 */
package com.lorleria.mvpowerlibrary.wrapper.edit;

import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lorleria.mvpowerlibrary.wrapper.MVEPlayer;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModel;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModelMusic;

public interface MVEEditSession extends MVEPlayer {

    MVEEditThumbLoader createThumbLoader(int width, int height, MVEEditThumbLoader.Listener listener);
    /**
     * The three-argument overload does not name a ThumbSourceType.
     */
    MVEEditThumbLoader createThumbLoader(int width, int height, ThumbSourceType sourceType, MVEEditThumbLoader.Listener listener);

    MVEEditSaveSession createSaveSession(@NonNull String savePath, @NonNull MVESaveSetting saveSetting, @Nullable MVEThumbSaveSetting thumbSetting,
                                         @Nullable MVEAnimateThumbExtractSetting extractSetting, @NonNull MVEEditSaveSession.Listener listener);

    /**
     * The annotation limits the coefficient to the range 0.0 to 2.0.
     */
    void setVolume(AudioTrackType audioTrackType,@FloatRange(from = 0.0, to = 2.0) float volumeCoef);
    float getVolume(AudioTrackType audioTrackType);

    void updateMusicWorkModel(@Nullable MVEWorkModelMusic musicWorkModel);
    MVEWorkModelMusic getUpdatedMusicWorkModel();

    MVEWorkModel getSourceWorkModel();
    void setWorkModel(MVEWorkModel workModel);
    MVEWorkModel getEditWorkModel();

    enum ThumbSourceType{MYSource,OtherSource,MixSource}
    enum AudioTrackType{Original,MixMusic}
}
