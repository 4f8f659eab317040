/*
 * Supplies a RecyclerView with a fixed set of grid cells, each inflated from
 * item_music_grid_layout. onCreateViewHolder and onBindViewHolder only forward to the typed
 * createHolder and bindHolder, which cast to ViewHold. ViewHold binds its views with ButterKnife
 * and fills them in bind.
 */
package com.yixia.xkx.ui.music;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yixia.xiaokaxiu.R;

public class MusicHomepageListAdapter extends RecyclerView.Adapter {

	private Context context;

	public MusicHomepageListAdapter(Context context) {
		this.context = context;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@NonNull
	public ViewHold createHolder(@NonNull ViewGroup parent, int viewType) {
		// Inflated against parent for its layout params but not attached, since the RecyclerView
		// adds item views itself.
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_music_grid_layout, parent, false);

		ViewHold holder = new ViewHold(itemView);
		return holder;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		bindHolder((ViewHold)holder, position);
	}

	public void bindHolder(@NonNull ViewHold holder, int position) {
		holder.bind(position);
	}

	@Override
	public int getItemCount() {
		// The grid always shows 20 cells, and the position passed to bind does not change what a
		// cell shows.
		return 20;
	}

	/**
	 * Inner, non-static class so bind can read the adapter's context for resources.
	 */
	public class ViewHold extends RecyclerView.ViewHolder {

		@BindView(R.id.iv_cover)
		ImageView mIvCover;
		@BindView(R.id.tv_praise_num)
		TextView mTvPraiseNum;

		public ViewHold(View itemView) {
			super(itemView);

			ButterKnife.bind(this, itemView);
		}

		public void bind(int position) {
			mIvCover.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
			mTvPraiseNum.setText("5555");

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}
	}
}
