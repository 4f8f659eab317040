/*
 * Backs a list of followed members, where each row shows an avatar, a nickname and a follow button
 * whose icon depends on the member's focus state. getView records each row's holder in mHolderHash
 * by position, and updateattentionskin uses that map to restyle a row, both during binding and
 * from the network callback. Tapping the add button calls addattention, which sends an
 * AddAttentionRequest with the row position as userInfo. requestDidFinished then reads the new
 * state from the response and restyles that row. delattention sends a DelAttentionRequest, drops
 * the row at once, and refreshes both the list and the host activity's count.
 */
package com.yixia.xiaokaxiu.adapters.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.libs.android.utils.Px2Dip;
import com.yixia.libs.android.utils.SXStringUtils;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity;
import com.yixia.xiaokaxiu.model.FocusModel;
import com.yixia.xiaokaxiu.requests.video.AddAttentionRequest;
import com.yixia.xiaokaxiu.requests.video.DelAttentionRequest;
import com.yixia.xiaokaxiu.view.VImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注 列表 adapter
 */

public class PersonFocusAdapter extends BaseAdapter implements SXBaseDataRequest.SXBaseDataRequestListener {
    /**
     * Used to inflate rows, decode the default avatar, start activities and show request errors;
     * it is cast to Activity on row taps and to PersonalPageActivity in delattention, so it must
     * be that activity.
     */
    private Context mContext;


    /**
     * Holds the last holder bound at each position. A recycled holder stays under every position
     * it has shown, so its boundPosition tells which one it currently displays.
     */
    private HashMap<Integer, ViewHolder> mHolderHash;
    private List<FocusModel> mBeans;

    private ImageLoader imageLoader;
    private DisplayImageOptions headOptions;

    /**
     * Filled only by notifyDataSetChanged, mapping list index to member id as text; it stays empty
     * until that method first runs.
     */
    private HashMap<Integer, String> membersel = null;  //记录是否被选中


