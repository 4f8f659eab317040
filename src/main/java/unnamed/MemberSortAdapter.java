/*
 * Binds a caller-sorted FocusModel list to rows with a letter header, the nickname and a check
 * box. Callers fill chosenMap through getChosenMap; only the presence of a nick as a key checks
 * the box, not its value. A row shows its letter when fullListShown is on and its sortLetters
 * differ from the row before.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.FocusModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the friends list sorted by pinyin: the nickname with a check mark when its nick is in
 * the chosen map. While the full list shows, the first row of each letter carries the letter.
 */
public class MemberSortAdapter extends BaseAdapter {

    private final Context context;
    private List<FocusModel> members;
    /**
     * Only the keys are read; a nick mapped to false still shows as checked.
     */
    private final Map<String, Boolean> chosenMap = new HashMap<String, Boolean>();
    /**
     * Changing it does not refresh; it takes effect at the next getView.
     */
    private boolean fullListShown = true;

    public MemberSortAdapter(Context context, List<FocusModel> members) {
        this.context = context;
        this.members = members;
    }

    public void updateList(List<FocusModel> members) {
        // The caller's list itself is kept, not a copy.
        this.members = members;
        notifyDataSetChanged();
    }

    public void setFullListShown(boolean fullListShown) {
        this.fullListShown = fullListShown;
    }

    public Map<String, Boolean> getChosenMap() {
        return chosenMap;
    }

    /** The member at the position, null outside the list. */
    public FocusModel getMember(int position) {
        return members == null || position < 0 || position >= members.size() ? null : members.get(position);
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return getMember(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member_sort, parent, false);
        }
        FocusModel member = members.get(position);
        TextView letter = (TextView) convertView.findViewById(R.id.member_sort_letter);
        String sortLetters = member.getSortLetters();
        // For rows with letters A, A, B, rows 0 and 2 show a header. A null sortLetters always
        // shows one.
        boolean first = position == 0 || sortLetters == null
                || !sortLetters.equals(members.get(position - 1).getSortLetters());
        letter.setVisibility(fullListShown && first ? View.VISIBLE : View.GONE);
        // The text is set even when the header is hidden.
        letter.setText(sortLetters);
        ((TextView) convertView.findViewById(R.id.member_sort_nick)).setText(member.membernick);
        ((CheckBox) convertView.findViewById(R.id.member_sort_check)).setChecked(chosenMap.containsKey(member.membernick));
        return convertView;
    }
}
