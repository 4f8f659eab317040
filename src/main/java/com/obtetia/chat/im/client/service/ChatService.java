/*
 * Keeps one chat connection per process as an Android Service base class. It holds shared static
 * session state (account, sessionToken, liveRoomId, roomJoined, protocolVersion) and a
 * SocketClient built from a "host[:port]" address. Outgoing calls build request packets, most from
 * Gson-encoded string maps, and pass them through sendPacket, which only sends when a client
 * exists and otherwise starts a connection. The SocketClient calls back through onStateChanged,
 * onPacket and onPacketSent: state 4 sends the login, a login response with result 1 stores
 * sessionToken and rejoins any remembered room, and an enter-room response with result 1 sets
 * roomJoined. Events are forwarded to the static serviceListener when one is set.
 */
package com.obtetia.chat.im.client.service;

import android.app.Service;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import unnamed.SocketClient;
import unnamed.ClientCallback;
import unnamed.ChatListener;
import unnamed.BasePacket;
import unnamed.RequestPacket;
import unnamed.PraiseNotify;
import unnamed.GiftNotify;
import unnamed.ChatMessageNotify;
import unnamed.EnterRoomResponse;
import unnamed.LoginResponse;
import unnamed.RoomStatusResponse;
import unnamed.LeaveRoomResponse;
import unnamed.ErrorResponse;
import unnamed.ChatNotify;
import unnamed.ChatMessageRequest;
import unnamed.GiftRequest;
import unnamed.StatusRequest;
import unnamed.EnterRoomRequest;
import unnamed.ChatLoginRequest;
import unnamed.LeaveRoomRequest;
import unnamed.LogoutRequest;
import unnamed.PraiseRequest;
import unnamed.Logger;
import unnamed.StringUtil;

/**
 * 基本的即时通信服务
 */
public abstract class ChatService extends Service implements ClientCallback
{
    /** 单实例服务 */
    protected static ChatService instance;

    /** 账户 */
    public static String account = "";

    /** 会话 */
    public static String sessionToken = "";

    /** 已加入的公共聊天室 */
    public static String liveRoomId = "";

    /** 是否已加入公共聊天室 */
    public static boolean roomJoined = false;

    /** 协议版本号 */
    public static byte protocolVersion = 0;

    /** 服务事件回调 */
    public static ChatListener serviceListener;

    /** 客户端 */
    private SocketClient client;

    /** 地址 */
    private String serverAddress;

    /** ping请求间隔 */
    private int pingInterval = 1;

    /** 接收超时 */
    private int readTimeout = 30;

    /** 写超时 */
    private int writeTimeout = 30;

    /** 重连间隔 */
    private int reconnectInterval = 45;

    /** 最大重试次数 */
    private int maxAttempts = 3;

    /**
     * 获取单例服务
     * @return 服务的子类
     */
    public static synchronized ChatService getInstance()
    {
        return instance;
    }

    /**
     * 保存单例的实例
     * @param service 服务的子类
     */
    public static void setInstance(ChatService service)
    {
        // Locks the same class monitor that the static synchronized getInstance uses, so a reader
        // sees the latest stored service, or null before any call here.
        synchronized (ChatService.class)
        {
            instance = service;
        }
    }

    /**
     * 设置服务事件侦听器
     * @param listener 服务事件侦听器
     */
    public static void setServiceListener(ChatListener listener)
    {
        // Not synchronized; the listener is read in every callback, and null is allowed, in which
        // case events are not forwarded.
        serviceListener = listener;
    }