    public PersonFocusAdapter(final Context context, List<FocusModel> beans) {

        mContext = context;
        mBeans = beans;


        imageLoader = ImageLoader.getInstance();
        // Avatar options: disk cache only, RGB_565 decoding, and a post-processor that turns every
        // loaded result into a 33dp square.
        headOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bmp) {
                        // A null bitmap is replaced by the bundled default avatar instead of being
                        // passed on to the view.
                        if (bmp == null) {
                            return NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.default_avatar);
                        } else {
                            return Bitmap.createScaledBitmap(bmp, Px2Dip.dip2px(mContext, 33), Px2Dip.dip2px(mContext, 33), false);
                        }
                    }
                })
                .displayer(new SimpleBitmapDisplayer())
                .build();

        membersel = new HashMap<Integer, String>();
        mHolderHash = new HashMap<Integer, ViewHolder>() {
        };


    }

    @Override
    public int getCount() {
        return mBeans.size();
    }

    @Override
    public FocusModel getItem(int position) {
        return mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids shift when delattention removes a row.
        return position;
    }

    /**
     * Returns the live map rather than a copy, so callers see every later rebuild.
     */
    public HashMap<Integer, String> getIsSelected() {
        return membersel;
    }

    /**
     * The base call runs first, then membersel is rebuilt from scratch so its keys match current
     * indices; e.g. after delattention removes index 1 of three, the member that was at 2 is now
     * keyed 1.
     */
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        membersel.clear();
        int j = 0;
        for (FocusModel member : mBeans) {
            membersel.put(j, SXStringUtils.toString(member.memberid));
            j++;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        final FocusModel bean = getItem(position);
        // A new row inflates the layout once and caches its views in a holder stored as the view's
        // tag; recycled rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(mContext, R.layout.item_person_attention_list, null);
            holder.iv_attention_main = (LinearLayout) convertView.findViewById(R.id.attention_main);
            holder.iv_avatar = (VImageView) convertView.findViewById(R.id.avatar);
            holder.iv_nickname = (TextView) convertView.findViewById(R.id.nickname);
            holder.iv_attention = (ImageButton) convertView.findViewById(R.id.attention_selected);
            // Only an initial icon; updateattentionskin replaces it later in the same bind.
            holder.iv_attention.setImageResource(R.drawable.btn_attention_ok);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Must run before updateattentionskin, which looks the holder up by this position and uses
        // boundPosition to skip holders since reused for another row.
        mHolderHash.put(position, holder);
        holder.boundPosition = position;
        holder.iv_nickname.setText(bean.getMembernick());
        updateattentionskin(bean.getIsfocus(), position);

        final ViewHolder holder1 = holder;

        //头像
        holder.iv_avatar.setVtype(bean.getMtype(), 0);
        // The URL is kept as the avatar's tag, so a recycled row showing the same URL skips a
        // reload; a new URL starts a load that shows the default avatar until the image arrives.
        if (!bean.getMemberavatar().equals(holder.iv_avatar.getTag())) {
            holder.iv_avatar.setTag(bean.getMemberavatar());

            imageLoader.displayImage(bean.getMemberavatar(), holder.iv_avatar.getCircleImageView(),
                    headOptions, new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder1.iv_avatar.getCircleImageView().setImageResource(R.drawable.default_avatar);
                        }
                    }
            );
        }
        holder.iv_attention_main.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Rows without a positive member id do nothing on tap; the transition call casts
                // mContext to Activity.
                if (bean.getMemberid() > 0) {
                    Intent mIntent = new Intent(mContext, PersonalPageActivity.class);
                    mIntent.putExtra("memberid", SXStringUtils.toString(bean.getMemberid()));
                    mIntent.putExtra("memberavatar", SXStringUtils.toString(bean.getMemberavatar()));
                    mIntent.putExtra("membernickname", SXStringUtils.toString(bean.getMembernick()));
                    mContext.startActivity(mIntent);
                    ((Activity) mContext).overridePendingTransition(
                            R.anim.fragment_slide_left_enter, android.R.anim.fade_out);
                }
            }
        });


        return convertView;
    }

    private class ViewHolder {

        LinearLayout iv_attention_main;
        VImageView iv_avatar;
        TextView iv_nickname;
        ImageButton iv_attention;
        int boundPosition;

    }


    @Override
    public void requestDidStarted(SXBaseDataRequest request) {
    }

    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult requestResult) {

        // A failed response only shows the error, and the row keeps its current look.
        if (!requestResult.isResponseSuccess()) {
            requestResult.showErrorMessage(mContext);
        } else {
            // userInfo is the map built in addattention or delattention, so "position" is the row
            // index at the time the request was sent.
            final HashMap<String, Integer> myparams = (HashMap<String, Integer>) request.userInfo;
            if (request instanceof AddAttentionRequest) {
                int position = myparams.get("position");
                JsonElement responseObject = (JsonElement) requestResult.responseData;
                FocusModel bean = getItem(position);
                // The response is a JSON object keyed by the member id as text, whose int value is
                // the new focus state; e.g. {"123": 1} switches member 123's button to the
                // go_right icon.
                int attentionstat = responseObject.getAsJsonObject().get(SXStringUtils.toString(bean.memberid)).getAsInt();
                updateattentionskin(attentionstat, position);


            } else if (request instanceof DelAttentionRequest) {


            }
        }
    }

    @Override
    public void sendProgressChanged(SXBaseDataRequest request, double totalByteSend) {

    }

    @Override
    public void downloadProgressChanged(SXBaseDataRequest request, double totalByteReceive) {

    }


    public void updateattentionskin(final int attentionstate, final int position) {
        // The state is stored in the model first, so a row that is off screen or rebound still
        // shows it the next time getView passes the saved value back here.
        ViewHolder mholder = mHolderHash.get(position);
        final FocusModel bean = getItem(position);
        bean.setIsfocus(attentionstate);
        // The holder may now show another position, and restyling it would put this member's state
        // on the wrong row.
        if (mholder.boundPosition != position) {
            return;
        }
        mholder.iv_attention.setVisibility(View.VISIBLE);

        switch (attentionstate) {

            // States 1 and 2 look the same and disable the button; setClickable(false) is what
            // blocks a listener left over from an earlier bind.
            case 1:
                mholder.iv_attention.setImageResource(R.drawable.go_right);  //同时关注
                mholder.iv_attention.setClickable(false);
                break;
            case 2:
                mholder.iv_attention.setImageResource(R.drawable.go_right);  //相互关注
                mholder.iv_attention.setClickable(false);
                break;
            // Any other state, such as 0, shows the add icon with a listener bound to this
            // position that calls addattention; setOnClickListener also makes the view clickable.
            default:
                mholder.iv_attention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        addattention(bean.getMemberid(), position);
                    }
                });
                mholder.iv_attention.setImageResource(R.drawable.btn_attention_add);
                mholder.iv_attention.setClickable(true);
                break;
        }

    }

    public void setattentionstat(int stat, int position) {

    }

    /**
     * //关注
     */
    public void addattention(long friendid, int position) {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, Integer> myparams = new HashMap<String, Integer>();
        // Comes back as request.userInfo in requestDidFinished, so the reply can be matched to its
        // row.
        myparams.put("position", position);

        // The add request uses the key "friendids", unlike the "friendid" key in delattention.
        params.put("friendids", SXStringUtils.toString(friendid));

        AddAttentionRequest mAddAttentionRequest = new AddAttentionRequest();
        SXBaseDataRequest request = mAddAttentionRequest.setupWithListener(this, myparams, params);
        // AsyncTask requests go through the monitoring wrapper, and other requests run through
        // their own execute.
        if (!(request instanceof AsyncTask)) {
            request.execute();
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) request);
        }
    }

    /**
     * //取消关注
     */
    public void delattention(long friendid, int position) {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, Integer> myparams = new HashMap<String, Integer>();
        myparams.put("position", position);

        params.put("friendid", SXStringUtils.toString(friendid));

        DelAttentionRequest mDelAttentionRequest = new DelAttentionRequest();
        SXBaseDataRequest request = mDelAttentionRequest.setupWithListener(this, myparams, params);
        if (!(request instanceof AsyncTask)) {
            request.execute();
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) request);
        }
        // The row is removed right after sending, without waiting for the reply, so position must
        // still be the current index at this point.
        mBeans.remove(position);
        // The focus count is updated next through a cast, so mContext must be a
        // PersonalPageActivity.
        notifyDataSetChanged();
        ((PersonalPageActivity) mContext).setfoucusnum();
    }
}
