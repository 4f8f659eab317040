/*
 * Lists member search results for picking someone to mention, and highlights the search keyword in
 * each nickname. convert binds the row through bindContent and bindNickname, then attaches the
 * click handler in bindClick. setKeyword stores the term that bindNickname reads on later binds.
 * Tapping a member with a positive id hides the keyboard, returns that one nickname in an
 * ArrayList under "ChoosedList" with RESULT_OK, and finishes the context, which must therefore be
 * an Activity.
 */
package com.yixia.xiaokaxiu.adapters.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.view.VImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadMoreFooter;

/**
 * Description : Attention list adapter
 */
public class AtFriendsSearchAdapter extends BaseQuickAdapter<MemberModel, AtFriendsSearchAdapter.SearchViewHolder> {

	private List<MemberModel> memberList;
	private Context context;
	private LayoutInflater inflater;
	private String keyword;

	/**
	 * Cleared before each pick, so the returned list holds exactly one nickname.
	 */
	private ArrayList<String> selectedNames;

	public AtFriendsSearchAdapter(Context context, List<MemberModel> list) {
		super(R.layout.item_person_fragment_attention_list, list);
		selectedNames = new ArrayList<>();
		this.context = context;
		this.memberList = list;
		inflater = LayoutInflater.from(this.context);
		setLoadMoreView(new LoadMoreFooter());
	}

	@Override
	protected SearchViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_person_fragment_attention_list, parent, false);
		return new SearchViewHolder(view);
	}

	@Override
	protected void convert(SearchViewHolder holder, MemberModel model) {
		bindContent(holder, model, holder.getLayoutPosition());
		bindClick(holder, model);
	}

	private void bindContent(final SearchViewHolder holder,final MemberModel model, int position) {
		if (holder == null || model==null) {
			return;
		}
		bindNickname(holder,model.getNickname());
		// getDesc() must be non-null because it is trimmed before the emptiness check. Blank
		// descriptions show the default signature.
		if (TextUtils.isEmpty(model.getDesc().trim())) {//设置 个人说明
			holder.signatureView.setText(context.getResources().getString(R.string.user_signature_default));
		} else {
			holder.signatureView.setText(model.getDesc());
		}

		// INVISIBLE hides these selection controls while keeping their layout space.
		holder.selectView.setVisibility(View.INVISIBLE);
		holder.selectedButton.setVisibility(View.INVISIBLE);

		//设置头像和v标
		holder.avatarView.setVtype(model.getMtype(), 0);
		// The tag caches the last avatar URL applied to this view, so a rebound row with the same
		// URL keeps its image and head cover without reloading. getAvatar() must be non-null here,
		// and an empty URL becomes the tag but loads nothing.
		if (!model.getAvatar().equals(holder.avatarView.getTag())) {
			holder.avatarView.setTag(model.getAvatar());
			holder.avatarView.setHeadCover(model.getIntegral());
			if(!TextUtils.isEmpty(model.getAvatar())){
				Uri uri = Uri.parse(model.getAvatar());
				holder.avatarView.getSimpleDraweeView().setImageURI(uri);
			}
		}
	}

	/**
	 * Without a keyword the nickname is shown plain. Otherwise the first case-sensitive occurrence
	 * is colored: for the nickname "moon_fan" and the keyword "fan", the match is at 5 and
	 * characters 5 to 8 are colored. A miss, an empty nickname or a failure while setting the span
	 * all fall back to plain text.
	 */
	private void bindNickname(final SearchViewHolder holder,String nickname){
		if(holder!=null){
			if(TextUtils.isEmpty(keyword)){
				holder.nicknameView.setText(nickname);
			}else{
				SpannableStringBuilder style = new SpannableStringBuilder(nickname);
				ForegroundColorSpan blueSpan = new ForegroundColorSpan(0xFFFF2970);
				if(!TextUtils.isEmpty(nickname)){
					int indexs = nickname.indexOf(keyword);
					if(indexs>=0){
						try{
							style.setSpan(blueSpan,indexs,indexs+keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							holder.nicknameView.setText(style);
						}catch (Exception e){
							holder.nicknameView.setText(nickname);
						}
					}else{
						holder.nicknameView.setText(nickname);
					}
				}else{
					holder.nicknameView.setText(nickname);
				}
			}
		}
	}

	private void bindClick(SearchViewHolder holder, final MemberModel model) {

		if (holder == null || model==null) {
			return;
		}

		holder.mainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard(v);
				// The id check skips entries without a positive member id; the keyboard is hidden
				// either way.
				if(model.getMemberid()>0&&selectedNames!=null){
					selectedNames.clear();
					selectedNames.add(model.getNickname());
					Intent intent=new Intent();
					intent.putStringArrayListExtra("ChoosedList",selectedNames);
					((Activity)context).setResult(Activity.RESULT_OK,intent);
					((Activity)context).finish();
				}
			}
		});
	}

	/**
	 * Hides the soft keyboard using the clicked view's window token, before the screen may finish.
	 */
	private void hideKeyboard(View view) {
		if (context == null || view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getApplicationWindowToken(),0);
	}

	/**
	 * Affects only rows bound after the call; visible rows keep their old highlighting until the
	 * list is refreshed.
	 */
	public void setKeyword(String keyword){
		this.keyword = keyword;
	}

	class SearchViewHolder extends BaseViewHolder {
		public VImageView avatarView;
		public TextView nicknameView;
		public TextView signatureView;
		public TextView selectView;
		public LinearLayout mainLayout;
		public ImageButton selectedButton;

		public SearchViewHolder(View itemView) {
			super(itemView);

			avatarView = (VImageView) itemView.findViewById(R.id.avatar);
			nicknameView = (TextView)itemView.findViewById(R.id.nickname);
			signatureView = (TextView)itemView.findViewById(R.id.signature);
			selectView = (TextView)itemView.findViewById(R.id.attention_select);
			mainLayout = (LinearLayout)itemView.findViewById(R.id.attention_main);
			selectedButton = (ImageButton)itemView.findViewById(R.id.attention_selected);
		}
	}


}