    /**
     * 设置消息通道服务地址，已有客户端时按新地址重建
     * @param serverAddress 服务器地址
     */
    public void connect(String serverAddress)
    {
        // The address is stored even when no client exists yet; in that case nothing else happens
        // here and startConnection builds the client from it later.
        this.serverAddress = serverAddress;
        if (!StringUtil.isEmpty(this.serverAddress) && this.client != null)
        {
            // Splits on ':' only: "host:8080" gives host "host" and port 8080, while a bare "host"
            // gives the default port 443. A non-numeric port makes Integer.valueOf throw
            // NumberFormatException.
            StringTokenizer st = new StringTokenizer(this.serverAddress, ":");
            String host = st.nextToken().trim();
            int port = st.hasMoreElements() ? Integer.valueOf(st.nextToken())
                    : 443;
            // The old client is closed and replaced rather than retargeted; the new one is
            // configured but not connected here, so a later ensureConnected or sendPacket brings
            // it up.
            this.client.close();
            this.client = new SocketClient(this);
            this.client.setHost(host);
            this.client.setPort(port);
            this.client.setPingInterval(pingInterval);
            this.client.setReadTimeout(readTimeout);
            this.client.setWriteTimeout(writeTimeout);
            this.client.setReconnectInterval(reconnectInterval);
            this.client.setMaxAttempts(maxAttempts);
        }
    }

    /**
     * 开始连接服务
     * @param serverAddress 服务器地址
     */
    private synchronized void startConnection(String serverAddress)
    {
        // With an empty account the call does nothing, not even storing the address.
        if (!StringUtil.isEmpty(account))
        {
            this.serverAddress = serverAddress;

            // An existing client keeps its host and port, so a changed address only takes effect
            // through connect, which rebuilds the client.
            if (this.client == null)
            {
                StringTokenizer st = new StringTokenizer(this.serverAddress, ":");
                String host = st.nextToken().trim();
                int port = st.hasMoreElements() ? Integer.valueOf(st
                        .nextToken()) : 443;
                this.client = new SocketClient(this);
                this.client.setHost(host);
                this.client.setPort(port);
            }
            // Parameters are reapplied on every call, so values changed by setConnectParams reach
            // an existing client on the next connection attempt.
            this.client.setPingInterval(pingInterval);
            this.client.setReadTimeout(readTimeout);
            this.client.setWriteTimeout(writeTimeout);
            this.client.setReconnectInterval(reconnectInterval);
            this.client.setMaxAttempts(maxAttempts);

            // Whether connect runs is left to the client's own shouldConnect check.
            if (this.client.shouldConnect())
            {
                this.client.connect();
            }
        }
    }

    /**
     * 断开连接消息通道服务
     */
    public void disconnect()
    {
        // Only the socket is closed; the static session fields are left as they are.
        if (this.client != null)
        {
            this.client.close();
        }
    }

    /**
     * 是否已连接
     * @return boolean
     */
    public boolean isConnected()
    {
        // A missing client counts as not connected.
        return this.client == null ? false : this.client.isConnected();
    }

    /**
     * 自动连接聊天服务器
     */
    public synchronized void ensureConnected()
    {
        // Shares the instance monitor with startConnection, which it enters reentrantly. With an
        // empty account nothing happens; with an empty address the onAddressInvalid hook runs
        // instead of connecting.
        if (!StringUtil.isEmpty(account))
        {
            if (StringUtil.isEmpty(this.serverAddress))
            {
                onAddressInvalid();
            }
            else
            {
                startConnection(this.serverAddress);
            }
        }
    }

    /**
     * 设置连接参数，只采用大于0的值
     * @param pingInterval ping请求间隔
     * @param readTimeout 接收超时
     * @param writeTimeout 写超时
     * @param reconnectInterval 重连间隔
     * @param maxAttempts 最大重试次数
     */
    public void setConnectParams(int pingInterval, int readTimeout,
            int writeTimeout, int reconnectInterval, int maxAttempts)
    {
        // Each value is taken only if positive, so 0 or a negative keeps the current setting. For
        // example, setConnectParams(5, 0, 0, 0, 0) changes only the ping interval, from 1 to 5.
        // These fields reach a client only through connect or startConnection.
        if (pingInterval > 0)
        {
            this.pingInterval = pingInterval;
        }
        if (readTimeout > 0)
        {
            this.readTimeout = readTimeout;
        }
        if (writeTimeout > 0)
        {
            this.writeTimeout = writeTimeout;
        }
        if (reconnectInterval > 0)
        {
            this.reconnectInterval = reconnectInterval;
        }
        if (maxAttempts > 0)
        {
            this.maxAttempts = maxAttempts;
        }
    }

