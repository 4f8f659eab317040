/*
 * Holds a scene's configuration for MScene.loadSceneData and as the result of
 * MScene.exportSceneData, with effect and montage entries in nested arrays. Scene mode and montage
 * show type are held as enums, and the private accessors exchange them as ordinal ints.
 */
package evmetia.veenginev4.scene;

/**
 * 描述scene的配置信息
 *
 */
public class MSceneData {
	
	public String mScenePath = new String();
	public boolean mIsFilterScene = false;
	/**
	 * Defaults to 0.8, inside the 0 to 1 range that MScene.setFilterOpacity accepts.
	 */
	public float mFilterOpacity = 0.8f;
	public boolean mIsReverse = false;
	// 说明：timedEffect和其他的不同，只能存在一个
	public boolean mIsForTimedEffect = false;
	public int mTimedEffectType = 0;
	public int mTimedEffectStartTime = 0;
	public int mNormalEffectCount = 0;
	public MNormalEffectData[] mNormalEffects = null;
	// 说明：用于表示此配置应用于哪种模式下创建的scene
	private int getSceneMode() {
		return mSceneMode.ordinal();
	}
	
	/**
	 * An ordinal with no match, such as 5, leaves the current mode unchanged.
	 */
	private void setSceneMode(int mode) {
		for (MScene.SCENE_MODE tmpmode : MScene.SCENE_MODE.values()) {
			if (tmpmode.ordinal() == mode) {
				mSceneMode = tmpmode;
				break;
			}
		}
	}
	public MScene.SCENE_MODE mSceneMode = MScene.SCENE_MODE.SCENE_MODE_NORMAL;
	
	// 说明： 剪影信息
	public int mMontageCount = 0;
	public MMontageData[] mMontageData = null;
	
	/**
	 * 存储普通Effect使用到的scene信息
	 *
	 */
	public static class MNormalEffectData {
		public String mEffectScenePath = new String();
		public int mStartTime = 0;
		public int mDuration = 0;
		public int mEffectId = 0;
	}
	
	/**
	 * 存储montage使用到的scene信息
	 *
	 */
	public static class MMontageData {
		public MScene.Montage_ShowType mShowType = MScene.Montage_ShowType.Montage_ShowMe;
		public int mStartTime = 0;
		public int mDuration = 0;
		public int mMontageId = 0;
		
		private int getShowType() {
			return mShowType.ordinal();
		}
		
		/**
		 * An unknown value keeps the current show type, which starts as Montage_ShowMe.
		 */
		private void setShowType(int type) {
			for (MScene.Montage_ShowType tmptype : MScene.Montage_ShowType.values()) {
				if (tmptype.ordinal() == type) {
					mShowType = tmptype;
					break;
				}
			}
		}
	}
}
