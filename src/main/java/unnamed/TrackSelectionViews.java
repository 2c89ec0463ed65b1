/*
 * Translates track choices between two forms: renderer index with SelectionOverride, and the track
 * groups with TrackSelectionOverride that TrackSelectionView takes. init builds one Tracks.Group
 * per group of the renderer and keys the overrides by TrackGroup before calling view.init.
 * getOverrides reads the view's map back into group indices. Both methods must get the same
 * MappedTrackInfo and rendererIndex, because indices are resolved against that renderer's
 * TrackGroupArray.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.common.primitives.Ints;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills and reads a {@link TrackSelectionView} by renderer index and {@link SelectionOverride}s, as
 * {@link TrackSelectionDialogBuilder} does; the view itself takes track groups and
 * {@link TrackSelectionOverride}s.
 */
public final class TrackSelectionViews {

    public static void init(TrackSelectionView view, MappedTrackInfo info, int rendererIndex, boolean isDisabled,
            List<SelectionOverride> overrides, @Nullable Comparator<Format> comparator,
            @Nullable TrackSelectionView.TrackSelectionListener listener) {
        TrackGroupArray groups = info.getTrackGroups(rendererIndex);
        List<Tracks.Group> trackGroups = new ArrayList<>();
        for (int g = 0; g < groups.length; g++) {
            TrackGroup group = groups.get(g);
            int[] support = new int[group.length];
            for (int t = 0; t < group.length; t++) {
                // Per-track support comes straight from the mapped info, so the view knows which
                // tracks the renderer can handle.
                support[t] = info.getTrackSupport(rendererIndex, g, t);
            }
            // A group counts as adaptive when the renderer supports any adaptation; the false
            // argument leaves out tracks that exceed its capabilities.
            boolean adaptive = info.getAdaptiveSupport(rendererIndex, g, false)
                    != RendererCapabilities.ADAPTIVE_NOT_SUPPORTED;
            // The selected flags are all false; the current choice reaches the view only through
            // the override map.
            trackGroups.add(new Tracks.Group(group, adaptive, support, new boolean[group.length]));
        }
        Map<TrackGroup, TrackSelectionOverride> map = new HashMap<>();
        for (SelectionOverride override : overrides) {
            TrackGroup group = groups.get(override.groupIndex);
            // Example: SelectionOverride(1, {0, 2}) becomes groups.get(1) mapped to tracks [0, 2];
            // a second override with the same group index replaces the first.
            map.put(group, new TrackSelectionOverride(group, Ints.asList(override.tracks)));
        }
        view.init(trackGroups, isDisabled, map, comparator, listener);
    }

    public static List<SelectionOverride> getOverrides(TrackSelectionView view, MappedTrackInfo info, int rendererIndex) {
        TrackGroupArray groups = info.getTrackGroups(rendererIndex);
        List<SelectionOverride> overrides = new ArrayList<>();
        for (TrackSelectionOverride override : view.getOverrides().values()) {
            // indexOf turns the group back into its index in this renderer, so the example above
            // reads back as SelectionOverride(1, {0, 2}); list order follows the map, not group
            // order.
            overrides.add(new SelectionOverride(groups.indexOf(override.mediaTrackGroup), Ints.toArray(override.trackIndices)));
        }
        return overrides;
    }
}
