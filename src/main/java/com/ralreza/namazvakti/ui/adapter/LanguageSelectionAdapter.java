/*
 * Lists languages by name in a RecyclerView and reports the tapped row's position to an
 * OnItemClickListener. Rows use the same item layout as the location list, which also holds a tick
 * image. onBindViewHolder sets only the name text and the click listener. The constructor reads
 * the stored provider from PrefUtils into selectedModel.
 */
package com.ralreza.namazvakti.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.model.LanguageModel;
import com.ralreza.namazvakti.data.model.ProviderModel;
import com.ralreza.namazvakti.ui.listener.OnItemClickListener;
import com.ralreza.namazvakti.util.PrefUtils;

import java.util.List;

public class LanguageSelectionAdapter extends RecyclerView.Adapter<LanguageSelectionAdapter.LanguageVH> {

    private Context context;
    private List<LanguageModel> models;
    private OnItemClickListener itemClickListener;
    /**
     * Holds a provider read from preferences, not a language.
     */
    private ProviderModel selectedModel;

    public LanguageSelectionAdapter(Context context, List<LanguageModel> models, OnItemClickListener itemClickListener) {
        this.context = context;
        this.models = models;
        this.itemClickListener = itemClickListener;

        // Read once, when the adapter is built.
        selectedModel = PrefUtils.with(context).getProvider();
    }

    @Override
    public LanguageVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same layout as the location list, so each row has both a nameTxt and a doneImg.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_alarm_location_selection, parent, false);
        return new LanguageVH(itemView);
    }

    @Override
    public void onBindViewHolder(final LanguageVH holder, int position) {
        final LanguageModel model = models.get(position);

        holder.nameTxt.setText(model.getLanguageName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time, so it stays right if rows move; it is
                // RecyclerView.NO_POSITION (-1) for a row being removed.
                itemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is only the row's position, not tied to the language.
        return position;
    }

    /**
     * Its fields are set by ButterKnife.bind in the constructor.
     */
    public class LanguageVH extends RecyclerView.ViewHolder {

        @BindView(R.id.nameTxt)
        public TextView nameTxt;
        @BindView(R.id.doneImg)
        public ImageView doneImg;

        public LanguageVH(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }
}
