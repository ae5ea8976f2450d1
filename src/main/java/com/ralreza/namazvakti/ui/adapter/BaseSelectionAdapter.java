/*
 * Shows any list of named items that carry ids and narrows it with a text filter that ignores case
 * and Turkish letter marks. models keeps the full list and searchModels holds the rows on screen.
 * Binding, counts, ids and getItem all read searchModels, so a clicked position must be resolved
 * with getItem rather than against the caller's list. The Filter builds a list of matches from
 * models, and publishResults copies it into searchModels and refreshes every row.
 */
package com.ralreza.namazvakti.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.model.base.NameIdBase;
import com.ralreza.namazvakti.ui.listener.OnItemClickListener;
import com.ralreza.namazvakti.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BaseSelectionAdapter<T extends NameIdBase> extends RecyclerView.Adapter<BaseSelectionAdapter.NameVH> implements Filterable {

    private Context context;
    private List<T> models, searchModels;
    private OnItemClickListener listener;

    public BaseSelectionAdapter(Context context, List<T> models, OnItemClickListener listener) {
        this.context = context;
        // When CollectionUtils.isEmpty reports the input empty, a new empty list is used, so
        // filtering always has a list to loop over.
        this.models = CollectionUtils.isEmpty(models) ? new ArrayList<T>() : models;
        // A separate list, so clearing it while publishing results leaves models untouched.
        searchModels = new ArrayList<T>();
        if (!CollectionUtils.isEmpty(models)) searchModels.addAll(models);
        this.listener = listener;
    }

    @Override
    public NameVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_base_selection, parent, false);
        return new NameVH(itemView);
    }

    @Override
    public void onBindViewHolder(final NameVH holder, int position) {
        final T item = searchModels.get(position);

        holder.nameTxt.setText(item.name());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is a position in the filtered list; getItem turns it into the item shown.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchModels.size();
    }

    @Override
    public long getItemId(int position) {
        // Unlike the other adapters, the id is the item's own id, so it follows the item across
        // filter changes.
        return searchModels.get(position).id();
    }

    public T getItem(int position) {
        return searchModels.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Always searches models, the full list, so a shorter query brings back items that
                // a longer one removed.
                List<T> filtered = new ArrayList<>();

                for (int i = 0; i < models.size(); i++) {
                    final String text = clearTurkishChars(models.get(i).name());

                    // Both sides are normalised the same way; for example "Çanakkale" becomes
                    // "canakkale", so typing "cana" matches it. An empty constraint is contained
                    // in every name and matches all items.
                    if (text.contains(clearTurkishChars(constraint.toString())))
                        filtered.add(models.get(i));
                }

                // The untrimmed constraint is searched for, so a blank one such as two spaces can
                // match nothing; in that case the full list is shown instead.
                if (constraint.toString().trim().isEmpty() && filtered.size() == 0)
                    filtered.addAll(models);

                FilterResults results = new FilterResults();
                results.values = filtered;
                results.count = filtered.size();

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // performFiltering runs on a background thread and this method on the UI thread,
                // so searchModels changes only on the UI thread; the copy is made before
                // searchModels is cleared.
                List<T> items = new ArrayList<>((List<T>) results.values);

                searchModels.clear();
                searchModels.addAll(items);

                notifyDataSetChanged();
            }
        };
    }

    private String clearTurkishChars(String str) {
        // Lowercasing with the Turkish locale maps "I" to "ı" and "İ" to "i", then each replaceAll
        // swaps a marked letter for a plain one; for example "IĞDIR" becomes "ığdır" and then
        // "igdir".
        return str.toLowerCase(new Locale("tr")).replaceAll("ç", "c").replaceAll("ğ", "g").replaceAll("ı", "i").replaceAll("ö", "o").replaceAll("ş", "s").replaceAll("ü", "u");
    }

    /**
     * Its nameTxt field is set by ButterKnife.bind in the constructor.
     */
    public class NameVH<T extends NameIdBase> extends RecyclerView.ViewHolder {

        @BindView(R.id.nameTxt)
        public TextView nameTxt;

        public NameVH(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }
}
