/*
 * Turns a list of VoiceModel entries into grid or list cells, each showing a title, a cover image,
 * a check mark and a progress bar. getView builds the cell and applies the selected or unselected
 * styling, then initData fills the text and calls setImage for the cover and
 * checkSetItemViewByFileExists for the progress bar. The public fields positionChecked and
 * mIsNoData can be changed from outside, and a new positionChecked value takes effect on the cells
 * bound after the change.
 */
package com.yixia.xiaokaxiu.adapters.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yixia.util.FileUtils;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.VoiceModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecommendListAdapter extends BaseAdapter {
	/** 上下文 **/
	private Context mContext;
	
	private int width;
	
	/** 布局打气筒 **/
	private LayoutInflater mInflater;
	
	/** 模板列表数据 **/
	private List<VoiceModel> voices = new ArrayList<VoiceModel>();
	
	/** 是否没有数据 **/
	public boolean mIsNoData;
	
	/** 选中模板位置 **/
	public int positionChecked;

	private View view;

	private ViewHolder holder;

	private ImageLoader imageLoader;

	DisplayImageOptions options;

	/**
	 * Keeps the caller's list reference itself, so later edits to that list are seen by getCount
	 * and the next getView. Covers are cached on disk only, are decoded in RGB_565 (two bytes per
	 * pixel) and are subsampled while decoding.
	 */
	public RecommendListAdapter(Context context, List<VoiceModel> voices, boolean mIsNoData, int positionChecked) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		imageLoader=ImageLoader.getInstance();
		this.voices = voices;
		this.mIsNoData = mIsNoData;
		this.positionChecked = positionChecked;
		options =new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.displayer(new RoundedBitmapDisplayer(174))
		.build();
	}

	@Override
	public int getCount() {
		// One cell per model. A null list passed to the constructor would throw here.
		return voices.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		view = mInflater.inflate(R.layout.fragment_template_item, parent, false);
		holder = new ViewHolder();
		holder.mTemplateImg = (ImageView) view.findViewById(R.id.img_template);
		holder.mTemplateNameTxt = (TextView) view.findViewById(R.id.template_name_txt);
		holder.mTemplateCheckImg = (ImageView) view.findViewById(R.id.img_emplate_checked);
		holder.mDownloadProgress = (ProgressBar) view.findViewById(R.id.progressBar);
		view.setTag(holder);
		// Only the cell whose position equals positionChecked gets the check mark and the yellow
		// text. A negative positionChecked matches no position, so every cell is drawn unselected.
		if(positionChecked == position) {
			holder.mTemplateCheckImg.setVisibility(View.VISIBLE);
			holder.mTemplateNameTxt.setTextColor(mContext.getResources().getColor(R.color.yellow_selected));
		} else {
			holder.mTemplateCheckImg.setVisibility(View.GONE);
			holder.mTemplateNameTxt.setTextColor(mContext.getResources().getColor(R.color.white_similar));
		}
		// 模板名称
		holder.mTemplateNameTxt.setVisibility(View.VISIBLE);
		holder.mTemplateImg.setTag(position);
		initData(view, position, holder);
		return view;
	}

	/**
	 * 填充模板数据
	 * @param v 对应索引的模板View
	 * @param position 索引
	 */
	private void initData(View v, int position, ViewHolder holder) {
		String title = "";
		// The short title wins unless it is exactly empty. For example, a short title of "" with a
		// title of "Song" shows "Song". A null short title throws NullPointerException here.
		if(!voices.get(position).getShortTitle().equals("")){
			title = voices.get(position).getShortTitle();
		}else{
			title = voices.get(position).getTitle();
		}
		// 设置模板名称
		holder.mTemplateNameTxt.setText(title);
		setImage(v,position,holder);
		checkSetItemViewByFileExists(v,position,holder);
	}

	/**
	 * 更新模板列表Item布局(主要控制下载进度条)
	 * @param i 即将要更新的模板索引
	 */
	private void checkSetItemViewByFileExists(View v, int i, ViewHolder holder) {
		// Builds the path as the SD path, then "xiaokaxiu/", then the model's voice file name. No
		// separator is added after getSDPATH(), so that value must already end with one.
		File file = new File(new FileUtils().getSDPATH() + "xiaokaxiu/" + voices.get(i).getVoiceFileName());
		// The bar is VISIBLE only when the file exists and playState is 1. Every other case uses
		// INVISIBLE, which keeps the bar's space in the layout, unlike GONE.
		if(file.exists()){
			if(voices.get(i).getPlayState() == 1){
				holder.mDownloadProgress.setVisibility(View.VISIBLE);
			}else{
				holder.mDownloadProgress.setVisibility(View.INVISIBLE);
			}
		}else{
			holder.mDownloadProgress.setVisibility(View.INVISIBLE);
		}
	}

	private void setImage(View v, final int position,final ViewHolder holder) {
		// A null model or a null musicid leaves the image view as the freshly inflated layout
		// defines it.
		if(voices.get(position) != null && voices.get(position).musicid!=null){
			// This musicid value gets a fixed drawable instead of a downloaded cover.
			if(voices.get(position).musicid.equals("0X1001")){
				holder.mTemplateImg.setImageResource(R.drawable.event_voice_more_btn);
			}else{
				ImageLoader.getInstance().displayImage(voices.get(position).getCover(), holder.mTemplateImg, options,
						new SimpleImageLoadingListener(){
	
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								// Shows the default recommendation image while the download runs,
								// until the loader displays the finished bitmap.
								holder.mTemplateImg.setImageResource(R.drawable.default_recommend_img);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							}

						}, new ImageLoadingProgressListener() {
							@Override public void onProgressUpdate(String imageUri, View view, int current, int total) { }
						});
			}
		}
	}

	/** 缓存ViewHolder **/
	static class ViewHolder {
		ImageView mTemplateImg;
		TextView mTemplateNameTxt;
		ImageView mTemplateCheckImg;
		ProgressBar mDownloadProgress;
	}
}
