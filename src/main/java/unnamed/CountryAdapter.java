/*
 * Shows a list of ChooseCountryModel in a RecyclerView, one plain TextView row per country built
 * in code. setData replaces the whole list and redraws it. Tapping a row passes that row's model
 * to the listener, if one is set. getItem exposes the rows by position so CountryItemDecoration
 * can read each row's letter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.xiaokaxiu.model.ChooseCountryModel;

import java.util.ArrayList;
import java.util.List;

/** The countries of the phone-number picker, one row each ("name  +code"); a tap goes to the listener. */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(ChooseCountryModel data);
    }

    private final Context context;
    /**
     * The adapter's own list: setData copies into it, so later changes to the caller's list don't
     * show until setData is called again.
     */
    private final List<ChooseCountryModel> data = new ArrayList<>();
    private OnItemClickListener listener;

    public CountryAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ChooseCountryModel> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException outside 0..getItemCount()-1. CountryItemDecoration.refresh
     * stays inside that range.
     */
    public ChooseCountryModel getItem(int position) {
        return data.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        // 14 dp turned into pixels for this screen's density, so the padding looks the same on
        // every screen: at density 3 it is 42 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        text.setPadding(padding, padding, padding, padding);
        text.setTextColor(Color.DKGRAY);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The model is final so that the click listener keeps the row bound here. The listener
        // field is read only at click time, so a listener set after binding still gets taps.
        final ChooseCountryModel model = data.get(position);
        holder.text.setText(model.getCountry() + "  +" + model.getCode());
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
