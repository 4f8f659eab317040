/*
 * Shows a list of fan rows, each with avatar, nickname, signature and a follow control, and lets
 * the user open a member's page or follow them. Each bind goes convert, then bindItem, then
 * fillItem, and records the holder in viewHolders under its layout position. A tap on the follow
 * button calls requestAttention, which sends an AddAttentionRequest carrying that position.
 * requestDidFinished uses the position to find the row, parses the new state, caches it in
 * FocusCache and redraws the row through updateAttentionState. The model's isfocus field is what
 * keeps the state across rebinds.
 */
package com.yixia.xiaokaxiu.adapters.fans;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.FansModel;
import com.yixia.xiaokaxiu.view.VImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.ConvertUtils;
import unnamed.EventStatistics;
import unnamed.LogoutHelper;
import unnamed.FocusCache;
import com.yixia.xiaokaxiu.requests.video.AddAttentionRequest;
import unnamed.LoadMoreFooter;

public class FansAdapter extends BaseQuickAdapter implements SXBaseDataRequest.SXBaseDataRequestListener {

    private Context context;
    private List<FansModel> fansList;
    private LayoutInflater inflater;
    /**
     * Maps a layout position to the holder last bound there. An entry is overwritten when another
     * holder binds at that position and is never removed, so it may point to a holder that now
     * shows another row.
     */
    private HashMap<Integer, FansViewHolder> viewHolders;
    /**
     * Holds only the latest follow request. Each new request replaces the reference, so
     * cancelRequest reaches only the last one started.
     */
    private AddAttentionRequest request;

    public FansAdapter(Context context, List<FansModel> data) {
        super(R.layout.item_person_fragment_attention_list, data);
        this.context = context;
        this.fansList = data;
        this.inflater = LayoutInflater.from(this.context);
        this.viewHolders = new HashMap<Integer, FansViewHolder>() {};
        setLoadMoreView(new LoadMoreFooter());
    }

