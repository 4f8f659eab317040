/*
 * Backs a suggestion list whose rows show each music title with the current keyword tinted.
 * setKeyword only stores the keyword, and rows pick it up the next time they are drawn, so the
 * caller must refresh the list itself. Rows reuse convertView when the list offers one.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.VoiceModel;

import java.util.List;

/** Music titles suggested while the keyword is typed; the keyword shows highlighted in each. */
public class TipsAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held as given, not copied. A null list shows no rows.
     */
    private final List<VoiceModel> items;
    private String keyword;

    public TipsAdapter(Context context, List<VoiceModel> items) {
        this.context = context;
        this.items = items;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not stay with its title when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.search_text)).setText(highlight(items.get(position).title, keyword));
        return convertView;
    }

    /** The text with the first occurrence of the keyword in the accent colour. */
    static CharSequence highlight(String text, String keyword) {
        // A missing title shows as empty text instead of reaching SpannableString.
        if (text == null) {
            return "";
        }
        // A null or empty keyword counts as not found. Otherwise "love song" with keyword "song"
        // finds start 5, and the tint covers indices 5 to 9.
        int start = keyword == null || keyword.length() == 0 ? -1 : text.indexOf(keyword);
        if (start < 0) {
            return text;
        }
        SpannableString styled = new SpannableString(text);
        // EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either edge of
        // the span.
        styled.setSpan(new ForegroundColorSpan(0xffff2970), start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styled;
    }
}
