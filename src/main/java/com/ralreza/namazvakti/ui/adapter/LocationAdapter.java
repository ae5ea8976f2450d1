/*
 * Lists PrayerTimeModel entries as reorderable "city, district" rows, backed by the list handed to
 * the constructor. The list is changed in place by a drag move, or by a delete while in edit mode.
 * Each such change is written back through PrefUtils.savePrayerTimes and followed by a full
 * refresh. If the Context passed in implements LocationUpdateCallback, its onUpdate is then
 * called.
 */
package com.ralreza.namazvakti.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.model.PrayerTimeModel;
import com.ralreza.namazvakti.util.PrefUtils;

import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationVH> implements DraggableItemAdapter<LocationAdapter.LocationVH> {

    private Context context;
    private List<PrayerTimeModel> models;
    private PrefUtils prefs;
    /**
     * Toggled by changeEditMode; the delete icons are visible only while this is true.
     */
    private boolean isEditMode = false;

    public LocationAdapter(Context context, List<PrayerTimeModel> items) {
        // The drag-and-drop manager needs stable ids. Here each item keeps its own id wherever it
        // moves (see getItemId).
        setHasStableIds(true);
        this.context = context;
        this.models = items;
        this.prefs = PrefUtils.with(context);
    }

    /**
     * Flips edit mode and rebinds every row, so each delete icon is shown or hidden to match the
     * new state.
     */
    public void changeEditMode() {
        isEditMode = !isEditMode;
        notifyDataSetChanged();
    }

    @Override
    public LocationVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location, parent, false);
        return new LocationVH(view);
    }

    @Override
    public void onBindViewHolder(LocationVH holder, int position) {
        final PrayerTimeModel model = models.get(position);
        holder.nameTxt.setText(model.locationModel.cityModel.name() + ", " + model.locationModel.districtModel.name());
        if (isEditMode)
            holder.deleteImg.setVisibility(View.VISIBLE);
        else
            holder.deleteImg.setVisibility(View.GONE);
        // The listener is set anew on each bind and reads the position from the holder when
        // clicked, so a row that moved since binding still removes its current item.
        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row deleted a moment ago has no position until the next layout.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The last remaining location can't be removed; a toast says so and the list stays
                // as it is.
                if (models.size() == 1)
                    Toast.makeText(context, context.getString(R.string.at_least_one_location), Toast.LENGTH_SHORT).show();
                else {
                    // Remove, save, refresh, then tell the host, in that order, so the stored list
                    // already matches what is shown by the time the host hears of it.
                    models.remove(holder.getAdapterPosition());
                    prefs.savePrayerTimes(models);
                    notifyDataSetChanged();
                    // Only a Context that itself implements LocationUpdateCallback is told; any
                    // other context gets no notice.
                    if (context instanceof LocationUpdateCallback)
                        ((LocationUpdateCallback) context).onUpdate();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(models.get(position));
    }

    /**
     * Any row can be dragged from any touch point. No range is set in onGetItemDraggableRange, and
     * onCheckCanDrop allows every drop, so nothing here limits where a row can go.
     */
    @Override
    public boolean onCheckCanStartDrag(LocationVH holder, int position, int x, int y) {
        return true;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(LocationVH holder, int position) {
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Removing first shifts later items down one, so toPosition counts in the shortened list.
        // For example, moving 0 to 2 in [A, B, C] gives [B, C] and then [B, C, A]. The new order
        // is then saved and the host notified, as on delete.
        PrayerTimeModel model = models.get(fromPosition);
        models.remove(fromPosition);
        models.add(toPosition, model);
        prefs.savePrayerTimes(models);
        notifyDataSetChanged();
        if (context instanceof LocationUpdateCallback)
            ((LocationUpdateCallback) context).onUpdate();
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return true;
    }

    @Override
    public void onItemDragStarted(int position) {
        // Both drag callbacks rebind all rows, so rows refresh when a drag begins and again when
        // it ends, whatever its result.
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
    }

    public class LocationVH extends AbstractDraggableItemViewHolder {
        @BindView(R.id.nameTxt)
        public TextView nameTxt;
        @BindView(R.id.deleteImg)
        public ImageView deleteImg;

        public LocationVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Implemented by the host Context to hear that the stored list changed, after a delete or a
     * move.
     */
    public interface LocationUpdateCallback {
        void onUpdate();
    }
}
