/*
 * Lays rows out as an optional header at position 0, then the videos, then one footer row that is
 * always present. onAttachedToRecyclerView makes the header and footer fill a whole grid row while
 * each video takes one span. The loadingMore and loadEnd flags, set through setLoadingMore,
 * showLoadEnd, showLoadComplete and clearData, only shape the footer's text and visibility. The
 * activity, page type and event tag must be set before a cover is clicked, because openVideo reads
 * them into the intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The video grid of a person page: the page's header on top, one square cover per video, and a
 * footer that tells whether more is loading or the list has ended. A cover opens its video.
 */
public class PersonalPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The header type exists only while a header view is set; the footer type is always the last
     * row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * setData copies the given items into this list, so later changes to the caller's list are not
     * seen here.
     */
    private final List<VideoModel> videos = new ArrayList<>();
    private View headerView;
    private Activity activity;
    private int pageType;
    private String eventTag;
    /**
     * Together these pick the footer state: the end text wins over the loading text, and with both
     * false the footer is hidden.
     */
    private boolean loadingMore;
    private boolean loadEnd;

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    public void setData(List<VideoModel> data) {
        videos.clear();
        if (data != null) videos.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Resets to an empty list with a hidden footer, since both flags go back to false.
     */
    public void clearData() {
        videos.clear();
        loadEnd = false;
        loadingMore = false;
        notifyDataSetChanged();
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        notifyDataSetChanged();
    }

    public void showLoadEnd() {
        loadingMore = false;
        loadEnd = true;
        notifyDataSetChanged();
    }

    public void showLoadComplete() {
        loadingMore = false;
        loadEnd = false;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // The footer is always counted: with a header and 5 videos this gives 7, with the header
        // at 0, videos at 1 to 5 and the footer at 6.
        return headerCount() + videos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so with no header and no videos the only row, position 0,
        // is the footer.
        if (position < headerCount()) return TYPE_HEADER;
        if (position == getItemCount() - 1) return TYPE_FOOTER;
        return TYPE_VIDEO;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a grid gets the span lookup. With a 3-column grid the header and footer return 3
        // and take a whole row, while each video returns 1, so three covers share a row.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_VIDEO ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The one header view becomes the holder's item view. It is detached from any earlier
            // parent, such as a previous RecyclerView, because adding a view that already has a
            // parent throws.
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(headerView) { };
        }
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            int padding = DensityUtils.dp2px(parent.getContext(), 12);
            footer.setPadding(padding, padding, padding, padding);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(footer) { };
        }
        ImageView cover = new ImageView(parent.getContext());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Cover height is a third of the list's width, so 1080 px wide gives 360 px tall; before
        // the list is measured it falls back to 120 dp.
        int side = parent.getMeasuredWidth() > 0 ? parent.getMeasuredWidth() / 3 : DensityUtils.dp2px(parent.getContext(), 120);
        cover.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
        return new RecyclerView.ViewHolder(cover) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_FOOTER) {
            TextView footer = (TextView) holder.itemView;
            footer.setText(loadEnd ? R.string.person_page_list_end : R.string.person_page_loading_more);
            footer.setVisibility(loadEnd || loadingMore ? View.VISIBLE : View.GONE);
        } else if (type == TYPE_VIDEO) {
            // The video index is the position less the header row, so with a header, position 1 is
            // video 0.
            final VideoModel video = videos.get(position - headerCount());
            ImageView cover = (ImageView) holder.itemView;
            // The default cover is set first because a recycled view may still show another
            // video's image; ImageLoader is only asked when it has been initialised and the video
            // has a cover.
            cover.setImageResource(R.drawable.default_cover);
            if (video.getCover() != null && ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(video.getCover(), cover);
            }
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideo(video);
                }
            });
        }
    }

    /** A costar video opens its costar page; any other opens the video page with its id. */
    private void openVideo(VideoModel video) {
        // Without an activity, or with a video id of zero or less, the click does nothing.
        if (activity == null || video.getVideoid() <= 0) return;
        Intent intent = new Intent();
        // Video type 1 opens the costar screen, which gets no videoid extra; both screens get the
        // model, the page type and the event tag.
        if (video.getVideoType() == 1) {
            intent.setClassName(activity, "com.yixia.xiaokaxiu.controllers.activity.costar.CostarVideoActivity");
        } else {
            intent.setClassName(activity, "com.yixia.xiaokaxiu.controllers.activity.video.VideoContentActivity");
            intent.putExtra("videoid", String.valueOf(video.getVideoid()));
        }
        intent.putExtra("videomode", (java.io.Serializable) video);
        intent.putExtra("type", pageType);
        intent.putExtra("from", eventTag);
        activity.startActivity(intent);
    }
}
