/*
 * Binds one row per entry of the model's top-level class list. Each row shows the entry's name
 * and, below it, the names of every class in more_level_class whose parent id equals that entry's
 * class id. Each bind scans the whole child list, so both lists are read as they stand when the
 * row is bound.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.musiclib.MusicLibCategoryModel;
import com.yixia.xiaokaxiu.model.musiclib.MusicLibItemAlbumsCategoryModel;

/** One row for each top-level music class: its name over the names of its sub-classes. */
public class MusicLibCategoryAdapter extends RecyclerView.Adapter<MusicLibCategoryAdapter.ViewHolder> {

    private final Context context;
    private final MusicLibCategoryModel model;

    public MusicLibCategoryAdapter(Context context, MusicLibCategoryModel model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_music_lib_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MusicLibItemAlbumsCategoryModel top = model.one_level_class.get(position);
        holder.name.setText(top.getName());
        StringBuilder children = new StringBuilder();
        for (MusicLibItemAlbumsCategoryModel child : model.more_level_class) {
            if (child.getParentid() == top.getClassid()) {
                // The separator goes only between names: children A and B give "A  B", and a class
                // with no children gets an empty line.
                children.append(children.length() == 0 ? "" : "  ").append(child.getName());
            }
        }
        holder.children.setText(children);
    }

    @Override
    public int getItemCount() {
        // The row count follows only the top-level list; children add no rows.
        return model.one_level_class.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView children;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.music_category_name);
            children = (TextView) itemView.findViewById(R.id.music_category_children);
        }
    }
}
