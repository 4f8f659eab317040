/*
 * Builds each row of the system message list from a SystemMessModel. bindMessage first resets the
 * recycled views. It then switches on the message type to choose the action area (a labelled
 * button or a cover image), the nickname text and icon, and whether the avatar opens a profile.
 * After that it fills in the avatar, description and time. Nickname texts get a clickable name
 * through applyClickableName, and taps on a name, the avatar or an icon in the member row all end
 * in openPersonalPage. A tap on the row goes through onItemClick to openMessageLink, which turns
 * the message's link fields into an AppPushData for PushDispatcher.
 */
package com.yixia.xiaokaxiu.adapters.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.libs.android.utils.DateUtil;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.data.AppPushData;
import com.yixia.xiaokaxiu.model.CompareMember;
import com.yixia.xiaokaxiu.model.SystemMessModel;
import com.yixia.xiaokaxiu.view.VImageView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ConvertUtils;
import unnamed.DensityUtils;
import unnamed.EventStatistics;
import unnamed.LinkTouchHelper;
import unnamed.Logger;
import unnamed.PushDispatcher;
import unnamed.SpannableHelper;
import unnamed.StringUtil;
import unnamed.LoadMoreFooter;
import unnamed.UserSession;

public class SystemMessAdapter extends BaseQuickAdapter implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Used for inflation, dp conversion, starting the profile activity and dispatching links.
     * openPersonalPage adds no FLAG_ACTIVITY_NEW_TASK, so this should be a context that can start
     * activities directly.
     */
    private Context context;

    /**
     * Colour passed to SpannableHelper.buildNicknameText for type 12 nickname text; it stays 0
     * until setHighlightColor is called.
     */
    private int highlightColor;

    public SystemMessAdapter(Context context, List<SystemMessModel> messages) {
        super(messages);
        this.context = context;
        // The adapter handles its own row taps and routes them to openMessageLink.
        setOnItemClickListener(this);
        setLoadMoreView(new LoadMoreFooter());
    }

    protected ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the row's XML layout params
        // without adding the row to the list yet.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_system_message_view, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    /**
     * Holders are recycled, so the first block resets everything an earlier type may have changed
     * before the per-type switch sets it again.
     */
    protected void bindMessage(ViewHolder holder, final SystemMessModel model) {
        if (holder == null || model == null) {
            return;
        }

        int messageType = model.getMsgtype();
        holder.icons.setVisibility(View.GONE);
        // setOnClickListener makes the avatar clickable again for types 20, 25 and 27. Turning
        // clickability off here stops a listener left from an earlier row of those types from
        // firing on a row of another type.
        holder.avatar.setClickable(false);
        holder.desc.setClickable(false);
        holder.nickname.setClickable(false);
        holder.desc.getPaint().setFakeBoldText(false);
        holder.nickname.getPaint().setFakeBoldText(false);
        Logger.error("messageType = " + messageType);

        // Each branch picks the action area first: bindActionButton for link-only types,
        // bindActionCover for types with a cover. Types that hide the icon do so after
        // bindNickname, because its default branch makes the icon visible. Types 13, 14 and 6 set
        // a background first and leave it visible.
        switch (messageType) {
            // Type 12 builds its own nickname text instead of calling bindNickname, so its name
            // line does not depend on the login state.
            case 12:
                bindActionButton(holder, model, "参与");
                String nickname = model.getNickname();
                if (!TextUtils.isEmpty(nickname)) {
                    holder.nicknameLayout.setVisibility(View.VISIBLE);
                    SpannableStringBuilder str = SpannableHelper.buildNicknameText(nickname, " 创建了一个好友话题", highlightColor, holder.nickname.getPaint());
                    applyClickableName(str, holder.nickname, nickname, model);
                } else {
                    holder.nicknameLayout.setVisibility(View.GONE);
                }
                holder.icon.setVisibility(View.GONE);
                break;
            case 13:
                bindActionButton(holder, model, "参与");
                holder.icon.setBackgroundResource(R.drawable.message_music_icon);
                bindNickname(holder, model);
                break;
            case 14:
                bindActionButton(holder, model, "参与");
                holder.icon.setBackgroundResource(R.drawable.topic_icon);
                bindNickname(holder, model);
                break;
            case 6:
                bindActionButton(holder, model, "参与");
                holder.icon.setBackgroundResource(R.drawable.topic_icon);
                bindNickname(holder, model);
                break;
            case 15:
                bindActionButton(holder, model, "拍摄");
                bindNickname(holder, model);
                holder.icon.setVisibility(View.GONE);
                break;
            case 20:
                bindActionCover(holder, model);
                bindNickname(holder, model);
                holder.icon.setVisibility(View.GONE);
                holder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPersonalPage(model.getMemberid(), model.getAvatvar(), model.getNickname());
                    }
                });
                // 合演
                if (hasLastMembers(model)) {
                    // 多人合演
                    bindIconLine(holder, model);
                }
                break;
            // Type 22 shows only the follow button, the avatar and the description, with no
            // nickname line.
            case 22:
                bindActionButton(holder, model, "关注");
                holder.icon.setVisibility(View.GONE);
                holder.nicknameLayout.setVisibility(View.GONE);
                break;
            case 23:
                bindActionButton(holder, model, "参与");
                holder.icon.setVisibility(View.GONE);
                bindNickname(holder, model);
                break;
            case 25:
                bindActionCover(holder, model);
                bindNickname(holder, model);
                holder.icon.setVisibility(View.GONE);
                holder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPersonalPage(model.getMemberid(), model.getAvatvar(), model.getNickname());
                    }
                });
                if (hasLastMembers(model)) {
                    bindIconLine(holder, model);
                }
                break;
            // Type 27 has no nickname line, so the avatar is the only way to the sender's profile.
            case 27:
                bindActionCover(holder, model);
                holder.nicknameLayout.setVisibility(View.GONE);
                holder.icon.setVisibility(View.GONE);
                holder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPersonalPage(model.getMemberid(), model.getAvatvar(), model.getNickname());
                    }
                });
                break;
            default:
                bindActionCover(holder, model);
                bindNickname(holder, model);
                holder.icon.setVisibility(View.GONE);
                break;
        }
        holder.avatar.setVtype(model.getMtype(), 1);
        String avatar = model.getAvatvar();
        // The avatar image is set on every bind, and a null URI clears an image left from a
        // recycled row.
        if (!TextUtils.isEmpty(avatar)) {
            Uri uri = Uri.parse(avatar);
            holder.avatar.getSimpleDraweeView().setImageURI(uri);
        } else {
            holder.avatar.getSimpleDraweeView().setImageURI((Uri) null);
        }
        String desc = model.getDesc();
        if (!TextUtils.isEmpty(desc)) {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.getPaint().setFakeBoldText(false);
            // The description style depends on type: 12 and 23 show only the first #topic# in
            // white bold, 22 and 27 bold the first @mention, and all other types use grey text.
            switch (model.getMsgtype()) {
                case 12:
                case 23:
                    // If desc has no #...# pair, extractTopic returns null and the view shows no
                    // text. Example: "join #dance# today" shows "#dance#".
                    desc = extractTopic(desc, true);
                    holder.desc.setTextColor(Color.WHITE);
                    holder.desc.getPaint().setFakeBoldText(true);
                    holder.desc.setText(desc);
                    break;
                case 22:
                case 27:
                    // The added space lets a mention at the very end still match extractMention,
                    // which needs whitespace after the name. "hi @amy" becomes "hi @amy " and
                    // yields "@amy ".
                    desc += " ";
                    //获取到@好友
                    String topic = extractMention(desc);
                    if (!TextUtils.isEmpty(topic)) {
                        holder.desc.setTextColor(Color.WHITE);
                        SpannableStringBuilder str = new SpannableStringBuilder();
                        str.clear();
                        str.append(desc);
                        // Any occurrence of the matched text is itself a match, and find() returns
                        // the leftmost one, so indexOf lands on the same position and start is
                        // never -1.
                        int start = desc.indexOf(topic);
                        int end = start + topic.length();
                        // The bold span covers the mention including its trailing whitespace. If
                        // no mention is found, the text is shown without a bold span.
                        str.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        holder.desc.setText(str);
                    } else {
                        holder.desc.setTextColor(Color.WHITE);
                        holder.desc.setText(desc);
                    }
                    break;
                default:
                    holder.desc.setTextColor(Color.parseColor("#8D99B2"));
                    holder.desc.setText(desc);
            }
        } else {
            holder.desc.setVisibility(View.GONE);
        }
        // createtime is in seconds, and multiplying by 1000L converts it to milliseconds in long
        // arithmetic, e.g. 90 becomes 90000.
        holder.time.setText(ConvertUtils.asString((Object) DateUtil.formatTime(model.getCreatetime() * 1000L)));

    }

    /**
     * Shows the row of extra member avatars. A tapped icon opens that member's profile with a null
     * nickname, so openPersonalPage needs a positive member id to act on it.
     */
    private void bindIconLine(ViewHolder holder, final SystemMessModel model) {
        holder.icons.setVisibility(View.VISIBLE);
        holder.icons.setMessage(model);
        holder.icons.setmOnIconClickListener(new MessageIconSingleLine.OnIconClickListener() {
            @Override
            public void onIconClick(CompareMember member) {
                openPersonalPage(member.getMemberid(), member.getAvatar(), null);
            }
        });
    }

    /**
     * When UserSession.isLoggedIn() is false, every type shows the raw nickname in bold, even an empty one.
     */
    private void bindNickname(ViewHolder holder, final SystemMessModel model) {
        holder.nickname.getPaint().setFakeBoldText(false);
        if (UserSession.isLoggedIn()) {
            if (!TextUtils.isEmpty(model.getNickname())) {
                holder.nicknameLayout.setVisibility(View.VISIBLE);
                // Types 20 and 25 build the name followed by a grey suffix, which counts the other
                // participants when the last-member list is non-empty. Example: nickname "Amy "
                // with count 3 gives "Amy 等3人与你的作品进行了合演", grey from index 3 to the end.
                switch (model.getMsgtype()) {
                    case 20:
                        // Combined texts may wrap, so the one-line limit that the default branch
                        // may have left on a recycled view is lifted.
                        holder.nickname.setMaxLines(Integer.MAX_VALUE);
                        // Trimming first keeps the grey span and the clickable span aligned with
                        // the visible name, since both are measured from its length.
                        String nickname = model.getNickname().trim();
                        String name = hasLastMembers(model) ? " 等" + model.getCompare_video_count() + "人与你的作品进行了合演" : " 与你的作品进行了合演";
                        String str = nickname + name;
                        SpannableStringBuilder content = new SpannableStringBuilder();
                        content.clear();
                        content.append(str);
                        content.setSpan(new ForegroundColorSpan(Color.parseColor("#8D99B2")), nickname.length(), str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        applyClickableName(content, holder.nickname, nickname, model);
                        break;
                    case 23:
                        // Type 23 shows the nickname followed by the description with all #topic#
                        // pairs removed. With an empty desc only the nickname is shown.
                        if (!TextUtils.isEmpty(model.desc)) {
                            String s = extractTopic(model.getDesc(), false);
                            String nick = model.getNickname();
                            SpannableStringBuilder content1 = SpannableHelper.buildBoldNicknameText(nick, s);
                            holder.nickname.setMaxLines(Integer.MAX_VALUE);
                            applyClickableName(content1, holder.nickname, nick, model);
                        } else {
                            String nick = model.getNickname();
                            applyClickableName(new SpannableStringBuilder(nick), holder.nickname, nick, model);
                        }
                        break;
                    case 25:
                        holder.nickname.setMaxLines(Integer.MAX_VALUE);
                        String realName = model.getNickname().trim();
                        String content2 = hasLastMembers(model) ? " 等" + model.getCompare_video_count() + "人使用了你的视频原声"
                                : " 使用了你的视频原声";
                        String str1 = realName + content2;
                        SpannableStringBuilder content3 = new SpannableStringBuilder();
                        content3.clear();
                        content3.append(str1);
                        content3.setSpan(new ForegroundColorSpan(Color.parseColor("#8D99B2")), realName.length(), str1.length(),
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        applyClickableName(content3, holder.nickname, realName, model);
                        break;
                    default:
                        // This branch serves types 13, 14, 6 and 15 and unlisted types: one bold
                        // line and a visible icon. bindMessage hides the icon again afterwards for
                        // type 15 and for unlisted types.
                        holder.nickname.setMaxLines(1);
                        holder.nickname.setText(model.getNickname());
                        holder.icon.setVisibility(View.VISIBLE);
                        holder.nickname.getPaint().setFakeBoldText(true);
                }
            } else {
                // With no nickname, the line and its icon are hidden for every type.
                holder.nicknameLayout.setVisibility(View.GONE);
                holder.icon.setVisibility(View.GONE);
            }
        } else {
            holder.nickname.getPaint().setFakeBoldText(true);
            holder.nicknameLayout.setVisibility(View.VISIBLE);
            holder.nickname.setText(model.nickname);
        }

    }

    /**
     * Shows the button with the given label only when the message has a link, and hides any cover
     * and arrow. With no link the whole action area is hidden.
     */
    private void bindActionButton(ViewHolder holder, SystemMessModel model, String actionText) {
        if (!TextUtils.isEmpty(model.getLinkurl())) {
            holder.actionLayout.setVisibility(View.VISIBLE);
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionCover.setVisibility(View.GONE);
            holder.actionArrow.setVisibility(View.GONE);
            holder.actionButton.setText(actionText);
        } else {
            holder.actionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Prefers the cover image. With no cover but a link it shows only an arrow, and with neither
     * it hides the action area.
     */
    private void bindActionCover(ViewHolder holder, SystemMessModel model) {
        String cover = model.getCover();
        if (!TextUtils.isEmpty(cover)) {
            holder.actionLayout.setVisibility(View.VISIBLE);
            holder.actionCover.setVisibility(View.VISIBLE);
            holder.actionArrow.setVisibility(View.GONE);
            holder.actionButton.setVisibility(View.GONE);

            // The slot is square (height set to the layout's width) when width equals height,
            // including both 0, or when the cover is wider than tall; otherwise the height is a
            // fixed 93.3dp. Example: 1280x720 gives 0.5625 and a square, while 720x1280 gives 1.78
            // and 93.3dp. The width != 0 test sends a zero width with a non-zero height to the
            // fixed height.
            ViewGroup.LayoutParams params = holder.actionCover.getLayoutParams();
            if (model.getWidth() == model.getHeight()
                    || (model.getWidth() != 0 && ((float) model.getHeight() / model.getWidth()) < 1)) {
                params.height = params.width;
            } else {
                params.height = DensityUtils.dp2px(context, 93.3f);
            }

            holder.actionCover.setLayoutParams(params);
            holder.actionCover.setImageURI(cover);
        } else {
            if (!TextUtils.isEmpty(model.getLinkurl())) {
                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.actionCover.setVisibility(View.GONE);
                holder.actionArrow.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.GONE);
            } else {
                holder.actionLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the profile screen by class name, passing every value as a string. It runs only with a
     * positive member id or a non-empty nickname, and each open is reported with the code "2".
     */
    private void openPersonalPage(long memberId, String avatar, String nickname) {
        if (memberId > 0 || !TextUtils.isEmpty(nickname)) {
            Intent intent = new Intent();
            intent.setClassName(
                    context,
                    "com.yixia.xiaokaxiu.controllers.activity.personal." +
                            "PersonalPageActivity");
            intent.putExtra("memberid", ConvertUtils.asString(Long.valueOf(memberId)));
            intent.putExtra("memberavatar", ConvertUtils.asString((Object) avatar));
            intent.putExtra("membernickname", ConvertUtils.asString((Object) nickname));
            context.startActivity(intent);
            EventStatistics.reportMessagePersonalPageOpen(context, "2");
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem is cast to SystemMessModel because the constructor takes a
        // List<SystemMessModel>.
        final SystemMessModel model = (SystemMessModel) getItem(position);
        openMessageLink(model);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Returning this subclass lets convert cast its holder to ViewHolder.
        return createItemViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindMessage((ViewHolder) holder, (SystemMessModel) item);
    }

    /**
     * Turns the first nick.length() characters of content into a white, bold, non-underlined link
     * to the model's profile and sets content as the view's text. Callers must pass content that
     * starts with nick. If any input is null or empty, nothing is set and the view keeps its
     * previous text.
     */
    private void applyClickableName(SpannableStringBuilder content, TextView nameTextView, String nick, final SystemMessModel model) {
        if (model == null || TextUtils.isEmpty(nick) || TextUtils.isEmpty(content) || nameTextView == null) {
            return;
        }
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openPersonalPage(model.memberid, model.avatvar, model.nickname);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.WHITE);
                ds.setFakeBoldText(true);
                ds.setUnderlineText(false);
            }
        };
        content.setSpan(clickableSpan, 0, nick.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        nameTextView.setText(content);
        // setMovementMethod makes a TextView focusable and clickable, so those flags are switched
        // off after it while touches on the link still go to the shared LinkTouchHelper.
        nameTextView.setMovementMethod(LinkTouchHelper.getSharedInstance());
        nameTextView.setOnTouchListener(LinkTouchHelper.getSharedInstance());
        nameTextView.setFocusable(false);
        nameTextView.setClickable(false);
        nameTextView.setLongClickable(false);
    }

    /**
     * With findOnly true, returns the first #...# group including the hashes; with false, removes
     * every group. Example: "a #x# b #y#" gives "#x#" or "a  b ". A group needs at least one non-#
     * character, so "##" never matches. Null or empty input returns null.
     */
    private String extractTopic(String topic, boolean findOnly) {
        if (TextUtils.isEmpty(topic)) {
            return null;
        }

        Pattern pattern = Pattern.compile("#[^#]+#");
        Matcher matcher = pattern.matcher(topic);
        if (findOnly) {
            if (matcher.find()) {
                return matcher.group();
            }
            return null;
        } else {
            return matcher.replaceAll("");
        }
    }

    private String extractMention(String mention) {
        if (TextUtils.isEmpty(mention)) {
            return null;
        }
        Pattern pattern = Pattern.compile("@[^\\s@]+\\s");
        Matcher matcher = pattern.matcher(mention);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    /**
     * Affects only rows bound after the call; rows already shown keep their old colour until they
     * are bound again.
     */
    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    /**
     * Looks up each row view once per inflated row so that binds can reuse them.
     */
    public class ViewHolder extends BaseViewHolder {

        VImageView avatar;// 头像
        LinearLayout descLayout;// 描述布局
        LinearLayout nicknameLayout;// 昵称布局
        ImageView icon;// 昵称图标
        TextView nickname;// 昵称
        TextView desc;// 描述
        TextView time;// 时间
        RelativeLayout actionLayout;// 内容布局
        SimpleDraweeView actionCover;// 封面
        TextView actionButton;// 按钮
        ImageView actionArrow;// 箭头
        MessageIconSingleLine icons;   //头像列表

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (VImageView) itemView.findViewById(R.id.message_avatar);
            descLayout = (LinearLayout) itemView.findViewById(R.id.message_desc_layout);
            nicknameLayout = (LinearLayout) itemView.findViewById(R.id.message_nickname_lay);
            icon = (ImageView) itemView.findViewById(R.id.message_icon);
            nickname = (TextView) itemView.findViewById(R.id.message_nickname);
            desc = (TextView) itemView.findViewById(R.id.message_desc);
            time = (TextView) itemView.findViewById(R.id.message_time);
            actionLayout = (RelativeLayout) itemView.findViewById(R.id.message_action_layout);
            actionCover = (SimpleDraweeView) itemView.findViewById(R.id.message_action_cover);
            actionButton = (TextView) itemView.findViewById(R.id.message_action_button);
            actionArrow = (ImageView) itemView.findViewById(R.id.message_action_arrow);
            icons = (MessageIconSingleLine) itemView.findViewById(R.id.message_icons);
        }
    }

    /**
     * True only for a non-null list with at least one member. It switches types 20 and 25 to the
     * counted wording, shows the icon row, and makes openMessageLink send the message id.
     */
    private boolean hasLastMembers(SystemMessModel systemMessModel) {
        return systemMessModel != null
                && systemMessModel.getLast_member_list() != null
                && systemMessModel.getLast_member_list().size() > 0;
    }

    /**
     * Does nothing for a null model or when linkurl is empty.
     */
    private void openMessageLink(SystemMessModel messageModel) {
        if (messageModel == null) {
            return;
        }

        if (StringUtil.isEmpty(messageModel.getLinkurl())) {
            return;
        }

        // For types 25 and 20 with a member list, the payload carries the message id instead of
        // the link description and has no title. Both forms pass the link type, the video size and
        // comeFrom 3.
        int msgType = messageModel.getMsgtype();
        AppPushData appPushData;
        if ((msgType == 25 || msgType == 20) && hasLastMembers(messageModel)) {
            appPushData = new AppPushData.Builder()
                    .type(
                            messageModel.getLinkType())
                    .data(String
                            .valueOf(
                                    messageModel.getMsgid()))
                    .videoWidth(messageModel.getWidth())
                    .videoHeight(messageModel.getHeight())
                    .comeFrom(3)
                    .build();
        } else {
            appPushData = new AppPushData.Builder()
                    .type(messageModel.getLinkType())
                    .data(messageModel.getLinkDesc())
                    .videoWidth(messageModel.getWidth())
                    .videoHeight(messageModel.getHeight())
                    .title(messageModel.getLinkTitle())
                    .comeFrom(3)
                    .build();
        }
        PushDispatcher.dispatch(context, appPushData);
    }
}
