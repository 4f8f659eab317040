/*
 * Lists drafts by name in a plain list view, read from the editor's draft manager. refresh
 * rebuilds the list from the manager every time. clearAllDrafts removes each draft's database
 * record and its three files, then refreshes.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yixia.xiaokaxiu.model.DataBaseCenter;
import com.yixia.xiaokaxiu.model.LocalVideoModel;

import java.io.File;

/**
 * The drafts saved on this device (the editor's draft manager), newest first, by name.
 * clearAllDrafts deletes every draft with its video and cover files.
 */
public class DraftsFragment extends Fragment {
    /**
     * Null until onCreateView.
     */
    private ArrayAdapter<String> adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        refresh();
        return listView;
    }

    private void refresh() {
        // Before the view exists, clearAllDrafts still deletes the drafts; only the list update is
        // skipped.
        if (adapter != null) {
            adapter.clear();
            for (LocalVideoModel draft : EditorManager.getInstance().getDraftManager().getDraftsProjectList()) {
                adapter.add(draft.getLocalVideoName());
            }
        }
    }

    public void clearAllDrafts() {
        for (LocalVideoModel draft : EditorManager.getInstance().getDraftManager().getDraftsProjectList()) {
            // The record is found by its createtime.
            DataBaseCenter.getSharedInstance().getLocalVideoMgr().deleteLocalVideoModel(draft.createtime);
            // Video, cover and transcoded file; null paths are skipped and delete's result is
            // ignored, so a missing file doesn't stop the loop.
            for (String path : new String[]{draft.localvideopath, draft.localvideocover, draft.transcodedvideopath}) {
                if (path != null) {
                    new File(path).delete();
                }
            }
        }
        // The list is read again from the draft manager rather than emptied directly.
        refresh();
    }
}