    /**
     * 错误的聊天服务器地址
     */
    public void onAddressInvalid()
    {
        // 当地址为空时需要重新取登陆地址
    }

    /**
     * 登出并且断开消息通道服务
     */
    public synchronized void logoutAndDisconnect()
    {
        // The leave and logout requests are handed to the client before it is closed. sendLogout
        // clears sessionToken, so nothing token-gated can follow.
        leaveLiveRoom();
        sendLogout();
        disconnect();
    }

    /**
     * 发送登录认证
     * @return true：发送成功，false：发送失败
     */
    public boolean sendLogin()
    {
        // roomJoined is reset on every login attempt so that the login response will re-enter
        // liveRoomId. With an empty account no packet is built and false is returned.
        roomJoined = false;
        if (!StringUtil.isEmpty(account))
        {
            // The account bytes use the platform default charset.
            ChatLoginRequest request = new ChatLoginRequest(account.getBytes());
            return sendPacket(request);
        }
        else
        {
            return false;
        }
    }

    /**
     * 发送登出请求
     * @return true：发送成功，false：发送失败
     */
    public boolean sendLogout()
    {
        // sessionToken is cleared before the send and regardless of its result, so token-gated
        // requests return false until a new login response arrives.
        LogoutRequest request = new LogoutRequest();
        sessionToken = "";
        return sendPacket(request);
    }

    /**
     * 请求加入公共聊天室
     * @param liveId 公共聊天室ID
     * @return true：发送成功，false：发送失败
     */
    public boolean loginLiveRoom(String liveId)
    {
        boolean result = false;
        // Without a session nothing is recorded: liveId is not remembered and false is returned.
        if (!StringUtil.isEmpty(sessionToken))
        {
            Logger.info("loginLiveRoom:" + liveId + ",client:" + client
                    + ",serviceListener:" + serviceListener);
            // liveId is stored before the send, so if the request fails the room is still
            // re-entered after the next login response with result 1. An empty liveId clears the
            // remembered room and returns false.
            liveRoomId = liveId;
            roomJoined = false;
            if (!StringUtil.isEmpty(liveRoomId))
            {
                result = this
                        .sendPacket(new EnterRoomRequest(liveRoomId.getBytes()));
            }
        }
        return result;
    }

    /**
     * 请求离开公共聊天室
     * @return true：发送成功，false：发送失败
     */
    public boolean leaveLiveRoom()
    {
        // roomJoined is cleared even when the leave request fails.
        roomJoined = false;
        if (!StringUtil.isEmpty(liveRoomId))
        {
            // liveRoomId is cleared only after a successful send; on failure it is kept and false
            // is returned. With no remembered room there is nothing to send and the result is
            // true.
            if (this.sendPacket(new LeaveRoomRequest(liveRoomId.getBytes())))
            {
                liveRoomId = "";
            }
            else
            {
                return false;
            }
        }
        return true;
    }

    /**
     * 请求修改状态
     * @param scid 频道ID
     * @param status 状态
     * @return true：发送成功，false：发送失败
     */
    public boolean sendStatus(String scid, int status)
    {
        boolean result = false;
        if (!StringUtil.isEmpty(sessionToken))
        {
            // Any exception while building or sending is swallowed and reported as false.
            try
            {
                // Builds JSON with string values: scid "a1" and status 2 give
                // {"scid":"a1","status":"2"}, with key order not fixed by HashMap. The body bytes
                // use the default charset.
                Map<String, String> properties = new HashMap<String, String>();
                properties.put("scid", scid);
                properties.put("status", String.valueOf(status));
                StatusRequest request = new StatusRequest(new Gson().toJson(
                        properties).getBytes());
                result = sendPacket(request);
            }
            catch (Exception e)
            {
            }
        }
        return result;
    }

