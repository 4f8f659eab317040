/*
 * Stand-in for the old duet record screen: the camera and the engine that records beside another
 * video are devices and are not rebuilt. It shows the recommended voice strip, with the voice
 * chosen in the voice library first, as the record screen does.
 */
package com.yixia.xiaokaxiu.controllers.activity.together;

import com.yixia.xiaokaxiu.controllers.activity.video.MediaRecorderActivity;

public class InitiateRecorderActivity extends MediaRecorderActivity {
}
