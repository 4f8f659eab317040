/*
 * Holds the settings of a costar work model (base type 3): a source video path, an optional scene
 * asset path, an output ratio stored as two integers, a cut start time and an MScene scene mode.
 * The is...Model predicates classify the model by pairing the scene mode with one of several fixed
 * asset scene paths. After construction only the cut start time can change. Any other change goes
 * through a copyByReplace method, which builds a new instance and carries over the fields it does
 * not replace. calcPreferredOutputSize turns a minimum width and the stored ratio into an output
 * size.
 */
package com.lorleria.mvpowerlibrary.wrapper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import evmetia.veenginev4.scene.MScene;

import unnamed.EvenSizeUtil;
import unnamed.DataCodec;

public final class MVEWorkModelCostar extends MVEWorkModel {
    private String mCostarSrcVideoPath;
    private String mCostarScenePath;
    private int mOutputRatioX;
    private int mOutputRatioY;

    /**
     * @param cutStartTimeMS
     * @param durationMS
     * @param costarSrcVideoPath 非空
     * @param costarScenePath
     * @param outputRatioX
     * @param outputRatioY
     */
    public MVEWorkModelCostar(int cutStartTimeMS, int durationMS, @NonNull String costarSrcVideoPath, @Nullable String costarScenePath, int outputRatioX, int outputRatioY) {
        // Callers that give no scene mode get SCENE_MODE_NORMAL, so the NORMAL-based predicates
        // such as isSceneSourceLBModel can match.
        this(cutStartTimeMS, durationMS, costarSrcVideoPath,costarScenePath, outputRatioX, outputRatioY, MScene.SCENE_MODE.SCENE_MODE_NORMAL);
    }

    /**
     * @param cutStartTimeMS
     * @param durationMS
     * @param costarSrcVideoPath 非空
     * @param costarScenePath 特写的scene
     */
    public MVEWorkModelCostar(int cutStartTimeMS, int durationMS, @NonNull String costarSrcVideoPath, @Nullable String costarScenePath, int outputRatioX, int outputRatioY, MScene.SCENE_MODE costarEditModel) {
        // Model type 3 is what isSameCostaVideo checks before casting a base model to this class,
        // so this value must stay in step with that check.
        super(3, durationMS);
        mCostarSrcVideoPath = costarSrcVideoPath;
        mCostarScenePath = costarScenePath;


        mOutputRatioX = outputRatioX;
        mOutputRatioY = outputRatioY;

        mCutStartTimeMS = cutStartTimeMS;

        // The mode may be null; isSceneSourceHideModel treats a null mode as the hide layout, and
        // the LB and LR checks reject it.
        mCostarEditModel = costarEditModel;
    }

    public boolean isEditCostarScene(){
        // Only the scene path is checked here, whatever the mode; the two predicates below also
        // require a specific montage mode with this same path.
        return (mCostarScenePath.equals("asset://costarmodel/costarscene_montage_edit.xml"));
    }



    public boolean isSceneCostarRePlaceMVModel(){
        return ((mCostarEditModel == MScene.SCENE_MODE.SCENE_MODE_MONTAGE_EDIT)&&(mCostarScenePath.equals("asset://costarmodel/costarscene_montage_edit.xml")));
    }

    public boolean isSceneCostarSingleMVModel(){
        return ((mCostarEditModel == MScene.SCENE_MODE.SCENE_MODE_MONTAGE_PREVIEW)&&(mCostarScenePath.equals("asset://costarmodel/costarscene_montage_edit.xml")));
    }

    // 模式为空时也按HIDE处理
    public boolean isSceneSourceHideModel(){
        // A null mode short-circuits to true before the path is read, so any scene path counts as
        // hide when no mode is set.
        return ((mCostarEditModel == null)||((mCostarEditModel == MScene.SCENE_MODE.SCENE_MODE_NORMAL)&&(mCostarScenePath.equals("asset://costarmodel/costarscene_HIDE.xml"))));
    }

    public boolean isSceneSourceLBModel(){
        return ((mCostarEditModel != null)&&((mCostarEditModel == MScene.SCENE_MODE.SCENE_MODE_NORMAL)&&(mCostarScenePath.equals("asset://costarmodel/costarscene_LB.xml"))));
    }


    public boolean isSceneSourceLRModel(){
        return ((mCostarEditModel != null)&&((mCostarEditModel == MScene.SCENE_MODE.SCENE_MODE_NORMAL)&&(mCostarScenePath.equals("asset://costarmodel/costarscene_LR.xml"))));
    }


    //不是常规模式,他的特效模板还是HIDE
    public boolean isSceneEditSingleModel(){
        return ((mCostarEditModel == MScene.SCENE_MODE.SCENE_MODE_MONTAGE_PREVIEW)&&(mCostarScenePath.equals("asset://costarmodel/costarscene_HIDE.xml")));
    }
    //不是常规模式,他的特效模板是LB
    public boolean isSceneEditRePlaceModel(){
        return ((mCostarEditModel == MScene.SCENE_MODE.SCENE_MODE_MONTAGE_PREVIEW)&&(mCostarScenePath.equals("asset://costarmodel/costarscene_LB.xml")));
    }

    /**
     * Set only by the constructor; to change the mode, use copyByReplaceCostar, which returns a
     * new instance with the mode replaced.
     */
    private MScene.SCENE_MODE mCostarEditModel;
    public MScene.SCENE_MODE getCostarEditModel(){
        return mCostarEditModel;
    }