    /**
     * 发送聊天内容
     * @param scid 频道ID
     * @param memberId 观众ID
     * @param content 聊天内容
     * @param originalTs 时间戳
     * @return true：发送成功，false：发送失败
     */
    public boolean sendChatMessage(
            String scid,
            long memberId,
            String content,
            long originalTs)
    {
        boolean result = false;
        if (!StringUtil.isEmpty(sessionToken))
        {
            try
            {
                // memberId and the timestamp travel as decimal strings under "memberid" and "ts".
                Map<String, String> properties = new HashMap<String, String>();
                properties.put("scid", scid);
                properties.put("memberid", String.valueOf(memberId));
                properties.put("content", content);
                properties.put("ts", String.valueOf(originalTs));
                // The body is encoded as UTF-8 explicitly, so non-ASCII chat text does not depend
                // on the default charset. The checked UnsupportedEncodingException is why this
                // sits in a try, and any failure yields false.
                ChatMessageRequest chatMessageRequest = new ChatMessageRequest(
                        new Gson().toJson(properties).getBytes("UTF-8"));
                result = sendPacket(chatMessageRequest);
            }
            catch (Exception e)
            {
            }
        }
        return result;
    }

    /**
     * 发送点赞
     * @param scid 频道ID
     * @param memberId 观众ID
     * @param praises 点赞数
     * @return true：发送成功，false：发送失败
     */
    public boolean sendPraise(String scid, long memberId, int praises)
    {
        boolean result = false;
        // Unlike sendStatus there is no try here, so exceptions from encoding or sending reach the
        // caller.
        if (StringUtil.isEmpty(sessionToken))
        {
            result = false;
        }
        else
        {
            // For example, scid "a1", memberId 42 and praises 3 produce
            // {"scid":"a1","memberid":"42","praises":"3"} in some key order.
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("scid", scid);
            properties.put("memberid", String.valueOf(memberId));
            properties.put("praises", String.valueOf(praises));
            PraiseRequest praiseRequest = new PraiseRequest(new Gson().toJson(
                    properties).getBytes());
            result = sendPacket(praiseRequest);
        }
        return result;
    }

    /**
     * 发送礼物
     * @param scid 频道ID
     * @param memberId 观众ID
     * @param giftId 礼物ID
     * @param giftNum 礼物数量
     * @return true：发送成功
     */
    public boolean sendGift(
            String scid,
            long memberId,
            int giftId,
            int giftNum)
    {
        boolean result = false;
        if (StringUtil.isEmpty(sessionToken))
        {
            result = false;
        }
        else
        {
            // Same shape as sendPraise, with giftid and giftnum as decimal strings; giftId 7 and
            // giftNum 2 add "giftid":"7" and "giftnum":"2".
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("scid", scid);
            properties.put("memberid", String.valueOf(memberId));
            properties.put("giftid", String.valueOf(giftId));
            properties.put("giftnum", String.valueOf(giftNum));
            GiftRequest giftRequest = new GiftRequest(new Gson().toJson(
                    properties).getBytes());
            result = sendPacket(giftRequest);
        }
        return result;
    }

    /**
     * 发送基本协议请求，未连接时尝试自动连接
     * @param request RequestPacket
     * @return true：发送成功，false：发送失败
     */
    public boolean sendPacket(RequestPacket request)
    {
        boolean result = false;
        if (this.client != null)
        {
            // Every request is stamped with the shared protocolVersion just before sending.
            request.setProtocolVersion(ChatService.protocolVersion);
            result = this.client.send(request);
        }
        else
        {
            // With no client the request is neither sent nor kept. This only starts a connection,
            // which needs a non-empty account and address, and the caller gets false.
            this.ensureConnected();
        }
        return result;
    }

