/*
 * Shows a list of TimeModel days as rows of date, imsak time and iftar time. Each row layout is
 * inflated in onCreateViewHolder, and its text views are bound through ButterKnife in the holder's
 * constructor. onBindViewHolder then formats the date with DateUtils and copies the two time
 * strings.
 */
package com.ralreza.namazvakti.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.model.TimeModel;
import com.ralreza.namazvakti.util.DateUtils;

import java.util.List;

/**
 * One row per day with its date, imsak and iftar (aksam) times.
 */
public class ImsakiyeListAdapter extends RecyclerView.Adapter<ImsakiyeListAdapter.ImsakiyeVH> {

    private Context context;
    /**
     * The adapter keeps the caller's list itself, so changes to that list appear only after the
     * adapter is notified.
     */
    private List<TimeModel> models;

    public ImsakiyeListAdapter(Context context, List<TimeModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public ImsakiyeVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself, while
        // passing the parent still gives the row its layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_imsakiye, parent, false);
        return new ImsakiyeVH(view);
    }

    @Override
    public void onBindViewHolder(ImsakiyeVH holder, int position) {
        TimeModel item = models.get(position);
        // The day is stored as epoch milliseconds, and DateUtils turns it into display text using
        // the context.
        holder.dateTxt.setText(DateUtils.getBasicDateFormat(item.dateMillis, context));
        holder.imsakTxt.setText(item.imsak);
        // The iftar column shows the aksam time string unchanged.
        holder.iftarTxt.setText(item.aksam);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public class ImsakiyeVH extends RecyclerView.ViewHolder {
        @BindView(R.id.dateTxt)
        public TextView dateTxt;
        @BindView(R.id.imsakTxt)
        public TextView imsakTxt;
        @BindView(R.id.iftarTxt)
        public TextView iftarTxt;

        /**
         * Binding here, once for each holder, means onBindViewHolder only sets text on views that
         * are already found.
         */
        public ImsakiyeVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
