/*
 * Adapts track items for two kinds of track menu, chosen by the mode field. In mode 1, rows whose
 * track is selected show a check mark. In any mode other than 0, updateSummary switches the
 * owner's caption button icon and description by whether any track is selected. In mode 0,
 * updateSummary instead writes a summary label into slot 1 of the owner's picker listener
 * subTexts. onBindViewHolder delegates to bindTrackItem, and updateSummary replaces the tracks
 * list that rows are bound from.
 */
package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import collect.ImmutableList;

import media.Player;
import media.TrackGroup;

import playback.PlayerImpl;

import selection.TrackSelectionParameters;

import ixvelio.app.remove.R;

public final class TrackOptionAdapter extends TrackSelectionAdapter {

    public final EditBackgroundCallbacks owner;
    /**
     * Public and not final. A value of 1 enables check marks in bindTrackItem, and 0 selects the
     * summary branch of updateSummary. Any other value binds like 0 but takes the caption-button
     * branch in updateSummary, like 1.
     */
    public int mode;

    public TrackOptionAdapter(EditBackgroundCallbacks owner, int mode) {
        super(owner);
        this.mode = mode;
        this.owner = owner;
    }

    public TrackOptionAdapter(EditBackgroundCallbacks owner, int mode, int ignored) {
        // Clamps mode to 0 or 1: any value other than 1, for example 5, becomes 0. The third
        // argument is unused.
        this(owner, mode != 1 ? 0 : 1);
    }

    @Override
    public final void bindTrackItem(TrackViewHolder viewHolder, int position) {
        switch (mode) {
            case 1:
                super.bindTrackItem(viewHolder, position);
                // Row 0 has no track item, so row n shows tracks[n - 1]. For position 3, the check
                // mark reflects the selected flag of tracks.get(2). INVISIBLE rather than GONE
                // keeps the check mark's space in the layout.
                if (position > 0) {
                    TrackItem trackItem = (TrackItem) this.tracks.get(position - 1);
                    boolean isSelected = trackItem.groupInfo.selected[trackItem.trackIndex];
                    viewHolder.checkView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
                }
                break;
            case 0:
            default:
                super.bindTrackItem(viewHolder, position);
                break;
        }
    }


    /**
     * Returns true as soon as any listed track's group has an entry in parameters.overrides, and
     * false for an empty list.
     */
    public final boolean hasTrackOverride(TrackSelectionParameters parameters) {
        for (int i = 0; i < this.tracks.size(); ++i) {
            TrackItem trackItem = (TrackItem) this.tracks.get(i);
            TrackGroup trackGroup = trackItem.groupInfo.trackGroup;
            if (parameters.overrides.containsKey(trackGroup)) {
                return true;
            }
        }

        return false;
    }

    public final void updateSummary(ImmutableList trackItems) {
        EditBackgroundCallbacks owner = this.owner;
        switch (mode) {
            case 0: {
                this.tracks = trackItems;
                Player h = owner.player;
                // The owner's player must be a PlayerImpl for this cast to succeed.
                TrackSelectionParameters parameters = ((PlayerImpl) h).getTrackSelectionParameters();
                // With no tracks, the summary becomes the none string and the method returns.
                if (trackItems.isEmpty()) {
                    String string = owner.getResources().getString(R.string.exo_track_selection_none);

                    ImagePickerListener vl = owner.pickerListener;
                    vl.subTexts[1] = string;
                    return;
                }

                // With an override, the label of the first selected track is shown, and if no
                // track is selected, subTexts[1] keeps its earlier value. Without an override, the
                // auto string is shown.
                if (hasTrackOverride(parameters)) {
                    for (int i = 0; i < trackItems.size(); i++) {
                        TrackItem trackItem =
                                (TrackItem) trackItems.get(i);
                        if (trackItem.groupInfo.selected[trackItem.trackIndex]) {
                            owner.pickerListener.subTexts[1] = trackItem.label;
                            break;
                        }
                    }
                } else {
                    String string = owner.getResources().getString(R.string.exo_track_selection_auto);

                    owner.pickerListener.subTexts[1] = string;
                }
                break;
            }
            default: {
                boolean hasSelectedVideoTrack = false;
                for (int i = 0; i < trackItems.size(); i++) {
                    TrackItem trackItem = (TrackItem) trackItems.get(i);
                    if (trackItem.groupInfo.selected[trackItem.trackIndex]) {
                        hasSelectedVideoTrack = true;
                        break;
                    }
                }

                // The icon and description are updated only when the owner has a caption button,
                // but the track list is stored in either case.
                if (owner.captionButton != null) {
                    owner.captionButton.setImageDrawable(hasSelectedVideoTrack
                            ? owner.captionOnDrawable : owner.captionOffDrawable);

                    String contentDesc = hasSelectedVideoTrack
                            ? owner.captionOnDescription : owner.captionOffDescription;
                    owner.captionButton.setContentDescription(contentDesc);
                }
                this.tracks = trackItems;
                break;
            }
        }
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Both branches bind the same way, and the holder must be a TrackViewHolder or the cast
        // throws.
        switch (mode) {
            case 1:
                bindTrackItem(((TrackViewHolder) viewHolder), position);
                break;
            case 0:
            default:
                bindTrackItem(((TrackViewHolder) viewHolder), position);
                break;
        }

    }
}
