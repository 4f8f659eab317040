/*
 * Contract for the controller overlay. PlayerFacade adds getView() to its controller container,
 * hands it the play data through setPlaylist and resets it with setState before each play.
 */
package com.yixia.xiaokaxiu.player.core;

import android.os.Bundle;
import android.view.View;

public interface PlayerUi {

    void show();

    void hide();

    void setState(int type);

    void setPlayerUiLogicManager(PlayerUiLogicManager manager);

    void setPlayData(int type, Bundle param);

    void setTipLayer(int code);

    boolean isShowing();

    void setPlaylist(PlayContext playData);

    void setFullscreen(boolean isFull);

    void setLocked(boolean isLock);

    void updateProgress(int currentSec, int totalSec);

    View getView();
}
