package unnamed;

import com.lorleria.mvpowerlibrary.wrapper.MVEMediaInfo;
import com.lorleria.mvpowerlibrary.wrapper.MVESize;

import evmetia.veenginev4.basicstruct.MFileInfo;

/**
 * MVEMediaInfo read from the engine's file info.
 */
public class MediaInfoImpl implements MVEMediaInfo {
    private final MFileInfo mFileInfo;

    public MediaInfoImpl(MFileInfo fileInfo) {
        mFileInfo = fileInfo;
    }

    @Override
    public int getVideoDurationMS() {
        return mFileInfo.mVideoDuration;
    }

    /** Width and height as the video is shown, i.e. swapped for a 90 or 270 degree rotation. */
    @Override
    public MVESize getVideoFrameSize() {
        if (mFileInfo.mVideoRotationAngle % 180 != 0) {
            return new MVESize(mFileInfo.mHeight, mFileInfo.mWidth);
        }
        return new MVESize(mFileInfo.mWidth, mFileInfo.mHeight);
    }

    @Override
    public int getAudioDurationMS() {
        return mFileInfo.mAudioDuration;
    }
}
