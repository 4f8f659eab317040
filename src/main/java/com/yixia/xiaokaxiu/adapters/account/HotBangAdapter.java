/*
 * A list adapter that shows a ranked list of HotBangModel entries, one row per entry, each with a
 * rank number, nickname, avatar, a daily count and a follow button. getView binds each row and
 * records which ViewHolder shows which position in mHolderHash. updateattentionskin uses that map
 * to restyle the follow button of a position that is on screen. Follow state changes come from
 * three places, all ending in updateattentionskin: the follow button click, the server reply in
 * requestDidFinished, and a NOTIFICATION_ATTENTION broadcast. The broadcast case uses the shared
 * pos field. The constructor registers the broadcast receiver, so the owner must call
 * unregisterReceiver when the adapter is discarded.
 */
package com.yixia.xiaokaxiu.adapters.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.yixia.camera.demo.log.Logger;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.libs.android.utils.Px2Dip;
import com.yixia.libs.android.utils.SXStringUtils;
import com.yixia.xiaokaxiu.Application;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity;
import com.yixia.xiaokaxiu.model.HotBangModel;
import com.yixia.xiaokaxiu.requests.video.AddAttentionRequest;
import com.yixia.xiaokaxiu.requests.video.DelAttentionRequest;
import com.yixia.xiaokaxiu.utils.StringUtils;
import com.yixia.xiaokaxiu.view.VImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the listener for the follow requests it starts, so replies come back to
 * requestDidFinished on this adapter.
 */
public class HotBangAdapter extends BaseAdapter implements SXBaseDataRequest.SXBaseDataRequestListener {

    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 图片加载器
     */
    private ImageLoader imageLoader;

    /**
     * list集合
     */
    private List<HotBangModel> mList;

    /**
     * Selects the count shown in each row: 0 shows today's praises, any other value shows today's
     * fans.
     */
    private int type;

    /**
     * 头像样式
     */
    private DisplayImageOptions headOptions;

    /**
     * Created empty here and handed out through getIsSelected; nothing in this class reads or
     * writes its entries.
     */
    private HashMap<Integer,String> membersel;

    /**
     * Maps each position to the holder that currently displays it, so updateattentionskin can restyle
     * a row by index.
     */
    private HashMap<Integer,ViewHolder>mHolderHash;

    /**
     * Registered in the constructor for NOTIFICATION_ATTENTION broadcasts and released only
     * through unregisterReceiver.
     */
    private BroadcastReceiver receiver;

