/*
 * Lists alarm sounds for one reminder, ticks the sound saved for that reminder's type and lets the
 * user preview each sound through one MediaPlayer held by the adapter. playingPosition records
 * which row is playing, with Integer.MAX_VALUE meaning none, and decides whether bind draws a
 * pause or a play icon. Starting a preview stops any running one, refreshes that row, releases the
 * old player and creates a new looping one for the chosen raw resource. Row taps go to the
 * OnItemClickListener, and the caller reaches the current player through getMediaPlayer.
 */
package com.ralreza.namazvakti.ui.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.model.AlarmSoundModel;
import com.ralreza.namazvakti.data.model.ReminderModel;
import com.ralreza.namazvakti.ui.listener.OnItemClickListener;
import com.ralreza.namazvakti.util.PrefUtils;

import java.util.List;

public class AlarmSoundSelectionAdapter extends RecyclerView.Adapter<AlarmSoundSelectionAdapter.SoundVH> {

    private Context context;
    private List<AlarmSoundModel> models;
    private OnItemClickListener itemClickListener;

    /**
     * Only its type is used, to pick which saved sound is ticked.
     */
    private ReminderModel reminderModel;

    private AlarmSoundModel selectedAlarmModel;

    private MediaPlayer mediaPlayer;
    /**
     * Integer.MAX_VALUE is never a real row position, so it stands for no row playing; it is
     * compared with both bound and adapter positions.
     */
    private int playingPosition = Integer.MAX_VALUE;

    public AlarmSoundSelectionAdapter(Context context, ReminderModel reminderModel, List<AlarmSoundModel> models, OnItemClickListener itemClickListener) {
        this.context = context;
        this.models = models;
        this.reminderModel = reminderModel;
        this.itemClickListener = itemClickListener;

        // Read once per adapter; a sound saved later does not move the tick here.
        selectedAlarmModel = PrefUtils.with(context).getAlarmSound(reminderModel.type);

        // A blank player, so that isPlaying and release can be called before any preview has
        // started.
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Returns whichever player is current; a new one replaces it each time a preview starts, so a
     * reference kept from before may point to a released player.
     */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public SoundVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_alarm_sound_selection, parent, false);
        return new SoundVH(itemView);
    }

    @Override
    public void onBindViewHolder(final SoundVH holder, int position) {
        final AlarmSoundModel model = models.get(position);

        holder.nameTxt.setText(model.title);

        // Matches by title, so every item whose title equals the saved one is ticked.
        if (selectedAlarmModel.title.equals(model.title))
            holder.doneImg.setVisibility(View.VISIBLE);
        else
            holder.doneImg.setVisibility(View.GONE);

        // A rawId of 0 is not a valid resource id, so such a row gets no play button.
        if (model.rawId == 0)
            holder.playPauseImg.setVisibility(View.GONE);
        else
            holder.playPauseImg.setVisibility(View.VISIBLE);

        // Set on every bind because holders are recycled; if row 2 is playing and its holder is
        // reused for row 7, row 7 is drawn with the play icon.
        if (playingPosition == position)
            holder.playPauseImg.setImageResource(R.drawable.ic_pause_black_36dp);
        else
            holder.playPauseImg.setImageResource(R.drawable.ic_play_arrow_black_36dp);

        holder.playPauseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the playing row stops it, and nothing is marked as playing, so the next
                // tap starts again.
                if (playingPosition == holder.getAdapterPosition() && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    playingPosition = Integer.MAX_VALUE;

                    holder.playPauseImg.setImageResource(R.drawable.ic_play_arrow_black_36dp);
                } else {
                    // Another row is playing: it is stopped and rebound so its icon turns back to
                    // play, while playingPosition still names that row.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        notifyItemChanged(playingPosition);
                    }

                    // Each preview gets a new player, and getMediaPlayer returns it from then on.
                    // The old one is freed first.
                    mediaPlayer.release();
                    // MediaPlayer.create returns a player that is already prepared, so start can
                    // follow without a prepare call.
                    mediaPlayer = MediaPlayer.create(context, model.rawId);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // Looping keeps the preview going until the row is tapped again or another
                    // row's preview starts.
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();

                    // The adapter position is stored so that the position check in
                    // onBindViewHolder picks out this row on its next bind.
                    playingPosition = holder.getAdapterPosition();

                    holder.playPauseImg.setImageResource(R.drawable.ic_pause_black_36dp);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position at tap time, which stays right after rows move.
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
        // The id is only the row's position, not tied to the sound.
        return position;
    }

    /**
     * Its three fields are set by ButterKnife.bind in the constructor.
     */
    public class SoundVH extends RecyclerView.ViewHolder {

        @BindView(R.id.nameTxt)
        public TextView nameTxt;
        @BindView(R.id.doneImg)
        public ImageView doneImg;
        @BindView(R.id.playPauseImg)
        public ImageView playPauseImg;

        public SoundVH(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }
}
