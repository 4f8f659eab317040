/*
 * Adapter for the voice template list. Each row shows the voice name and icon, a check mark and
 * yellow text for the row at positionChecked, and download controls that depend on whether
 * VoiceHelper finds the voice's file. Row 0 is a fixed entry with the more_0 image and no download
 * controls. Icons are either drawable resource names or http addresses loaded through Universal
 * Image Loader with memory and disk caching.
 */
package com.yixia.adapter;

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
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yixia.entity.Voice;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.ui.VoiceHelper;

import java.util.ArrayList;
import java.util.List;

public class  RecommendListAdapter extends BaseAdapter{

    private View view;
    private List<Voice> voices = new ArrayList<Voice>();
    private Context mContext;
    private LayoutInflater mInflater;
    DisplayImageOptions options;
    private int width;
    public  boolean mIsNoData;
    public int positionChecked;

	public RecommendListAdapter(Context c, List<Voice> voices, boolean isNoData, int position) {
        mContext = c;
        mInflater = LayoutInflater.from(mContext);
        this.voices = voices;
        mIsNoData = isNoData;
        positionChecked = position;
		// RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888 and has no alpha, and
		// considerExifParams makes the loader apply the image's EXIF orientation.
		options= new DisplayImageOptions.Builder()
         .cacheInMemory(true)
         .cacheOnDisk(true)
         .considerExifParams(true)
         .bitmapConfig(Bitmap.Config.RGB_565)
         .build();
    }

    static class ViewHolder {
    	ImageView mTemplateImg;
    	TextView mTemplateNameTxt;
    	ImageView mTemplateCheckImg;
    	ImageView mDownloadImgBtn;
    	ProgressBar mDownloadProgress;
    }
    /**
     * Shared holder field replaced on every getView; the image callback captures the method
     * parameter, so a later row cannot redirect it.
     */
    private ViewHolder holder;
    @Override
    public int getCount() {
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
            // A new row is inflated on every call and convertView is not reused, so the ViewHolder
            // tag set below is never read back in this class.
            view = mInflater.inflate(R.layout.fragment_template_item, parent,false);
            holder = new ViewHolder();
        holder.mTemplateImg = (ImageView) view.findViewById(R.id.img_template);
        holder.mTemplateNameTxt = (TextView) view.findViewById(R.id.template_name_txt);
        holder.mTemplateCheckImg = (ImageView) view.findViewById(R.id.img_emplate_checked);
        holder.mDownloadProgress = (ProgressBar) view.findViewById(R.id.progressBar);
        holder.mDownloadImgBtn = (ImageView) view.findViewById(R.id.recommend_download_img_btn);

            view.setTag(holder);
        if(positionChecked != position){
        	holder.mTemplateCheckImg.setVisibility(View.GONE);
            holder.mTemplateNameTxt.setTextColor(mContext.getResources().getColor(R.color.white_similar));
        }else{
            holder.mTemplateCheckImg.setVisibility(View.VISIBLE);
            holder.mTemplateNameTxt.setTextColor(mContext.getResources().getColor(R.color.yellow_selected));

        }
        holder.mTemplateNameTxt.setVisibility(View.VISIBLE);
        // The image view is tagged with its row position so code holding the view can tell which
        // voice it shows.
        holder.mTemplateImg.setTag(position);
        initData(view, position, holder);
        return view;
    }

	private void initData( View v, int position, ViewHolder holder){
		holder.mTemplateNameTxt.setText(voices.get(position).getVoiceName());

		setImage(v, position, holder);

		checkSetItemViewByFileExists(v, position, holder);

	}

	private void checkSetItemViewByFileExists(View v, int position, ViewHolder holder) {
		//判断文件是否存在,存在要显示已下载
		if(position == 0){//因为没有更多就不用设置提示信息
			// GONE here, not INVISIBLE, so the fixed entry keeps no space for the download
			// controls.
			setDownloadViewVisibity(holder, View.GONE);
			holder.mDownloadProgress.setVisibility(View.GONE);
		}else{
        	// A result of 0 means the voice file is missing; any other value is treated as already
        	// downloaded.
        	int isFileExists = VoiceHelper.getRecommendFileExistsFrom(mContext, voices.get(position));
        	if(isFileExists == 0){//不存在
        		setDownloadViewVisibity(holder, View.VISIBLE);
        		// A play state of 1 shows the progress bar; otherwise INVISIBLE hides it but keeps
        		// its space, so rows stay aligned.
        		if(voices.get(position).getPlayState() == 1){
        			 	holder.mDownloadProgress.setVisibility(View.VISIBLE);
        		}else{
        			holder.mDownloadProgress.setVisibility(View.INVISIBLE);
        		}
			}else{
				setDownloadViewVisibity(holder, View.GONE);
				holder.mDownloadProgress.setVisibility(View.INVISIBLE);
			}
		}

	}

	private void setDownloadViewVisibity(ViewHolder holder, int visiable) {
    		holder.mDownloadImgBtn.setVisibility(visiable);
	}

	private void setImage(final View v, int position, final ViewHolder holder) {
		if(position == 0){//因为没有更多就不用设置提示信息
			holder.mTemplateImg.setImageResource(R.drawable.more_0);
		}else{
			// 非网络地址的图标按资源名从drawable中查找
			boolean isBmpExistAssets = voices.get(position).getIcon().contains("http") ? false : true;
			if(isBmpExistAssets){
				int drawable = mContext.getResources().getIdentifier(voices.get(position).getIcon(), "drawable", mContext.getPackageName());
				holder.mTemplateImg.setImageResource(drawable);
			}else{
				// onLoadingStarted puts the default image in place, and the failure and completion
				// callbacks do nothing, so on failure the default image stays and on success the
				// loader shows the bitmap itself.
				ImageLoader.getInstance().displayImage(voices.get(position).getIcon(), holder.mTemplateImg, options , new SimpleImageLoadingListener()
		 		{
		 			@Override
		 			public void onLoadingStarted(String imageUri, View view)
		 			{
		 				holder.mTemplateImg.setImageResource(R.drawable.recommend_img_default);
		 			}
		 			@Override
		 			public void onLoadingFailed(String imageUri, View view,FailReason failReason)
		 			{
		 			}
		 			@Override
		 			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		 			{
		 			}
		 		}, new ImageLoadingProgressListener()
		 		{
		 			@Override
		 			public void onProgressUpdate(String imageUri, View view, int current, int total)
		 			{

		 			}

		 		});
			}
		}


	}

}
