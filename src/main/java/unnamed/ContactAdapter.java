/*
 * ListView adapter over a list of address-book entries that reuses row views. Each row shows the
 * contact's name, and the entry's type decides the second line and the button. An unregistered
 * contact shows its phone number and an enabled invite button. A followed member, or any other
 * type, shows the nickname with a disabled button. The list is read on every call, so changing it
 * and notifying the adapter updates the rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.PhoneMemberModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the address book: the contact's name, the member's nickname when the number is
 * registered, and its state. An unregistered contact gets an invite button that hands the row to
 * the listener.
 */
public class ContactAdapter extends BaseAdapter {

    public interface Listener {
        void sendInviteSms(PhoneMemberModel model);
    }

    private final Context context;
    /**
     * Public and held by reference, so changes made through getMembers or directly alter what
     * getView shows.
     */
    public List<PhoneMemberModel> members;
    private final Listener listener;

    public ContactAdapter(Context context, ArrayList<PhoneMemberModel> members, Listener listener) {
        this.context = context;
        this.members = members;
        this.listener = listener;
    }

    public List<PhoneMemberModel> getMembers() {
        return members;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids change when entries move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows come back with their old state, so every branch below resets the text, the
        // enabled state and the click listener.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_phone_contact, parent, false);
        }
        // Final so that the invite click listener captures this row's entry.
        final PhoneMemberModel model = members.get(position);
        ((TextView) convertView.findViewById(R.id.contact_name)).setText(model.getName());
        TextView nickname = (TextView) convertView.findViewById(R.id.contact_nickname);
        Button action = (Button) convertView.findViewById(R.id.contact_action);
        switch (model.getItemType()) {
            case PhoneMemberModel.AddressBookMemberType.NO_REGISTER:
                nickname.setText(model.getPhone());
                action.setText(R.string.contact_invite);
                action.setEnabled(true);
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Hands the whole entry over; sending the invite is left to the
                            // listener.
                            listener.sendInviteSms(model);
                        }
                    }
                });
                break;
            case PhoneMemberModel.AddressBookMemberType.ATTENTIOND:
                nickname.setText(model.getNickname());
                action.setText(R.string.contact_followed);
                action.setEnabled(false);
                // Removes a listener a recycled invite row may still carry.
                action.setOnClickListener(null);
                break;
            // Any type other than the two above gets the registered label.
            default:
                nickname.setText(model.getNickname());
                action.setText(R.string.contact_registered);
                action.setEnabled(false);
                action.setOnClickListener(null);
                break;
        }
        return convertView;
    }
}
