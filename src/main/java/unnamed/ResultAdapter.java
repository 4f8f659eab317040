/*
 * List adapter for music search results, with preview inside the row. At most one row is marked as
 * previewed, held in playingPosition, where -1 means none. Tapping a row plays its audio and marks
 * it; tapping the marked row again pauses and clears the mark. Each change redraws the list, so
 * only the marked row shows its use button. That button pauses playback and passes the model to
 * the use listener. The keyword from setKeyword is highlighted in the titles.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.VoiceModel;

import java.util.List;

/**
 * The music found by a search. Tapping a row plays its audio (tapping it again stops it) and tells
 * the click listener; the playing row shows a use button, which tells the use listener.
 */
public class ResultAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<VoiceModel> items;
    private final VoiceFileUtils.ClickListener clickListener;
    private final VoiceFileUtils.UseListener useListener;
    private String keyword;
    /**
     * Holds a position, not a model, so it refers to whatever item sits at that index.
     */
    private int playingPosition = -1;

    /** listView is the list that shows the rows; source tells which list they come from (-2: search). */
    public ResultAdapter(Activity activity, List<VoiceModel> items, ListView listView, int source,
                         VoiceFileUtils.ClickListener clickListener, VoiceFileUtils.UseListener useListener) {
        this.activity = activity;
        this.items = items;
        this.clickListener = clickListener;
        this.useListener = useListener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /** Stops the preview when the screen comes back, so no row shows as playing. */
    public void refresh() {
        MusicPlayerManager.getInstance().pause();
        playingPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView still index into the list directly.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow rows, not items.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled views are reused, so every field below, including the use button's
            // visibility and listeners, is set again for each row.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_search_music_result, parent, false);
        }
        final VoiceModel model = items.get(position);
        ((TextView) convertView.findViewById(R.id.music_result_title)).setText(TipsAdapter.highlight(model.title, keyword));
        ((TextView) convertView.findViewById(R.id.music_result_actor)).setText(model.getActorList(model));
        View use = convertView.findViewById(R.id.music_result_use);
        // Only the previewed row shows the use button.
        use.setVisibility(position == playingPosition ? View.VISIBLE : View.GONE);
        use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayerManager.getInstance().pause();
                useListener.onVoiceUse(model);
                // The use listener is told of the use first, then of the selection together with
                // the row position.
                useListener.onVoiceSelected(model, position);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the previewed row pauses playback and clears the mark.
                if (playingPosition == position) {
                    MusicPlayerManager.getInstance().pause();
                    playingPosition = -1;
                } else {
                    playingPosition = position;
                    // Null or empty audio marks the row without starting playback; the click
                    // listener is still told.
                    if (model.audio != null && model.audio.length() > 0) {
                        MusicPlayerManager.getInstance().play(activity, model.audio, false, null, null, null, null);
                    }
                    clickListener.onVoiceClick(model);
                }
                // Redraws all rows so the use button moves to the newly marked row or disappears.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
