/*
 * Shows the nicknames of the members the signed-in user follows and returns the tapped nickname to
 * the calling activity. The root view is a plain list bound to the nicknames list.
 * initApplicationData sends the follow request with the member id. requestDidFinished takes the
 * nicknames from the reply's FocusModel items, and showNicknames refreshes the list. A tap sets
 * the activity result and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.xiaokaxiu.model.FocusModel;
import com.yixia.xiaokaxiu.requests.account.MyFocusRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The members the user follows, to pick one to @: a tap hands the nickname back to the calling
 * screen as the "ChoosedList" result.
 */
public class AttentionFriendsFragment extends SXBaseFragment {
    /**
     * The adapter shares this list. It is changed in place and never replaced, so the adapter
     * always shows its current contents.
     */
    protected final List<String> nicknames = new ArrayList<String>();
    protected ArrayAdapter<String> adapter;

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, nicknames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onNicknameChosen(nicknames.get(position));
            }
        });
        return listView;
    }

    @Override
    protected void initApplicationData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberid", String.valueOf(UserSession.getMemberId()));
        new MyFocusRequest().setupWithListener(this, params).execute();
    }

    protected void onNicknameChosen(String nickname) {
        Activity activity = getActivity();
        // A detached fragment has no activity to return a result to, so the tap is ignored.
        if (activity == null) return;
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(nickname);
        // The result is a one-item string list under the "ChoosedList" extra.
        activity.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("ChoosedList", chosen));
        activity.finish();
    }

    protected void showNicknames(List<String> rows) {
        nicknames.clear();
        if (rows != null) nicknames.addAll(rows);
        // The adapter stays null until the root view is made, so rows that arrive before then are
        // only stored.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, SXRequestResult result) {
        super.requestDidFinished(request, result);
        // A failed reply, or data that is not a list, leaves the shown nicknames unchanged. Items
        // that are not FocusModel are skipped.
        if (!result.isSuccess() || !(result.responseData instanceof List)) return;
        List<String> rows = new ArrayList<String>();
        for (Object item : (List<?>) result.responseData) {
            if (item instanceof FocusModel) rows.add(((FocusModel) item).membernick);
        }
        showNicknames(rows);
    }
}
