/*
 * Keeps a pool of nine StandardPlayer slots that preload video URLs in the background, so that a
 * later open can take over a player that is already buffering. Each slot is a SYXPlayerCtx with an
 * integer state: INIT or STOPPED mean idle, and the others are WILL_PREPARE, PREPARING, PREPARED,
 * WILL_OPEN, OPEN, WILL_STOP and STOPPING. prepareUrls, closePlayer, player events and a periodic
 * timer post messages to a handler on a dedicated HandlerThread, which stops, prepares, reloads
 * and trims the slots there. openUrl runs on the caller's thread and competes with that handler
 * through each slot's ReentrantLock, which both sides take only with tryLock, so neither ever
 * waits. initSharedInstance must run before any message is posted, because it creates the thread,
 * handler, players and timer, and a YXUrlsMap links each URL to the variant last prepared for the
 * same file id.
 */
package tv.garvoza.live.media;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

public class YXStandardPlayerMgr implements AudioManager.OnAudioFocusChangeListener, StandardPlayer.OnPlayerEventListener {

    private static final String TAG = "KAGE";
    /**
     * One pool slot, holding a player, its URL, its state and when its current connection started;
     * state is volatile because the handler thread writes it and caller threads read it.
     */
    class SYXPlayerCtx {
        public Integer           id;
        public StandardPlayer    player;
        public volatile int      state;
        public String            url;
        /**
         * Start time of the latest prepare, which isOutOfDate checks; doLimitPrepared sets it to
         * zero when it stops the slot.
         */
        public long              connectTimeInMs;
        /**
         * Sequence number taken from mPreloadCount; a smaller value means an older preload and is
         * trimmed first by getEarliestPrepared.
         */
        public long              preLoadIndex;
        /**
         * Number of reload calls since the last reset; doReloadTimeoutPrepare stops reloading once
         * it reaches MAX_RELOAD_COUNT.
         */
        public int               reloadCount;
        public ReentrantLock     lock;

        /**
         * True once more than 48000 ms have passed since connectTimeInMs: a slot connected at t=0
         * is out of date at t=48001, and one whose time is 0 is always out of date.
         */
        public boolean isOutOfDate(){
            return System.currentTimeMillis() - connectTimeInMs > PREPARE_TIMEOUT_IN_MS;
        }

        public SYXPlayerCtx(){
            id = null;
            player = null;
            state = STATE_UNINIT;
            url = null;
            connectTimeInMs = 0;
            preLoadIndex = 0;
            reloadCount = 0;
            lock = new ReentrantLock();
        }

        //原先的流已经过期,做下重新预加载
        public void reload(){
            if (url == null || player == null) return;

            // Stops and then prepares the same URL again, restarting the timeout clock and
            // counting the attempt.
            state = STATE_STOPPING;// 停止中
            player.stopPlay();

            state = STATE_PREPARING;// 加载中
            connectTimeInMs = System.currentTimeMillis();
            player.preparePLay(url);
            ++reloadCount;
        }

    }

