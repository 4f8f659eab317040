/*
 * Extends the edit project with recorded-video data and carries the whole project to and from
 * JSON. The constructor turns each recorded segment into an uncut storyboard segment and stores
 * the filter and micro-movie flag. getProjectData serializes this object with the Gson from
 * createProjectGson and passes the JSON through DataCodec; loadFromProjectData reverses this and
 * strips an asset prefix from effect paths. hasEditInfo compares this project's JSON with that of
 * a freshly built, unedited project. Most getters read from the storyboard and substitute
 * no-effect filters and themes when none is set.
 */
package com.lorleria.mvpowerlibrary.edit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.lorleria.mvpowerlibrary.edit.action.EditPressableEffect;
import com.lorleria.mvpowerlibrary.edit.action.PressableEffectEditInfo;
import com.lorleria.mvpowerlibrary.edit.project_serialize.MVEWorkModelGSonType;
import com.lorleria.mvpowerlibrary.wrapper.MVEException;
import com.lorleria.mvpowerlibrary.wrapper.MVEFilter;
import com.lorleria.mvpowerlibrary.wrapper.MVERecordVideoInfo;
import com.lorleria.mvpowerlibrary.wrapper.MVERecordVideoSegment;
import com.lorleria.mvpowerlibrary.wrapper.MVETheme;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModel;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModelCostar;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditProjectXKX;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditSession;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditSrcVideoInfo;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEFilterEffectEditInfo;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEPressableEffect;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVETimeEffect;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEVideoEditInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;

import evmetia.veenginev4.scene.MScene;

import unnamed.EvenSizeUtil;
import unnamed.DataCodec;

/**
 * for xkx to support edit project.
 */
public class EditProjectXKX extends EditProject implements MVEEditProjectXKX {

    /**
     * Together with the two flags below, kept so hasEditInfo can rebuild an unedited project from
     * the same inputs.
     */
    private MVERecordVideoInfo mRecordVideoInfo;
    private boolean mFromImport;
    private boolean mIsMicroMovie;

    public EditProjectXKX(MVEWorkModel workModel, MVERecordVideoInfo videoInfo, boolean fromImport, boolean isMicroMovie, MVEFilter rawFilter) throws MVEException {
        super(workModel);

        mRecordVideoInfo = videoInfo;
        mFromImport = fromImport;
        mIsMicroMovie = isMicroMovie;

        // Init new video infos.
        ArrayList<SBVideoSegmentInfo> newVideoInfos = new ArrayList<SBVideoSegmentInfo>();
        // Each segment covers 0 to its full duration, so a new project holds the recording uncut.
        for (int i = 0; i < videoInfo.getVideoSegmentCount(); i++) {
            MVERecordVideoSegment srcSegment = videoInfo.getVideoSegmentAtIndex(i);
            MVEEditSrcVideoInfo srcVideoInfo = new MVEEditSrcVideoInfo(srcSegment.getVideoPath(), srcSegment.getDurationMS(), srcSegment.getFrameSize(), false);
            newVideoInfos.add(new SBVideoSegmentInfo(srcVideoInfo, 0, srcSegment.getDurationMS()));
        }
        EditStoryboard.StoryboardContent content = getStoryboardContent();
        content.setVideoSegmentInfos(newVideoInfos);
        content.setFilter(rawFilter);
        content.setMicroVideoModel(isMicroMovie);
    }

    @Override
    public String getProjectData() {
        // Returns the DataCodec-encoded form; loadFromProjectData is the matching reader.
        return createProjectData(true);
    }

    @Override
    public boolean hasEditInfo() {
        try {
            // Baseline built from the same source model, recording, flags and raw filter, so it
            // carries none of this project's edits.
            EditProjectXKX projectEntity = new EditProjectXKX(getSourceWorkModel(), mRecordVideoInfo, mFromImport, mIsMicroMovie, getStoryboardContent().getRawFilter());
            // In montage preview mode the costar model and the pressable videos are copied into
            // the baseline, so these alone do not count as edits.
            if (getEditWorkModel() instanceof MVEWorkModelCostar) {
                MVEWorkModelCostar costarModel = (MVEWorkModelCostar)getEditWorkModel();
                if (costarModel.getCostarEditModel() == MScene.SCENE_MODE.SCENE_MODE_MONTAGE_PREVIEW) {
                    projectEntity.getStoryboardContent().setEditCostarWorkModel(costarModel);
                    projectEntity.getStoryboardContent().updatePressableVideos(getStoryboardContent().getPressableVideoEditInfos());
                }
            }

            // Compares the plain JSON of both projects; any difference means there are edits.
            boolean sameData = DataCodec.isSameData(projectEntity.createProjectData(false), createProjectData(false));
            return !sameData;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including an MVEException from the constructor, is reported as no edit
            // info.
            return false;
        }
    }

    @Override
    public MVERecordVideoInfo getRecordVideoInfo() {
        return mRecordVideoInfo;
    }

    @Override
    public void setEditWorkModel(MVEWorkModel workModel) {
        getStoryboardContent().setEditCostarWorkModel(workModel);
    }

    @Override
    public boolean isFromImport() {
        return mFromImport;
    }

    @Override
    public boolean isMicroMovie() {
        return mIsMicroMovie;
    }

