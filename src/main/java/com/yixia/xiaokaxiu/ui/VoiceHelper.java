/*
 * Reports where a voice's audio or icon can be found: the "xiaokaxiu/" folder through FileUtils
 * first, then the app assets, or nowhere, encoded as FileExists codes. It also keeps the drawable
 * ids for the recommend list.
 */
package com.yixia.xiaokaxiu.ui;

import android.content.Context;

import com.yixia.entity.Voice;
import com.yixia.util.FileUtils;
import com.yixia.xiaokaxiu.R;

public class VoiceHelper {
	


	public interface FileExists{

		/**
		 * Return codes of the two lookup methods. EXISTS_SD takes priority when a file is in both
		 * places.
		 */
		public static final int NO_EXIST = 0x00;
		public static final int EXISTS_SD = 0x01;
		public static final int EXISTS_ASSETS = 0x02;
	}
	
	
	public static int getFileExistsFrom(Context mContext, Voice voice) {
		if (new FileUtils().isFileExist("xiaokaxiu/" + voice.getVoiceFileName())) {
			return FileExists.EXISTS_SD;//SD卡存在
		} else {
			if (FileUtils.checkFileExistsAssets(mContext,voice.getVoiceFileName())) {//Assets目录存在
				return FileExists.EXISTS_ASSETS;
			}else{
				return FileExists.NO_EXIST;
			}
		}
	}
	
	/**
	 * Here the asset case is not a file lookup. Any icon string without "http" counts as available
	 * in assets, so an icon such as "recommend_3" gives EXISTS_ASSETS, while one starting with
	 * "http" gives NO_EXIST.
	 */
	public static int getRecommendFileExistsFrom(Context mContext, Voice voice) {
        if (new FileUtils().isFileExist("xiaokaxiu/" + voice.getVoiceFileName())) {
            return FileExists.EXISTS_SD;//SD卡存在
        } else {
            if(!voice.getIcon().contains("http")){//Assets有推荐图片
                return FileExists.EXISTS_ASSETS;
            }
            return FileExists.NO_EXIST;
        }
    }
	
	/**
	 * 判断Assets 文件是否存在
	 */
	public static boolean getBitmapExistsAsset(Context mContext,Voice voice) {
		// The icon name gets ".png" appended, so an icon "recommend_3" is looked up as
		// "recommend_3.png".
		return FileUtils.checkFileExistsAssets(mContext,voice.getIcon()+".png");
	}
	/**
	 * 推荐列表图片
	 */
	public final static int[] mRecommendListRes = new int[] {
        R.drawable.more_0,
		R.drawable.recommend_1,    
		R.drawable.recommend_2,
		R.drawable.recommend_3,
		R.drawable.recommend_4,
		R.drawable.recommend_5,    
		R.drawable.recommend_6,
		R.drawable.recommend_7,
		R.drawable.recommend_8,
		R.drawable.recommend_9,
		R.drawable.reommend_10,    
		R.drawable.recommend_11,
		R.drawable.recommend_12,
		R.drawable.recommend_13,
		R.drawable.recommend_14,
		R.drawable.recommend_15,
			};

}