    /**获取实例*/
    private static YXStandardPlayerMgr sharedInstance;
    /**
     * Creates the singleton if needed and initialises it only while the static mAppContext is
     * null, so later calls reuse the same thread and players; it keeps the application context
     * rather than the one passed in.
     */
    public static synchronized YXStandardPlayerMgr initSharedInstance(Context context, boolean surface) {
        if (sharedInstance == null) {
            sharedInstance = new YXStandardPlayerMgr();
        }
        if(mAppContext == null){
            sharedInstance.initWithAppContext(context.getApplicationContext(), surface);
        }
        return sharedInstance;
    }
    /**
     * Stops and destroys the players, releases audio focus, the timer and the thread, then drops
     * the singleton; since close clears mAppContext, the next initSharedInstance builds and
     * initialises a fresh instance.
     */
    public static synchronized void closeInstance() {
        if (sharedInstance != null) {
            sharedInstance.close();
            sharedInstance = null;
        }
    }
    /**
     * Returns or creates the instance without initialising it; an instance created here has no
     * handler or players until initSharedInstance runs.
     */
    public static synchronized YXStandardPlayerMgr getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new YXStandardPlayerMgr();
        }
        return sharedInstance;
    }

    private void initWithAppContext(Context context, boolean surface) {
        mAppContext = context;
        mHandlerThread = new HandlerThread("YXStandardPlayerMgrThread");
        mHandlerThread.start();
        // The handler is bound to the new thread's looper, so all MSG_* work on the slots runs on
        // that one thread.
        mHander = new YXPlayerMgrHander(mHandlerThread.getLooper());
        mAudoManager = (AudioManager)mAppContext.getSystemService(Context.AUDIO_SERVICE);
        // Audio focus is requested once for the whole pool; onAudioFocusChange forwards later
        // changes to open players.
        accquireAudioFocus();

        //初始化Players.
        for (int i = 0; i < MAX_PLAYER_COUNT; i++) {
            // Every slot starts in STATE_INIT with no URL, so getIdlePlayer can hand it out, and
            // the manager receives each player's events.
            YXStandardPlayerMgr.SYXPlayerCtx sPlayerCtx = new YXStandardPlayerMgr.SYXPlayerCtx();
            sPlayerCtx.id = i;
            sPlayerCtx.url = null;
            sPlayerCtx.player = new StandardPlayer(mAppContext, surface);
            sPlayerCtx.state = STATE_INIT;
            sPlayerCtx.player.setPlayerEventListenner(this);
            mArrayPlayer[i] = sPlayerCtx;
        }

        mTimer = new Timer();
        // Posts MSG_CHECK every 5000 ms, starting after one prepare timeout of 48000 ms; each tick
        // reloads stale preloads and runs a full handler pass.
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = MSG_CHECK;
                mHander.sendMessage(msg);
            }
        }, PREPARE_TIMEOUT_IN_MS, TIMER_CHECK_PERIOD_IN_MS);
    }

    private void close() {
        for (int i = 0; i < MAX_PLAYER_COUNT; i++) {
            SYXPlayerCtx ctx = mArrayPlayer[i];
            // Slots still in STATE_UNINIT never got a player, so they are skipped.
            if (ctx.state == STATE_UNINIT) continue;
            ctx.player.stopPlay();
            ctx.state = STATE_STOPPED;
            ctx.player.onDestroy();
        }
        abandonAudioFocus();
        mTimer.cancel();
        mTimer = null;
        // Quitting the HandlerThread ends message processing, and pending messages are discarded.
        mHandlerThread.quit();
        mAppContext = null;
    }

    public void prepareUrls(String[] urls) {
        // A null or empty array is ignored; otherwise the handler either preloads the URLs or
        // defers them.
        if (urls == null || urls.length <= 0) return;
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putStringArray("urls", urls);
        msg.setData(data);
        msg.what = MSG_PREPARE_URLS;
        mHander.sendMessage(msg);
    }

    /**
     * Returns the URL last prepared for the same file id while it is under 30 minutes old, or
     * null.
     */
    public String getCachedMapUrl(String url){
        return m_urlMap.getValidUrl(url);
    }

    public boolean isPreloadAvaliable(String url){
        String newUrl = m_urlMap.getValidUrl(url);
        // True only when the mapped URL is held by a slot in STATE_PREPARED.
        SYXPlayerCtx ctx = (newUrl == null) ? null : getPreparedPlayerByUrl(newUrl);
        return  ctx != null;
    }

    public String getPrepareUrl(String url){
        String newUrl = m_urlMap.getValidUrl(url);
        SYXPlayerCtx ctx = (newUrl == null) ? null : getPreparedPlayerByUrl(newUrl);
        // Returns the mapped URL only when a prepared slot holds it, and null in every other case.
        return (newUrl == null || (newUrl != null && ctx == null)) ? null : newUrl;
    }

    /**
     * When true, the handler ignores MSG_CHECK entirely, so timer ticks neither reload nor
     * process; other messages still run.
     */
    private boolean mPauseMgrTask = false;
    public void pauseMgrTask(boolean pause){
        mPauseMgrTask = pause;
    }

    /**
     * Returns a player for url, preferring a fresh prepared slot (matched after URL mapping) and
     * otherwise restarting an idle or soon-idle slot; it returns null when url is null or no slot
     * can be locked.
     */
    public StandardPlayer openUrl(String url){
        long now = System.currentTimeMillis();
        StandardPlayer player = null;
        try {
            SYXPlayerCtx ctx = null;
            if (url != null) {
                ctx = getPreparedPlayerByUrl(url);
                if (ctx != null){
                    // tryLock fails while the handler thread is working on this slot, and the slot
                    // is then treated as not preloaded.
                    if(ctx.lock.tryLock()){
                        // A preload older than 48 s is marked WILL_STOP so that a later handler
                        // pass stops it; a fresh one switches to OPEN and keeps what it has
                        // buffered.
                        if (ctx.isOutOfDate()){
                            ctx.state = STATE_WILL_STOP;// 要停
                            Log.e(TAG, "预加载过期了！！！");
                            ctx.lock.unlock();
                            ctx = null;
                        }else {
                            ctx.state = STATE_OPEN;
                            Log.e(TAG, "预加载生效了！！！");
                            ctx.lock.unlock();
                        }
                    }else {
                        ctx = null;
                    }
                }

                if (ctx == null){
                    // Fallback order: an idle INIT or STOPPED slot first, otherwise a slot marked
                    // WILL_STOP or WILL_PREPARE, which is taken over from its pending work.
                    ctx = getIdlePlayer();
                    if (ctx == null) ctx = getWillIdlePlayer();
                    if (ctx != null && !ctx.lock.tryLock()) ctx = null;
                    if (ctx != null){
                        ctx.state = STATE_WILL_OPEN;

                        // The slot stops before it prepares so that it drops whatever it held; the
                        // state passes WILL_OPEN and then OPEN while the lock is held.
                        ctx.player.stopPlay();
                        ctx.player.preparePLay(url);
                        ctx.state = STATE_OPEN;
                        ctx.connectTimeInMs = System.currentTimeMillis();
                        ctx.lock.unlock();
                    }
                }
                // Recorded even when no slot was found; it starts the 2000 ms window in which
                // isOpenProtect defers preload requests.
                mLastOpenTimeInMs = System.currentTimeMillis();
            }

            if (ctx != null){
                player = ctx.player;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        String debug = refreshStateCount();
        Log.i(TAG, "Open cost " + (System.currentTimeMillis() - now) + "ms " + debug);
        return player;
    }

    public void resumePlay(StandardPlayer player){
        if (player != null)
            player.resumePlay();
    }

    public void pausePlay(StandardPlayer player){
        if (player != null)
            player.pausePlay();
    }

    /**
     * Pauses at once and marks the slot WILL_STOP; the real stopPlay happens on the handler thread
     * through MSG_CLOSE and doClosePlayers. Players not in the pool are ignored, and the method
     * always returns 0.
     */
    public int closePlayer(StandardPlayer player){
        if (player != null) {
            Log.e(TAG, "closePlayer IN");
            SYXPlayerCtx ctx = getPlayerCtx(player);
            if (ctx != null) {
                player.pausePlay();
                ctx.state = STATE_WILL_STOP;
                Message msg = new Message();
                msg.what = MSG_CLOSE;
                mHander.sendMessage(msg);
            }
            Log.e(TAG, "closePlayer OUT");
        }
        return 0;
    }

    /**
     * Returns the requestAudioFocus result, 0 when focus is already held, or -1 without an
     * AudioManager; the flag is set only when the request is granted.
     */
    private int accquireAudioFocus() {
        int ret = 0;
        if (!isAccquireAudio) {
            if (mAudoManager == null)
                return -1;
            // Request result.
            // 0:	request_failed / 1:	request_granted / 2:	request_delay
            ret = mAudoManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            Log.e(TAG, "requestAudioFocus = " + ret);
            if (ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                isAccquireAudio = true;
            } else
                isAccquireAudio = false;
        }
        return ret;
    }

    private void abandonAudioFocus() {
        if (isAccquireAudio == true) {
            mAudoManager.abandonAudioFocus(this);
            isAccquireAudio = false;
        }
    }

    @Override
    public void onEventCallback(Object sender, int event, String msg) {
        if (event == EVENT_PREPARED) {
            Message message = new Message();
            message.what = MSG_PREPARED;
            mHander.sendMessage(message);
        }else if (event == EVENT_BUFFERED){
            Message message = new Message();
            message.what = MSG_PREPARE;
            mHander.sendMessage(message);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        for (int i = 0; i < MAX_PLAYER_COUNT; i++) {
            SYXPlayerCtx ctx = mArrayPlayer[i];
            // Only OPEN slots receive focus changes; preloading players are left as they are.
            if (ctx.state == STATE_OPEN){
                ctx.player.onAudioFocusChange(focusChange);
            }
        }
    }

    private static final int MSG_PREPARE_URLS = 0;
    private static final int MSG_PREPARE = 1;
    private static final int MSG_PREPARED = 2;
    private static final int MSG_CLOSE = 3;
    private static final int MSG_CHECK = 4;

    /**
     * A slot counts as idle in STATE_INIT or STATE_STOPPED; STATE_UNINIT is only the constructor
     * default.
     */
    private static final int STATE_UNINIT = -1;// 未初始化
    private static final int STATE_INIT = 0;// 初始化
    private static final int STATE_WILL_PREPARE = 1;// 即将预加载
    private static final int STATE_PREPARING = 2;// 加载中
    private static final int STATE_PREPARED = 3;// 预加载成功
    private static final int STATE_WILL_OPEN = 4;// 即将加载
    private static final int STATE_OPEN = 5;// 加载成功;
    private static final int STATE_WILL_STOP = 6;// 即将要停
    private static final int STATE_STOPPING = 7;// 停止中
    private static final int STATE_STOPPED = 8;// 未加载或者加载失败;

    private static final int MAX_PLAYER_COUNT = 9;
    /**
     * At most two slots stay PREPARED, and doPrepareUrls reads at most the first two URLs of each
     * request.
     */
    private static final int MAX_PAREPARED_SIZE = 2;// 允许预加载成功的条数
    private static final int TIMER_CHECK_PERIOD_IN_MS = 5000; //检测加载进度的间隔
    /**
     * Length of the window after an openUrl during which preload requests are queued instead of
     * started.
     */
    private static final int PREPARE_DELEAY_IN_MS = 2000;
    private static final int PREPARE_TIMEOUT_IN_MS = 48 * 1000; //预加载截止周期

    private static final int MAX_RELOAD_COUNT = 10; // 重新加载最大次数

    private static final int EVENT_BUFFERED = 1205;
    private static final int EVENT_PREPARED = 1401;

    /**
     * Static, and it doubles as the "already initialised" flag checked by initSharedInstance.
     */
    private static Context mAppContext = null;
    private HandlerThread mHandlerThread = null;
    private YXPlayerMgrHander mHander = null;
    private SYXPlayerCtx[] mArrayPlayer = new SYXPlayerCtx[MAX_PLAYER_COUNT];
    private YXUrlsMap m_urlMap = new YXUrlsMap();
    private AudioManager mAudoManager = null;
    private boolean isAccquireAudio = false;
    private long mLastOpenTimeInMs = 0;
    private Timer mTimer = null;
    /**
     * A counter that only grows, supplying preLoadIndex so preloads can be ordered by age.
     */
    private AtomicLong mPreloadCount = new AtomicLong(0);

    /**
     * URLs deferred during the open-protect window, newest first; the handler thread is the only
     * user.
     */
    ArrayList<String> mListUrlCache = new ArrayList<>();

    //状态计数
    int mIdle;
    int mWillPreapre;
    int mPreparing;
    int mPrepared;
    int mOpen;
    int mWillStop;
    int mStopping;

    class YXPlayerMgrHander extends Handler {
        YXPlayerMgrHander(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean needPrepare = false;
            switch (msg.what){
                case MSG_CHECK:
                    if (mPauseMgrTask) //调试生效
                        break;

                    // MSG_CHECK first reloads stale preloads, then falls through to the prepare
                    // path; MSG_CLOSE alone skips doPreparePlayer.
                    doReloadTimeoutPrepare();
                    // fall through
                case MSG_PREPARE:
                case MSG_PREPARED:
                    needPrepare = true;
                case MSG_CLOSE:

                    try {
                        // Order matters: slots marked WILL_STOP are stopped first to free them,
                        // then queued slots are prepared, then PREPARED slots are trimmed to two,
                        // and deferred URLs are flushed once the protect window has ended.
                        doClosePlayers();

                        if (needPrepare){
                            doPreparePlayer();
                        }

                        doLimitPrepared();

                        if (!isOpenProtect() && mListUrlCache.size() > 0){
                            String[] urls = getCacheUrls(mListUrlCache);
                            // doPrepareUrls posts MSG_PREPARE itself, so the slots it queues are
                            // prepared on the next pass.
                            doPrepareUrls(urls);
                            mListUrlCache.clear();
                        }
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                    break;

                case MSG_PREPARE_URLS:
                    Bundle data = msg.getData();
                    String[] urls = data.getStringArray("urls");
                    // Within 2000 ms of an openUrl, each URL is inserted at the front of the list,
                    // so a request [a,b] is stored as [b,a] ahead of older entries; a later timer
                    // tick or event flushes the list.
                    if (isOpenProtect()){
                        if (urls != null){
                            for (String url : urls){
                                if (url != null && !url.isEmpty()) {
                                    mListUrlCache.add(0, url);
                                }
                            }
                            Log.e(TAG, "缓冲地址");
                        }

                    }else {
                        doPrepareUrls(urls);
                    }
                break;

            }
        }
    }

    private boolean isOpenProtect(){
        return System.currentTimeMillis() - mLastOpenTimeInMs < PREPARE_DELEAY_IN_MS;
    }

    /**
     * Considers only the first two URLs and stops at the first null, so [a,null,b] handles only a.
     * URLs already queued are left alone, a prepared URL is reloaded only when stale, and an
     * unknown one is queued in an idle slot as WILL_PREPARE.
     */
    private void doPrepareUrls(String[] urls) {
        if (urls == null) return;
        int prepareSize = Math.min(urls.length, MAX_PAREPARED_SIZE);
        Log.e(TAG, "prepareSize = " + prepareSize);
        for (int count = 0; count < prepareSize; ++count) {
            if (urls[count] == null)
                break;

            // URLs with this prefix are logged and skipped.
            if (urls[count].startsWith("http://gslb.cdn.example")){
                Log.e(TAG, "Invalid url " + urls[count]);
                continue;
            }

            SYXPlayerCtx ctx = getWillPreparePlayerByUrl(urls[count]);
            if (ctx != null){
                //在预加载队列中,不操作
                continue;
            }

            ctx = getPreparedPlayerByUrl(urls[count]);
            if (ctx != null) {
                // Fresh preloads, and slots locked by openUrl, are left untouched.
                if (ctx.isOutOfDate() == false || ! ctx.lock.tryLock()) continue;
                ctx.state = STATE_PREPARING;
                ctx.reload();

                // The reloaded slot gets a new index so that trimming treats it as the newest, and
                // its reload counter restarts.
                ctx.preLoadIndex = mPreloadCount.addAndGet(1);

                ctx.state = STATE_PREPARED;
                ctx.reloadCount = 0;
                ctx.lock.unlock();
            } else {
                ctx = getIdlePlayer();
                // If there is no idle slot, or its lock is taken, the URL is dropped.
                if (ctx != null && ctx.lock.tryLock()) {
                    ctx.preLoadIndex = mPreloadCount.addAndGet(1);
                    ctx.url = urls[count];
                    ctx.state = STATE_WILL_PREPARE;
                    ctx.reloadCount = 0;
                    ctx.lock.unlock();
                }
            }
        }

        // Posted even when nothing was queued, which triggers a full handler pass.
        Message msg = new Message();
        msg.what = MSG_PREPARE;
        mHander.sendMessage(msg);
    }

    /**
     * Stops the oldest PREPARED slots beyond two; with four prepared, needStop is 2 and the two
     * with the smallest preLoadIndex go, while zero or a negative value stops none.
     */
    private void doLimitPrepared(){

        int needStop;
        synchronized (this) {
            refreshStateCount();

            needStop = mPrepared - MAX_PAREPARED_SIZE;
        }
        for (int nWait = 0; nWait < needStop; nWait ++){
            SYXPlayerCtx needCtx = getEarliestPrepared();
            if (needCtx != null && needCtx.lock.tryLock()){
                needCtx.state = STATE_STOPPING;
                needCtx.player.stopPlay();
                // Clearing the time and URL keeps the stopped slot from matching any URL lookup.
                needCtx.connectTimeInMs = 0;
                needCtx.url = null;
                needCtx.state = STATE_STOPPED;
                needCtx.lock.unlock();
            }
        }
    }

    /**
     * Stops each slot marked WILL_STOP; a slot whose lock is taken keeps its mark and is retried
     * on the next pass.
     */
    private void doClosePlayers(){
        for (int i = 0; i < MAX_PLAYER_COUNT; i++) {
            SYXPlayerCtx ctx = mArrayPlayer[i];
            if (ctx.state != STATE_WILL_STOP || ! ctx.lock.tryLock()) continue;
            ctx.state = STATE_STOPPING;
            ctx.player.stopPlay();
            ctx.state = STATE_STOPPED;
            ctx.lock.unlock();
        }
    }

    /**
     * The state moves to PREPARED as soon as preparePLay is issued, without waiting for a player
     * event, and the URL is recorded in m_urlMap so later lookups by file id find it.
     */
    private void doPreparePlayer(){
        for (YXStandardPlayerMgr.SYXPlayerCtx ctx : mArrayPlayer) {
            if (ctx.state == STATE_WILL_PREPARE && ctx.lock.tryLock()) {

                ctx.state = STATE_PREPARING;
                ctx.player.stopPlay();

                ctx.player.preparePLay(ctx.url);
                ctx.connectTimeInMs = System.currentTimeMillis();

                m_urlMap.refresh(ctx.url);
                ctx.state = STATE_PREPARED;
                ctx.lock.unlock();
            }
        }
    }

    /**
     * Each stale PREPARED slot is reloaded while reloadCount is below 10; once it reaches 10, the
     * slot is marked WILL_STOP for doClosePlayers.
     */
    private void doReloadTimeoutPrepare() {

        for (int i = 0; i < MAX_PLAYER_COUNT; i++) {
            SYXPlayerCtx ctx = mArrayPlayer[i];
            if (ctx.state == STATE_PREPARED && ctx.isOutOfDate() && ctx.lock.tryLock()) {
                if (ctx.reloadCount < MAX_RELOAD_COUNT) {
                    ctx.state = STATE_PREPARING;
                    ctx.reload();
                    ctx.state = STATE_PREPARED;
                } else
                    ctx.state = STATE_WILL_STOP;

                ctx.lock.unlock();
            }
        }
    }

    private SYXPlayerCtx getPreparedPlayerByUrl(String url) {
        if (url == null)
            return null;
        SYXPlayerCtx ctx = null;
        // The input is mapped to the URL last prepared for its file id, then matched
        // case-insensitively; if several slots match, the highest index wins.
        url = m_urlMap.get(url);
        for (int count = 0; count < MAX_PLAYER_COUNT; count++) {
            if (mArrayPlayer[count].state == STATE_PREPARED && mArrayPlayer[count].url.equalsIgnoreCase(url))
                ctx = mArrayPlayer[count];
        }
        return ctx;
    }

    private SYXPlayerCtx getWillPreparePlayerByUrl(String url) {
        if (url == null)
            return null;
        SYXPlayerCtx ctx = null;
        url = m_urlMap.get(url);
        for (int count = 0; count < MAX_PLAYER_COUNT; count++) {
            if (mArrayPlayer[count].state == STATE_WILL_PREPARE && mArrayPlayer[count].url.equalsIgnoreCase(url))
                ctx = mArrayPlayer[count];
        }
        return ctx;
    }

    /**
     * Returns the highest-index idle slot, or null.
     */
    private SYXPlayerCtx getIdlePlayer() {
        SYXPlayerCtx ctx = null;
        for (int i = 0; i < MAX_PLAYER_COUNT; i++) {
            if (mArrayPlayer[i].state == STATE_INIT || mArrayPlayer[i].state == STATE_STOPPED)
                ctx = mArrayPlayer[i];
        }
        return ctx;
    }

    /**
     * Slots that are waiting to stop or to prepare can be taken over by openUrl.
     */
    private SYXPlayerCtx getWillIdlePlayer() {
        SYXPlayerCtx ctx = null;
        for (int i = 0; i < MAX_PLAYER_COUNT; i++) {
            if (mArrayPlayer[i].state == STATE_WILL_STOP || mArrayPlayer[i].state == STATE_WILL_PREPARE)
                ctx = mArrayPlayer[i];
        }
        return ctx;
    }

    private SYXPlayerCtx getPlayerCtx(StandardPlayer player) {
        SYXPlayerCtx ctx = null;
        for (int i = 0; i < MAX_PLAYER_COUNT; i++) {
            // Matches by reference, so only the exact player handed out by openUrl is found.
            if (mArrayPlayer[i].player == player)
                ctx = mArrayPlayer[i];
        }
        return ctx;
    }

    /**
     * Smallest preLoadIndex among PREPARED slots; on a tie the lower array index is kept.
     */
    private SYXPlayerCtx getEarliestPrepared() {
        SYXPlayerCtx ctx = null;
        for (int i = 0; i < MAX_PLAYER_COUNT; i++) {
            SYXPlayerCtx tmp = mArrayPlayer[i];
            if (tmp.state != STATE_PREPARED) continue;

            if (ctx == null)
                ctx = tmp;
            else if (tmp.preLoadIndex < ctx.preLoadIndex)
                ctx = tmp;
        }
        return ctx;
    }

    /**
     * Synchronized on the manager, as is the block in doLimitPrepared, so the counters are not
     * reset while that block reads them.
     */
    private synchronized String refreshStateCount(){
        mIdle = 0;
        mWillPreapre = 0;
        mPreparing = 0;
        mPrepared = 0;
        mOpen = 0;
        mWillStop = 0;
        mStopping = 0;

        for (int i = 0; i < MAX_PLAYER_COUNT; i++) {
            int state = mArrayPlayer[i].state;
            switch (state){
                case STATE_INIT:
                case STATE_STOPPED:
                    ++mIdle;
                    break;
                case STATE_WILL_PREPARE:
                    ++mWillPreapre;
                    break;
                case STATE_PREPARING:
                    ++mPreparing;
                    break;
                case STATE_PREPARED:
                    ++mPrepared;
                    break;
                case STATE_OPEN:
                    ++mOpen;
                    break;

                case STATE_STOPPING:
                    ++mStopping;
                    break;

                case STATE_WILL_STOP:
                    ++mWillStop;
                    break;

            }

        }

        String str = String.format(Locale.getDefault(), "call refreshStateCount " + "state idle:[%d] willPreapre:[%d] preparing:[%d] prepared:[%d] open:[%d] willStop:[%d] stopping:[%d]\n",
                mIdle, mWillPreapre,  mPreparing, mPrepared, mOpen, mWillStop, mStopping);
        return str;
    }


    /**
     * Copies the list in order into an array, or returns null when it is empty.
     */
    private String[] getCacheUrls(ArrayList<String> cacheUrls){
        int count = cacheUrls.size();
        String[] urls = null;
        if (count > 0){
            urls = new String[count];
            for (int i = 0; i < count; ++ i){
                urls[i] = cacheUrls.get(i);
            }
        }

        return urls;
    }
}
