package de.mirorix.routing;

import android.widget.SeekBar;

import de.mirorix.views.FloatSeekBar;

class SpeedSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    final BaseWayOptionsFragment fragment;

    SpeedSeekBarChangeListener(BaseWayOptionsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only the user's moves change the speed; the fragment's own updates of the bar do not.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            fragment.updateSpeed(((FloatSeekBar) seekBar).getValue());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