    /**
     * Dispatches on packet type and casts each packet to the matching response or notify class;
     * types outside the listed cases are ignored.
     */
    @Override
    public void onPacket(BasePacket packet)
    {
        // With no listener, packets are dropped, except that login and enter-room responses still
        // update sessionToken and roomJoined.
        if (serviceListener != null || packet.getType() == 100 || packet.getType() == 102)
        {
            // For every type except 100 and 102, the outer condition already guarantees
            // serviceListener is non-null, which is why those cases call it without a check.
            switch (packet.getType())
            {
            case 100:
            {
                LoginResponse response = (LoginResponse) packet;
                // On result 1 the body becomes the session token in the default charset. Because
                // sendLogin reset roomJoined, a remembered liveRoomId is re-entered right away,
                // for example after a reconnect.
                if (response.getResult() == 1)
                {
                    sessionToken = new String(response.getBody());
                    if (!StringUtil.isEmpty(liveRoomId) && !roomJoined)
                    {
                        loginLiveRoom(liveRoomId);
                    }
                }
                if (serviceListener != null)
                {
                    serviceListener.onLogin(response);
                }
                break;
            }
            case 101:
            {
                LeaveRoomResponse response = (LeaveRoomResponse) packet;
                serviceListener.onLeaveRoom(response);
                break;
            }
            case 102:
            {
                EnterRoomResponse response = (EnterRoomResponse) packet;
                // Only result 1 sets roomJoined; any other result leaves it false, as
                // loginLiveRoom set it.
                if (response.getResult() == 1)
                {
                    roomJoined = true;
                }
                if (serviceListener != null)
                {
                    serviceListener.onEnterRoom(response);
                }
                break;
            }
            case 103:
            {
                RoomStatusResponse response = (RoomStatusResponse) packet;
                serviceListener.onRoomStatus(response);
                break;
            }
            case 200:
            {
                PraiseNotify notify = (PraiseNotify) packet;
                serviceListener.onPraise(notify);
                break;
            }
            case 204:
            {
                GiftNotify notify = (GiftNotify) packet;
                serviceListener.onGift(notify);
                break;
            }
            case 202:
            {
                ChatNotify notify = (ChatNotify) packet;
                serviceListener.onChatNotify(notify);
                break;
            }
            case 300:
            {
                ChatMessageNotify notify = (ChatMessageNotify) packet;
                serviceListener.onChatMessage(notify);
                break;
            }
            case 400:
            {
                ErrorResponse error = (ErrorResponse) packet;
                serviceListener.onError(error);
                break;
            }
            default:
                break;
            }
        }
    }

    /**
     * Runs after each send attempt; a null request is ignored entirely.
     */
    @Override
    public void onPacketSent(RequestPacket request, boolean result)
    {
        if (request != null)
        {
            // A failed request that reports isLoginRequired is passed to sendPacket again. No
            // retry count is kept here, and the listener still sees the original failed result.
            if (!result && request.isLoginRequired())
            {
                // 发送失败的时候，需要重新发送
                sendPacket(request);
            }
            if (serviceListener != null)
            {
                serviceListener.onPacketSent(request, result);
            }
        }
    }

    @Override
    public void onStateChanged(byte state)
    {
        // State -3 runs the onAddressInvalid hook and is not forwarded to the listener; every
        // other state is forwarded.
        if (state == -3)
        {
            Logger.info(">>connect address invalid,need reget connect address");
            onAddressInvalid();
        }
        else
        {
            // State 4 starts the login round trip whose response sets sessionToken. State 0 sends
            // a logout, which clears sessionToken whatever the send result.
            if (state == 4)
            {
                Logger.info(">>connect ready,start login server");
                sendLogin();
            }
            if (state == 0)
            {
                Logger.info(">>connect close,start logout server");
                sendLogout();
            }
            if (serviceListener != null)
            {
                serviceListener.onStateChanged(state);
            }
        }
    }

    /**
     * Only forwards to the listener when one is set; no state changes here.
     */
    @Override
    public void onServiceReady()
    {
        if (serviceListener != null)
        {
            serviceListener.onServiceReady();
        }
    }
}
