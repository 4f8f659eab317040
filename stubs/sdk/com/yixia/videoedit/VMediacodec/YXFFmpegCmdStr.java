// Stand-in for the native video editor's ffmpeg command builder (the editor is not rebuilt): it
// writes the command line that YXVideoEditInterface.ffmpegCmdStart runs.
package com.yixia.videoedit.VMediacodec;

import java.io.File;

public class YXFFmpegCmdStr {

    /**
     * Lays the logo picture over the top right corner of the video into outPath; "" when the
     * video or the logo file is missing or no output is given.
     */
    public static String generatePasteLogoCmdStrS(String videoPath, String logoPath, String outPath) {
        if (videoPath == null || logoPath == null || outPath == null
                || !new File(videoPath).isFile() || !new File(logoPath).isFile()) {
            return "";
        }
        return "ffmpeg -y -i \"" + videoPath + "\" -i \"" + logoPath
                + "\" -filter_complex overlay=main_w-overlay_w-10:10 \"" + outPath + "\"";
    }
}
