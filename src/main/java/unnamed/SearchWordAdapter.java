/*
 * Shows a list of search words as tappable rows and reports a tapped word to the listener. setData
 * swaps the whole list and redraws. Each bind sets a fresh click handler on the row, so a recycled
 * holder always reports the word it currently shows.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;

import java.util.List;

/** Search words (history or hot ones) as tappable chips; a tap hands the word to the listener. */
public class SearchWordAdapter extends RecyclerView.Adapter<SearchWordAdapter.ViewHolder> {

    public interface OnSearchItemClickListener {
        void onSearchItemClick(String word);
    }

    private final Context context;
    /**
     * Stored without copying, and null is allowed: getItemCount treats null as zero rows.
     */
    private List<String> words;
    private OnSearchItemClickListener listener;

    public SearchWordAdapter(Context context, List<String> words) {
        this.context = context;
        this.words = words;
    }

    public void setOnSearchItemClickListener(OnSearchItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list and redraws every row without diffing.
     */
    public void setData(List<String> words) {
        this.words = words;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; parent only supplies
        // the layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_word, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured per bind, so after recycling the handler sends this position's word, not an
        // earlier one.
        final String word = words.get(position);
        holder.word.setText(word);
        holder.word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a listener set after binding still receives taps, and a
                // null listener makes taps do nothing.
                if (listener != null) {
                    listener.onSearchItemClick(word);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return words == null ? 0 : words.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView word;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding does not search the view tree again.
            word = (TextView) itemView.findViewById(R.id.search_word);
        }
    }
}
