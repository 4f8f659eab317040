/*
 * Shows the music library's albums as plain text rows in a ListView and opens an album's page on a
 * tap. initApplicationData sends AlbumListRequest for page 1 with up to 50 albums, and the request
 * turns the answer into a List of album models. The finished callback refills two parallel lists
 * through mHandler: the models, and their names, which back the ArrayAdapter. A tap's position
 * picks its model from albums, which works because both lists are filled in the same order.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.libs.android.controller.SXBaseFragment;
import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.musiclib.R;
import com.yixia.xiaokaxiu.controllers.activity.musiclib.MusicLibCategoryAlbumContentActivity;
import com.yixia.xiaokaxiu.model.musiclib.MusicLibItemAlbumsCategoryModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The music library's categories and albums, by name; an album opens its page, with the
 * arguments (the host's extras) handed on.
 */
public class MusicLibCategoryAlbumFragment extends SXBaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Album models in display order; index i matches index i of names.
     */
    private final List<MusicLibItemAlbumsCategoryModel> albums = new ArrayList<MusicLibItemAlbumsCategoryModel>();
    /**
     * Names shown by the ArrayAdapter, kept in step with albums.
     */
    private final List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    /** The albums of the music library; responseData is a List of MusicLibItemAlbumsCategoryModel. */
    static class AlbumListRequest extends BaseDataRequest {
        @Override
        public String getRequestUrl() {
            return "http://api.voiceapp.example/music/api/get_album_list";
        }

        @Override
        public void processRequestResult() {
            super.processRequestResult();
            if (requestResult.isResponseSuccess() && requestResult.responseData instanceof JsonElement) {
                JsonElement data = (JsonElement) requestResult.responseData;
                // The data may be the array itself or an object holding a "list" array. Anything
                // else yields an empty array, so responseData still becomes a List.
                JsonArray list = data.isJsonArray() ? data.getAsJsonArray()
                        : data.isJsonObject() && data.getAsJsonObject().has("list") ? data.getAsJsonObject().getAsJsonArray("list") : new JsonArray();
                List<MusicLibItemAlbumsCategoryModel> models = new ArrayList<MusicLibItemAlbumsCategoryModel>();
                for (JsonElement element : list) {
                    // Each element must be a JSON object, from which initWithDataDic builds the
                    // model.
                    models.add(MusicLibItemAlbumsCategoryModel.initWithDataDic(element.getAsJsonObject()));
                }
                requestResult.responseData = models;
            }
        }
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_page_list, container, false);
    }

    @Override
    protected void initApplicationView() {
        ListView list = (ListView) rootView.findViewById(R.id.video_page_list);
        adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    protected void initApplicationData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "1");
        params.put("limit", "50");
        new AlbumListRequest().setupWithListener(this, params).execute();
    }

    @Override
    public void requestDidFinished(SXBaseDataRequest request, final SXRequestResult result) {
        super.requestDidFinished(request, result);
        // Only the List built by the request passes; a failed answer leaves the current rows.
        if (!result.isSuccess() || !(result.responseData instanceof List)) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                albums.clear();
                names.clear();
                for (MusicLibItemAlbumsCategoryModel album : (List<MusicLibItemAlbumsCategoryModel>) result.responseData) {
                    albums.add(album);
                    names.add(album.getName());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, MusicLibCategoryAlbumContentActivity.class);
        if (getArguments() != null) {
            // The fragment's arguments are copied first, so the album model put next is added on
            // top of them and replaces any extra under the same key.
            intent.putExtras(getArguments());
        }
        // position indexes albums directly, since the list has no header rows.
        intent.putExtra("MusicLibCategoryAlbumModel", albums.get(position));
        startActivity(intent);
    }
}