    protected FansViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_person_fragment_attention_list, parent, false);
        return new FansViewHolder(view);
    }

    /**
     * The base adapter creates holders through this override, so every holder that reaches convert
     * is a FansViewHolder and the cast there holds.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class FansViewHolder extends BaseViewHolder {
        public VImageView avatar;
        public TextView nickname;
        public TextView attentionButton;
        public LinearLayout mainLayout;
        public ImageButton selectedIcon;
        public TextView signature;

        public FansViewHolder(View itemView) {
            super(itemView);

            avatar = (VImageView) itemView.findViewById(R.id.avatar);
            nickname = (TextView) itemView.findViewById(R.id.nickname);
            attentionButton = (TextView) itemView.findViewById(R.id.attention_select);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.attention_main);
            selectedIcon = (ImageButton) itemView.findViewById(R.id.attention_selected);
            signature = (TextView) itemView.findViewById(R.id.signature);
        }

    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem((FansViewHolder) holder, (FansModel) item);
    }

    protected void bindItem(FansViewHolder holder, final FansModel model) {

        // The layout position is the key used in viewHolders and in getItem inside
        // updateAttentionState, so both must refer to the same row.
        fillItem(holder, model, holder.getLayoutPosition());
        bindClickListener(holder, model);
    }

    private void fillItem(FansViewHolder holder, FansModel model, final int position) {
        if (holder == null || model == null) {
            return;
        }

        // This must run before updateAttentionState below, which looks the holder up by position;
        // without it the lookup would find a stale holder or none.
        viewHolders.put(Integer.valueOf(position), holder);

        holder.nickname.setText(model.getFriendnick());

        // A description that is empty or only whitespace shows the default signature text instead.
        if (android.text.TextUtils.isEmpty(model.getDesc().trim())) {
            holder.signature.setText(context.getResources().getString(R.string.user_signature_default));
        } else {
            holder.signature.setText(model.getDesc());
        }

        // The model's stored state drives the button, including a state written earlier by a
        // finished request.
        updateAttentionState(model.getIsfocus(), position);

        // The tag holds the avatar URL last shown. When it matches, the image and head cover are
        // left alone, so a rebind does not reload them. The badge is set on every bind.
        holder.avatar.setVtype(model.getMtype(), 0);
        if (!model.getFriendavatar().equals(holder.avatar.getTag())) {
            holder.avatar.setTag(model.getFriendavatar());
            holder.avatar.setHeadCover(model.getIntegral());
            if (!TextUtils.isEmpty(model.getFriendavatar())) {
                Uri imageUri = Uri.parse(model.getFriendavatar());
                holder.avatar.getSimpleDraweeView().setImageURI(imageUri);
            }
        }

    }

    // 点击事件的监听
    private void bindClickListener(FansViewHolder holder, final FansModel model) {
        if (holder == null || model == null) {
            return;
        }

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only rows with a positive member id open the personal page; taps on other rows
                // do nothing.
                if (model.getMemberid() > 0) {
                    Intent intent = new Intent();
                    intent.setClassName(context, "com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity");

                    intent.putExtra("memberid", ConvertUtils.objectToString(Long.valueOf(model.getMemberid())));
                    intent.putExtra("memberavatar", ConvertUtils.objectToString((Object) model.getFriendavatar()));
                    intent.putExtra("membernickname", ConvertUtils.objectToString((Object) model.getFriendnick()));
                    context.startActivity(intent);
                    EventStatistics.onOpenPersonalPage(context, "2");
                }

            }
        });

    }

    @Override
    public void requestDidStarted(SXBaseDataRequest atr) {

    }

    @Override
    public void requestDidFinished(SXBaseDataRequest atr, SXRequestResult response) {
        // On failure the error is passed to the result's own handler and the row keeps its current
        // state.
        if (!response.isSuccess()) {
            response.handleError(context);
            return;
        }

        // This is the infos map built in requestAttention, so it holds the row position under
        // "position".
        HashMap<String, Object> userInfo = (HashMap<String, Object>) atr.userInfo;

        if (atr instanceof AddAttentionRequest) {
            int position = (Integer) userInfo.get("position");
            // Drops the result if the list no longer reaches that row. For example, with 3 rows
            // left and position 3, it returns.
            if (fansList == null || fansList.size() <= position) {
                return;
            }

            FansModel model = ((FansModel) getItem(position));

            // The response is read for this row's member id.
            int isFocus = AddAttentionRequest.parseFocusState((JsonElement) response.responseData, model.memberid);

            // The cache is keyed by the member id as a string and stores the parsed state as a
            // string.
            FocusCache.getInstance().put(String.valueOf(model.memberid), String.valueOf(isFocus));

            updateAttentionState(isFocus, position);
        }
    }

    /**
     * Stores the state in the model, then redraws the row only if the mapped holder still shows
     * it. States 1 and 2 both hide the follow button and show the selected icon. Any other value,
     * such as 0, shows the button and wires a tap to requestAttention(memberid, position).
     */
    public void updateAttentionState(final int isFocus, final int position) {

        FansViewHolder holder = viewHolders.get(Integer.valueOf(position));
        final FansModel model = ((FansModel) getItem(position));

        model.setIsfocus(isFocus);
        // The holder may now show another row; the next bind of this row shows the stored state.
        if (holder.getLayoutPosition() != position) {
            return;
        }
        switch (isFocus) {
            case 1:
                holder.attentionButton.setVisibility(View.INVISIBLE);
                holder.selectedIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.attentionButton.setVisibility(View.INVISIBLE);
                holder.selectedIcon.setVisibility(View.VISIBLE);

                break;
            default:
                // 未关注
                holder.attentionButton.setVisibility(View.VISIBLE);
                holder.selectedIcon.setVisibility(View.INVISIBLE);

                holder.attentionButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        requestAttention(model.getMemberid(), position);

                    }
                });
                break;
        }
    }

    /**
     * When context is non-null and the login check fails, no request is sent. When context is
     * null, the check is skipped and the request proceeds.
     */
    public void requestAttention(long memberid, int position) {

        if (context != null && !LogoutHelper.checkLogin(context, 0)) {

            return;
        }

        EventStatistics.onFocusClick(context, "4");// 关注

        Map<String, String> urlParams = new HashMap<String, String>();
        Map<String, Object> infos = new HashMap<String, Object>();
        // The position travels with the request so that requestDidFinished can find the row again.
        infos.put("position", position);

        urlParams.put("friendids", ConvertUtils.objectToString(Long.valueOf(memberid)));
        request = new AddAttentionRequest();
        request.setupWithListener(this, infos, urlParams).execute();

    }

    /**
     * Cancels the latest request and clears the field. A second call finds null and does nothing.
     */
    public void cancelRequest() {
        if (request != null) {
            request.cancleRequest();
            request = null;
        }
    }

}
