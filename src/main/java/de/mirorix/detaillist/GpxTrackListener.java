/*
 * Callback that receives the GPXTrack chosen by the user.
 */
package de.mirorix.detaillist;

import de.mirorix.objects.GPXTrack;

public interface GpxTrackListener {

    void onTrackSelected(GPXTrack track);
}
