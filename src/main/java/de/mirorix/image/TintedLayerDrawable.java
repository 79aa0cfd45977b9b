/*
 * Wraps one drawable in a single-layer LayerDrawable and tints it with a multiply color filter. It
 * switches between two colors resolved from resource ids, using the app's default color pair when
 * none is given. The filter starts with pressedColor. onStateChange then applies normalColor while
 * the pressed state is present and pressedColor at all other times.
 */
package de.mirorix.image;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;

import de.mirorix.application.AppSettings;
import de.mirorix.application.MyApplication;

public class TintedLayerDrawable extends LayerDrawable {

	private int normalColor;
	private int pressedColor;

	public TintedLayerDrawable(int drawableResId) {
		this(ContextCompat.getDrawable(MyApplication.getAppContext(), drawableResId));
	}

	public TintedLayerDrawable(int drawableResId, int normalColorResId, int pressedColorResId) {
		this(ContextCompat.getDrawable(MyApplication.getAppContext(), drawableResId), normalColorResId, pressedColorResId);
	}

	public TintedLayerDrawable(Drawable drawable) {
		this(drawable, AppSettings.getColors().getNormalColor(), AppSettings.getColors().getPressedColor());
	}

	public TintedLayerDrawable(Drawable drawable, int normalColorResId, int pressedColorResId) {
		// mutate() keeps the color filter from affecting other drawables that share the same
		// resource state.
		super(new Drawable[] { drawable.mutate() });
		normalColor = ContextCompat.getColor(MyApplication.getAppContext(), normalColorResId);
		pressedColor = ContextCompat.getColor(MyApplication.getAppContext(), pressedColorResId);
		drawable.setColorFilter(pressedColor, PorterDuff.Mode.MULTIPLY);
	}

	@Override
	public boolean isStateful() {
		// With equal colors the tint never changes, so state changes go to LayerDrawable instead.
		return normalColor != pressedColor;
	}

	@Override
	protected boolean onStateChange(int[] states) {
		boolean result = true;
		if (isStateful()) {
			Drawable drawableButton = super.getDrawable(0);

			// For states {state_enabled, state_pressed} the loop finds pressed and applies
			// normalColor; for {state_enabled} it falls through to pressedColor.
			for (int state : states) {
				if (state == android.R.attr.state_pressed) {
					drawableButton.setColorFilter(normalColor, PorterDuff.Mode.MULTIPLY);
					return result;
				}
			}
			drawableButton.setColorFilter(pressedColor, PorterDuff.Mode.MULTIPLY);
		} else {
			// Non-stateful case: LayerDrawable passes the states on to its layer.
			result = super.onStateChange(states);
		}
		return result;
	}

}
