/*
 * Lists the user's followed members so one can be picked, and returns that pick to the calling
 * screen. convert fills each row through bindContent, which sets the nickname, signature and
 * avatar, and then through bindClick, which attaches the selection handler. Tapping a member with
 * a positive id hides the keyboard, puts that single nickname in an ArrayList under the
 * "ChoosedList" extra, sets RESULT_OK and finishes. The context given to the constructor must
 * therefore be an Activity.
 */
package com.yixia.xiaokaxiu.adapters.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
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
import com.yixia.xiaokaxiu.model.FocusModel;
import com.yixia.xiaokaxiu.view.VImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadMoreFooter;

/**
 * Description : Attention list adapter
 */
public class AtFriendsAdapter extends BaseQuickAdapter<FocusModel, AtFriendsAdapter.AttentionViewHolder> {

	private List<FocusModel> focusList;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Reused across clicks and cleared before each pick, so the result always carries exactly one
	 * name.
	 */
	private ArrayList<String> selectedNames;

	public AtFriendsAdapter(Context context, List<FocusModel> list) {
		super(R.layout.item_person_fragment_attention_list, list);
		selectedNames = new ArrayList<>();
		this.context = context;
		this.focusList = list;
		inflater = LayoutInflater.from(this.context);
		setLoadMoreView(new LoadMoreFooter());
	}

	@Override
	protected AttentionViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
		// Inflating against the parent without attaching keeps the row's XML layout params.
		View view = inflater.inflate(R.layout.item_person_fragment_attention_list, parent, false);
		return new AttentionViewHolder(view);
	}

	@Override
	protected void convert(AttentionViewHolder holder, FocusModel model) {
		bindContent(holder, model, holder.getLayoutPosition());
		bindClick(holder, model);
	}

	private void bindContent(final AttentionViewHolder holder,final FocusModel model, int position) {
		if (holder == null || model==null) {
			return;
		}
		holder.nicknameView.setText(model.getMembernick());
		// getDesc() is trimmed before the check, so it must be non-null. A blank or
		// whitespace-only description shows the default signature string.
		if (TextUtils.isEmpty(model.getDesc().trim())) {//设置 个人说明
			holder.signatureView.setText(context.getResources().getString(R.string.user_signature_default));
		} else {
			holder.signatureView.setText(model.getDesc());
		}

		// INVISIBLE rather than GONE keeps the space these selection controls take up in the row.
		holder.selectView.setVisibility(View.INVISIBLE);
		holder.selectedButton.setVisibility(View.INVISIBLE);

		//设置头像和v标
		holder.avatarView.setVtype(model.getMtype(), 0);
		// The avatar view's tag remembers the URL last applied to it, so a recycled row showing
		// the same URL skips reloading the image and head cover. The verified-type badge above is
		// set on every bind. An empty URL is still stored as the tag but loads no image, and
		// getMemberavatar() must be non-null here.
		if (!model.getMemberavatar().equals(holder.avatarView.getTag())) {
			holder.avatarView.setTag(model.getMemberavatar());
			holder.avatarView.setHeadCover(model.getIntegral());
			if(!TextUtils.isEmpty(model.getMemberavatar())){
				Uri uri = Uri.parse(model.getMemberavatar());
				holder.avatarView.getSimpleDraweeView().setImageURI(uri);
			}
		}
	}

	private void bindClick(AttentionViewHolder holder, final FocusModel model) {

		if (holder == null || model==null) {
			return;
		}

		holder.mainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard(v);
				// Members without a positive id are ignored, though the keyboard has already been
				// hidden.
				if(model.getMemberid()>0&&selectedNames!=null){
					selectedNames.clear();
					selectedNames.add(model.getMembernick());
					Intent intent=new Intent();
					intent.putStringArrayListExtra("ChoosedList",selectedNames);
					((Activity)context).setResult(Activity.RESULT_OK,intent);
					((Activity)context).finish();
				}
			}
		});
	}

	private void hideKeyboard(View view) {
		if (context == null || view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getApplicationWindowToken(),0);
	}

	class AttentionViewHolder extends BaseViewHolder {
		public VImageView avatarView;
		public TextView nicknameView;
		public TextView signatureView;
		public TextView selectView;
		public LinearLayout mainLayout;
		public ImageButton selectedButton;

		public AttentionViewHolder(View itemView) {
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
