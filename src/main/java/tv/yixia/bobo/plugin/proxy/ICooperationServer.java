/*
 * Contract that BbServerCooperationProxy forwards its remote* calls to; each takes string
 * identifiers plus a payload, and only remoteGeneralChannel and remoteGetUserInfo return data.
 */
package tv.yixia.bobo.plugin.proxy;

import android.os.Bundle;

import tv.yixia.bobo.plugin.foundation.ShareBean;
import tv.yixia.bobo.plugin.foundation.User;

public interface ICooperationServer {

    Bundle remoteGeneralChannel(String module, String action, Bundle bundle);

    void remoteSendStatistic(String event, String params);

    void remoteRequestShare(String source, ShareBean shareBean);

    User remoteGetUserInfo(String source);
}