    /**
     * Fetched on each addattention call, for its login check.
     */
    private Application mApplication;
    /**
     * 构造方法
     *
     * @param mContext 上下文
     * @param mList    集合数据
     */
    public HotBangAdapter(final Context mContext, List<HotBangModel> mList, int type) {
        super();
        this.mContext = mContext;
        imageLoader = ImageLoader.getInstance();
        this.mList = mList;
        this.type = type;
        // Avatars are cached on disk only and decoded as RGB_565, so each is re-decoded from the
        // disk cache rather than kept in memory.
        headOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bmp) {
                        // A null decode result is replaced by the default avatar resource;
                        // otherwise the bitmap is scaled to a 33dp square, converted to pixels by
                        // Px2Dip for this context.
                        return bmp == null ? NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.default_avatar) : Bitmap.createScaledBitmap(bmp, Px2Dip.dip2px(mContext, 33), Px2Dip.dip2px(mContext, 33), false);
                    }
                })
                .displayer(new SimpleBitmapDisplayer())
                .build();
        membersel = new HashMap<>();
        mHolderHash = new HashMap<Integer, ViewHolder>() {

        };
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
                // Only intents without a "position" extra are applied. The adapter's own
                // sendbrodcast always adds one, so its own broadcasts are skipped here. Any other
                // broadcast is applied to pos, the row last tapped to open a profile or to follow.
                if (!bundle.containsKey("position"))
                {
                    int attentionstate = bundle.getInt("attentionstate");
                    Logger.e("mm","HostBang receiver>>>attentionstate:"+attentionstate+"||pos:"+pos);
                    updateattentionskin(attentionstate,pos);
                }
            }
        };
        // Registration lasts until unregisterReceiver is called, so the context keeps a reference
        // to this adapter until then.
        mContext.registerReceiver(receiver, new IntentFilter("NOTIFICATION_ATTENTION"));
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public HotBangModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public HashMap<Integer, String> getIsSelected() {
        return membersel;
    }

    /**
     * Reuses the recycled row's ViewHolder when there is one, then rebinds every view for the
     * given position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final HotBangModel bean = getItem(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_hot_bang, null);
            viewHolder.iv_fans_main = (LinearLayout) convertView.findViewById(R.id.attention_main);
            viewHolder.iv_line_img = (ImageView) convertView.findViewById(R.id.line_img);
            viewHolder.iv_line_text = (TextView) convertView.findViewById(R.id.line_text);
            viewHolder.iv_avatar = (VImageView) convertView.findViewById(R.id.avatar);
            viewHolder.iv_nickname = (TextView) convertView.findViewById(R.id.nickname);
            viewHolder.iv_like_count = (TextView) convertView.findViewById(R.id.like_count_num);
            viewHolder.iv_like_text = (TextView) convertView.findViewById(R.id.like_count);
            viewHolder.iv_attention = (ImageButton) convertView.findViewById(R.id.attention_selected);
            viewHolder.type1 = (RelativeLayout) convertView.findViewById(R.id.type1);
            viewHolder.type2 = (RelativeLayout) convertView.findViewById(R.id.type2);
            viewHolder.line_img2 = (ImageView) convertView.findViewById(R.id.line_img2);
            viewHolder.line_text2 = (TextView) convertView.findViewById(R.id.line_text2);
            viewHolder.type3 = (RelativeLayout) convertView.findViewById(R.id.type3);
            viewHolder.line_img3= (ImageView) convertView.findViewById(R.id.line_img3);
            viewHolder.line_text3 = (TextView) convertView.findViewById(R.id.line_text3);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled holder may still be mapped to the row it showed before. Removing that entry
        // first stops updateattentionskin for the old position from restyling this row. For
        // example, a holder moved from position 3 to 15 is unmapped from 3 before being mapped to
        // 15.
        mHolderHash.values().remove(viewHolder);
        mHolderHash.put(position,viewHolder);
        viewHolder.iv_nickname.setText(bean.getNickname());
        viewHolder.iv_nickname.setSingleLine();
        viewHolder.iv_nickname.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        // Ranks are 1-based and written into all three layouts, because which layout is visible
        // depends on the position.
        viewHolder.iv_line_text.setText(String.valueOf(position + 1));
        viewHolder.line_text2.setText(String.valueOf(position + 1));
        viewHolder.line_text3.setText(String.valueOf(position + 1));
        // The label and the number must both come from the same field. getNumberFormat formats the
        // raw count before it is shown.
        if (type == 0) {
            viewHolder.iv_like_text.setText("今日获赞数：");
            viewHolder.iv_like_count.setText(String.valueOf(StringUtils.getNumberFormat(bean.getToday_praises())));
        } else {
            viewHolder.iv_like_text.setText("今日粉丝数：");
            viewHolder.iv_like_count.setText(String.valueOf(StringUtils.getNumberFormat(bean.getToday_fans())));
        }

        // Picks the row layout: position 0 uses type1 with a red ball, positions 1 and 2 use type2
        // with yellow and blue balls, and all later positions use type2 with gray balls.
        if (position == 0) {
            viewHolder.iv_line_img.setImageResource(R.drawable.red_ball);
            viewHolder.type1.setVisibility(View.VISIBLE);
            viewHolder.type2.setVisibility(View.GONE);
            viewHolder.type3.setVisibility(View.GONE);

        } else if (position == 1) {
            viewHolder.line_img2.setImageResource(R.drawable.yellow_ball);
            viewHolder.type2.setVisibility(View.VISIBLE);
            viewHolder.type1.setVisibility(View.GONE);
            viewHolder.type3.setVisibility(View.GONE);
        } else if (position == 2) {
            viewHolder.line_img2.setImageResource(R.drawable.blue_ball);
            viewHolder.type2.setVisibility(View.VISIBLE);
            viewHolder.type1.setVisibility(View.GONE);
            viewHolder.type3.setVisibility(View.GONE);
        } else
        {
            viewHolder.iv_line_img.setImageResource(R.drawable.gray_ball);
            viewHolder.line_img2.setImageResource(R.drawable.gray_ball);
            viewHolder.line_img3.setImageResource(R.drawable.gray_ball);
            viewHolder.type2.setVisibility(View.VISIBLE);
            viewHolder.type1.setVisibility(View.GONE);
            viewHolder.type3.setVisibility(View.GONE);
        }
        // The last row always switches to type3, overriding the choice above. In a one-item list,
        // position 0 therefore shows type3 rather than type1.
        if (position == getCount()-1)
        {
            viewHolder.type1.setVisibility(View.GONE);
            viewHolder.type2.setVisibility(View.GONE);
            viewHolder.type3.setVisibility(View.VISIBLE);
        }

        // Must run after the holder is put into mHolderHash, otherwise updateattentionskin finds
        // no holder and only updates the model.
        updateattentionskin(bean.getIsfocus(), position);

        viewHolder.iv_avatar.setVtype(bean.getMtype(), 1);
        // The avatar URL is kept as the view's tag, so rebinding a row to the same user skips a
        // new load.
        if (!bean.getAvatar().equals(viewHolder.iv_avatar.getTag())) {
            viewHolder.iv_avatar.setTag(bean.getAvatar());
            final ViewHolder holder = viewHolder;
            imageLoader.displayImage(bean.getAvatar(), viewHolder.iv_avatar.getCircleImageView(), headOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Shows the large default avatar while the real image loads, so a recycled row
                    // does not briefly show the previous user's picture.
                    holder.iv_avatar.getCircleImageView().setImageResource(R.drawable.default_avatar_big);
                }
            });
        }
        final int finalpos = position;
        viewHolder.iv_fans_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // Rows with a member id of 0 or less do nothing when tapped. Otherwise the
                // position is kept in pos before the profile page opens, so a later broadcast
                // without a position updates this row.
                if (bean.getMemberid() > 0) {
                    pos = finalpos;
                    Intent mIntent = new Intent(mContext, PersonalPageActivity.class);
                    mIntent.putExtra("memberid", SXStringUtils.toString(bean.getMemberid()));
                    mIntent.putExtra("memberavatar", SXStringUtils.toString(bean.getAvatar()));
                    mIntent.putExtra("membernickname", SXStringUtils.toString(bean.nickname));
                    mContext.startActivity(mIntent);
                    ((Activity) mContext).overridePendingTransition(R.anim.fragment_slide_left_enter, android.R.anim.fade_out);
                }
            }
        });



        return convertView;
    }

    /**
     * Caches the views of one inflated row. The three rank layouts, type1, type2 and type3, each
     * have their own ball image and rank text.
     */
    public class ViewHolder {
        LinearLayout iv_fans_main;
        ImageView iv_line_img;
        TextView iv_line_text;
        VImageView iv_avatar;
        TextView iv_nickname;
        TextView iv_like_count;
        TextView iv_like_text;
        ImageButton iv_attention;
        RelativeLayout type1;
        RelativeLayout type2, type3;
        ImageView line_img2, line_img3;
        TextView line_text2, line_text3;
    }

    //关注人的position
    private int pos = 0;
    /**
     * Stores the state on the model first, so the next getView shows the same button. The position
     * is restyled only while a holder in mHolderHash currently displays it.
     */
    public void updateattentionskin(int attentionstate,int position)
    {
        // The model is updated even when the row is off screen, so the next getView, which calls
        // this method again with the model's state, shows the right button.
        ViewHolder mHolder = mHolderHash.get(position);
        final HotBangModel bean = getItem(position);
        bean.setIsfocus(attentionstate);
        if (mHolder == null) {
            return;
        }
        // States 1 and 2 both show the arrow image and make the button unclickable. Every other
        // value shows the add button and installs a click handler.
        switch (attentionstate) {
            case 1://已关注
                mHolder.iv_attention.setImageResource(R.drawable.go_right);
                mHolder.iv_attention.setClickable(false);
                break;
            case 2://互相关注
                mHolder.iv_attention.setImageResource(R.drawable.go_right);
                mHolder.iv_attention.setClickable(false);
                break;
            default://未关注
                mHolder.iv_attention.setImageResource(R.drawable.btn_attention_add);
                mHolder.iv_attention.setClickable(true);
                mHolder.iv_attention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // The click starts the follow request and broadcasts the current
                        // (unfollowed) state with this position. Because the position extra is
                        // present, this adapter's receiver skips it, and the row is restyled only
                        // when the server reply reaches requestDidFinished.
                        addattention(bean.getMemberid(), position);
                        sendbrodcast(attentionstate, position);
                        pos = position;
                    }
                });
                break;
        }
    }

    public void sendbrodcast(int attentionstate,int position)
    {
        // The position extra set here is what makes this adapter's own receiver ignore the
        // broadcast.
        Intent intent = new Intent("NOTIFICATION_ATTENTION");
        intent.putExtra("attentionstate", attentionstate);
        intent.putExtra("position", position);
        mContext.sendBroadcast(intent);
    }

    public void unregisterReceiver()
    {
        // Android throws IllegalArgumentException if the receiver is not registered, so this must
        // be called only once per adapter.
        mContext.unregisterReceiver(receiver);
    }

    /**
     * 关注用户（需已登录）
     */
    public void addattention(long memberid, int position) {
        // If checkloginApp returns false, no request is sent and the button keeps its unfollowed
        // look.
        mApplication = Application.getInstance();
        if (mApplication.checkloginApp(mContext, 0))
        {
            Map<String, String> params = new HashMap<String, String>();
            Map<String, Integer> myparams = new HashMap<String, Integer>();
            // The position travels with the request so that requestDidFinished knows which row to
            // update.
            myparams.put("position", position);
            params.put("friendids", SXStringUtils.toString(memberid));
            SXBaseDataRequest request = new AddAttentionRequest().setupWithListener(this, myparams, params);
            Integer[] integers = new Integer[0];
            // Instrumented requests are passed through the NBS wrapper, others run directly. Both
            // are started with an empty parameter array.
            if (!(request instanceof AsyncTask)) {
                request.execute(integers);
            } else {
                NBSAsyncTaskInstrumentation.execute((AsyncTask) request, integers);
            }
        }

    }

    /**
     * 取消关注用户
     */
    public void delattention(long memberid, int position) {
        // Unlike addattention, this sends with no login check and puts the id under "friendid"
        // rather than "friendids".
        Map<String, String> params = new HashMap<String, String>();
        Map<String, Integer> myparams = new HashMap<String, Integer>();
        myparams.put("position", position);
        params.put("friendid", SXStringUtils.toString(memberid));
        SXBaseDataRequest request = new DelAttentionRequest().setupWithListener(this, myparams, params);
        Integer[] integers = new Integer[0];
        if (!(request instanceof AsyncTask)) {
            request.execute(integers);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) request, integers);
        }
    }

    /**
     * 请求回调接口
     *
     * @param request － 请求器实例  Request instance
     */
    @Override
    public void requestDidStarted(SXBaseDataRequest request) {

    }

    /**
     * 请求回调接口
     *
     * @param request － 请求器实例  Request instance
     */
    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult requestResult) {
        // On failure the request's own error message is shown and no row changes.
        if (!requestResult.isResponseSuccess()) {
            requestResult.showErrorMessage(mContext);
        } else {
            // Casts userInfo back to the position map that addattention and delattention pass to
            // setupWithListener.
            HashMap<String,Integer> myparams = (HashMap<String, Integer>) request.userInfo;
            if (request instanceof AddAttentionRequest) {

                int position = myparams.get("position");
                HotBangModel bean = getItem(position);
                JsonElement responseObject = (JsonElement) requestResult.responseData;
                // The follow reply is read as a JSON object keyed by the member id as a string.
                // For memberid 123 and the body {"123": 1}, the state is 1, which shows the arrow
                // and disables the button.
                int attentionstat = responseObject.getAsJsonObject().get(SXStringUtils.toString(bean.memberid)).getAsInt();
                updateattentionskin(attentionstat,position);
            }
            if (request instanceof DelAttentionRequest) {

                int position = myparams.get("position");
                JsonElement responseObject = (JsonElement) requestResult.responseData;
                // The unfollow reply is read as a bare integer state. It is applied to the same
                // position the request was sent for.
                int attentionstat = responseObject.getAsInt();
                updateattentionskin(attentionstat,position);
            }
        }
    }

    /**
     * http请求的进度回调接口
     *
     * @param request － 请求器实例  Request instance
     */
    @Override
    public void sendProgressChanged(SXBaseDataRequest request, double progress) {

    }

    /**
     * http请求的进度回调接口
     *
     * @param request － 请求器实例  Request instance
     */
    @Override
    public void downloadProgressChanged(SXBaseDataRequest request, double progress) {

    }
}