    public void setCutStartTimeMS(int cutStartTimeMS){
        mCutStartTimeMS = cutStartTimeMS;
    }

    public int getCutStartTimeMS(){
        return mCutStartTimeMS;
    }

    /**
     * Returns the duration that the constructor passed to the base class, so copies keep it by
     * passing this value back in.
     */
    public int getDurationMS() {
        return getMaxRecordDurationMS();
    }

    public String getCostarSrcVideoPath(){
        return mCostarSrcVideoPath;
    }


    public String getCostarScenePath() {
        return mCostarScenePath;
    }

    public int getOutputRatioX() {return mOutputRatioX;}

    public int getOutputRatioY() {return mOutputRatioY;}

    /**
     * Builds a new MVESize on every call from the two stored ratio integers.
     */
    public MVESize getOutputFrameRatio() {return new MVESize(mOutputRatioX,mOutputRatioY);}

    // 输出比例18:16表示左右布局
    public boolean isLeftRightCostarModel(){

        return (mOutputRatioX == 18 && mOutputRatioY == 16);
    }

    /**
     * Unlike the other fields, this one can be reassigned after construction through
     * setCutStartTimeMS, and every copy method reads its current value.
     */
    private int mCutStartTimeMS;


    public boolean isSameCostaVideo(MVEWorkModel costarModel){
        if(costarModel == null) return false;
        // The type check stands in for instanceof, so the cast below holds only while type 3 is
        // used solely by this class.
        if(costarModel.getModelType() != 3) return false;

        MVEWorkModelCostar workModelCostar = (MVEWorkModelCostar)costarModel;
        // Only the source video paths are compared; scene path, ratio, mode and cut start time are
        // ignored, so two layouts of one video match.
        return DataCodec.isSameText(mCostarSrcVideoPath,workModelCostar.mCostarSrcVideoPath);
    }

    @Override
    public boolean equals(Object o) {
        // After the base check and type check, the source path, scene path and both ratio values
        // must all match; cut start time and scene mode are not compared here.
        if (!super.equals(o))
            return false;
        if (o == null)
            return false;
        if (!(o instanceof MVEWorkModelCostar))
            return false;

        MVEWorkModelCostar model = (MVEWorkModelCostar) o;
        if (!DataCodec.isSameText(mCostarSrcVideoPath, model.mCostarSrcVideoPath)) {
            return false;
        } else
        if (!DataCodec.isSameText(mCostarScenePath, model.mCostarScenePath)) {
            return false;
        } else
        if (mOutputRatioX != model.mOutputRatioX ||
            mOutputRatioY != model.mOutputRatioY)
            return false;

        return true;
    }

    public MVESize calcPreferredOutputSize(int minWidth, int minHeight) {
        // Delegates to the static overload with this model's stored ratio.
        return calcPreferredOutputSize(minWidth, minHeight, mOutputRatioX, mOutputRatioY);
    }

    ///////////////////////////
    // 通过复制进行替换
    public MVEWorkModelCostar copyByReplaceCostar(MScene.SCENE_MODE costarEditModel){
        // Replaces only the scene mode; the scene path, ratio, duration, source path and cut start
        // time are taken from this instance.
        return new MVEWorkModelCostar(mCutStartTimeMS, getDurationMS(), mCostarSrcVideoPath, mCostarScenePath, mOutputRatioX, mOutputRatioY, costarEditModel);
    }

    public MVEWorkModelCostar copyByReplaceCostar(String costarScenePath, int outputRatioX, int outputRatioY) {
        // Replaces the scene path and ratio and keeps the current scene mode.
        return new MVEWorkModelCostar(mCutStartTimeMS, getDurationMS(), mCostarSrcVideoPath, costarScenePath, outputRatioX, outputRatioY,mCostarEditModel);
    }

    public MVEWorkModelCostar copyByReplaceCostar(String costarScenePath, int outputRatioX, int outputRatioY,MScene.SCENE_MODE costarEditModel) {
        return new MVEWorkModelCostar(mCutStartTimeMS, getDurationMS(), mCostarSrcVideoPath, costarScenePath, outputRatioX, outputRatioY,costarEditModel);
    }


    public MVEWorkModelCostar copyByReplaceCutStarTime(int cutStartTimeMS) {
        // Keeps the duration, paths, ratio and scene mode, and replaces only the cut start time.
        return new MVEWorkModelCostar(cutStartTimeMS, getDurationMS(), mCostarSrcVideoPath, mCostarScenePath, mOutputRatioX, mOutputRatioY, mCostarEditModel);
    }

    public static String createAssetCostarScenePath(String zipPath) {
        // Converts a zip path into an asset-style scene path through EvenSizeUtil.toAssetPath.
        return EvenSizeUtil.toAssetPath(zipPath);
    }

    public static MVESize calcPreferredOutputSize(int minWidth, int minHeight, int outputRatioX, int outputRatioY) {
        // A zero in either ratio term returns the minimum size unchanged; this also keeps the
        // division below from using a zero divisor.
        if (outputRatioX == 0 || outputRatioY == 0)
            return new MVESize(minWidth, minHeight);
        else {
            // The width is kept and the height follows the ratio, with the multiplication done
            // before the integer division; for example, width 720 and ratio 16:9 give 720*9/16 =
            // 405, which is then passed to roundToEven.
            int height = EvenSizeUtil.roundToEven(minWidth * outputRatioY / outputRatioX);
            return new MVESize(minWidth, height);
        }
    }

}