    @Override
    public float getVolume(MVEEditSession.AudioTrackType trackType) {
        return  getStreamContent().getVolume(trackType);
    }

    public MVEFilter getRawFilter() {
        MVEFilter filter = getStoryboardContent().getRawFilter();
        // A missing raw filter is reported as the no-effect filter, so callers never get null.
        if (filter == null) {
            filter = MVEFilter.noEffectFilter();
        }
        return filter;
    }

    @Override
    public MVEFilter getCurFilter() {
        MVEFilter filter = getStoryboardContent().getFilter();
        if (filter == null) {
            filter = MVEFilter.noEffectFilter();
        } else if (filter.isSameFilterFile(EvenSizeUtil.getPlainFilterFile()) || filter.isSameFilterFile(EvenSizeUtil.getAltPlainFilterFile())) {
            // 这两个滤镜文件视为无效果滤镜
            filter = MVEFilter.noEffectFilter();
        }
        return filter;
    }

    @Override
    public MVETheme getCurTheme() {
        MVETheme theme = getStoryboardContent().getTheme();
        if (theme == null)
            theme = MVETheme.noEffectTheme();
        return theme;
    }

    @Override
    public MVETimeEffect getCurTimeEffect() {
        // Unlike filter and theme, no fallback is applied here, so this can be null.
        return getStoryboardContent().getTimeEffect();
    }

    @Override
    public int getVideoEditInfoCount() {
        return getStoryboardContent().getPressableVideoEditInfoCount();
    }

    @Override
    public MVEVideoEditInfo getVideoEditInfo(int index) {
        return getStoryboardContent().getPressableVideoEditInfo(index);
    }

    @Override
    public int getFilterEffectEditInfoCount() {
        return getStoryboardContent().getPressableEffectEditInfoCount();
    }

    @Override
    public MVEFilterEffectEditInfo getFilterEffectEditInfo(int index) {
        return getStoryboardContent().getPressableEffectEditInfo(index);
    }

    public static EditProjectXKX loadFromProjectData(String projectData) throws MVEException {
        // Reverses getProjectData: the data is decoded with DataCodec and then parsed by a Gson
        // with the same adapters.
        String jsonData = DataCodec.decode(projectData);

        Gson gson = createProjectGson();
        EditProjectXKX project = gson.fromJson(jsonData, EditProjectXKX.class);
        // A project without storyboard content is returned as it is, skipping the path cleanup.
        if (project.getStoryboardContent() == null)
            return project;

        //去掉特效edit info中asset的url前缀
        int filterEffectCount = project.getFilterEffectEditInfoCount();
        // Stops at the first entry whose press effect ID is non-zero, so only the leading entries
        // with ID 0 are cleaned.
        for (int i = 0; i < filterEffectCount; i++) {
            MVEFilterEffectEditInfo filterEffectEditInfo = project.getFilterEffectEditInfo(i);
            if (filterEffectEditInfo.getEffect().getPressEffectId() != 0)
                break;
            MVEPressableEffect pressEffect = filterEffectEditInfo.getEffect();
            if (pressEffect instanceof EditPressableEffect) {
                EditPressableEffect pressEditEffect = (PressableEffectEditInfo) pressEffect;
                String path = pressEditEffect.getEffectFilePath().replace("asset://filtereffect/", "");
                // The effect keeps its existing ID and takes the shortened path.
                pressEditEffect.updateAssertEffect(pressEditEffect.getPressEffectId(), path);
            }
        }

        return project;
    }

    /**
     * code chooses whether the JSON goes through DataCodec.encode; hasEditInfo uses the plain
     * JSON.
     */
    private String createProjectData(boolean code) {
        Gson gson = createProjectGson();
        String json = gson.toJson(this);
        if (code) {
            return DataCodec.encode(json);
        }
        return json;
    }

    private static Gson createProjectGson() {
        // A new Gson is built on each call; setVersion(1.0) makes Gson skip fields marked @Since
        // with a higher version.
        return new GsonBuilder()
                .setVersion(1.0).registerTypeAdapter(MVEWorkModel.class, new JsonDeserializer<MVEWorkModel>() {
                    @Override
                    public MVEWorkModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        JsonObject jsonObject = json.getAsJsonObject();
                        // The concrete model class comes from the serialized mModelType, and
                        // without that field the model is read as null.
                        JsonElement modelTypeJson = jsonObject.get("mModelType");
                        if (modelTypeJson == null)
                            return null;

                        MVEWorkModelGSonType modelType = MVEWorkModelGSonType.getByModelType(modelTypeJson.getAsString());
                        // The adapter is registered for MVEWorkModel itself, so deserializing as
                        // the concrete subclass does not call it again.
                        return context.deserialize(json, modelType.getType());
                    }
                }).registerTypeAdapter(MVEWorkModel.class, new JsonSerializer<MVEWorkModel>() {
                    @Override
                    public JsonElement serialize(MVEWorkModel src, Type typeOfSrc, JsonSerializationContext context) {
                        if (src == null)
                            return null;

                        // The numeric model type becomes a string for the lookup, as the
                        // deserializer reads it, and the concrete type makes Gson write the
                        // subclass's fields.
                        MVEWorkModelGSonType modelType = MVEWorkModelGSonType.getByModelType(String.valueOf(src.getModelType()));
                        return context.serialize(src, modelType.getType());
                    }
                }).create();
    }
}
