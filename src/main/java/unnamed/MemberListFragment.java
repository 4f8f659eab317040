/*
 * Gives subclasses a ready list page: they supply the adapter, the title and the request. When the
 * data is set up, the request is sent with the "memberid" argument. On success the rows replace
 * the list in one step posted through mHandler, and the adapter is told. The top left button
 * closes the activity.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.xiaokaxiu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A list of one member's rows, loaded once for the "memberid" argument. */
public abstract class MemberListFragment<T> extends SXBaseFragment {

    /**
     * This list is handed to createAdapter, so the adapter sees every change made to it.
     */
    private final List<T> items = new ArrayList<T>();
    private BaseAdapter adapter;

    protected abstract BaseAdapter createAdapter(List<T> items);

    protected abstract int titleRes();

    protected abstract SXBaseDataRequest createRequest();

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_member_list, container, false);
    }

    @Override
    protected void initApplicationView() {
        ibt_top_left.setVisibility(View.VISIBLE);
        ibt_top_left.setOnClickListener(this);
        adapter = createAdapter(items);
        ((ListView) rootView.findViewById(R.id.member_list)).setAdapter(adapter);
    }

    @Override
    protected void initApplicationData() {
        setTitle(getString(titleRes()));
        Map<String, String> params = new HashMap<String, String>();
        // A missing argument bundle or key sends an empty "memberid".
        Object memberId = getArguments() == null ? null : getArguments().get("memberid");
        params.put("memberid", memberId == null ? "" : String.valueOf(memberId));
        createRequest().setupWithListener(this, params).execute();
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, final SXRequestResult result) {
        super.requestDidFinished(request, result);
        // Failed results leave the current rows unchanged.
        if (!result.isSuccess()) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                items.clear();
                // The cast is unchecked: responseData must be a List of T, and it replaces all
                // earlier rows.
                items.addAll((List<T>) result.responseData);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the top left button is handled; other clicks do nothing.
        if (v.getId() == R.id.ibt_top_nav_left && getActivity() != null) {
            getActivity().finish();
        }
    }
}
