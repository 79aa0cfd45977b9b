/*
 * Tour difficulty levels, each with a label string resource and an HTML colour.
 */
package de.mirorix.objects;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.MyApplication;
import de.mirorix.framework.OAModel;

@OAModel
public enum TourDifficulty {
	NONE(0, ""),
	SIMPLE(R.string.leicht, "#007CAE"),
	MEDIUM(R.string.mittel, "red"),
	HARD(R.string.schwer, "black");

	private int mNameResId;
	private String mHtmlColor;

	TourDifficulty(int nameResId, String htmlColor) {
		mNameResId = nameResId;
		mHtmlColor = htmlColor;
	}

	/**
	 * Example: 2 gives MEDIUM, 7 is clamped to HARD, and 0 or -1 gives NONE.
	 */
	public static TourDifficulty getByValue(int value) {
		switch (value) {
			case 1:
				return SIMPLE;
			case 2:
				return MEDIUM;
			case 3:
				return HARD;
			default:
				return value > 3 ? HARD : NONE;
		}
	}

	/**
	 * NONE and any other case return Integer.MAX_VALUE, the largest value, above HARD's 3.
	 */
	public int getValue() {
		switch (this) {
			case SIMPLE:
				return 1;
			case MEDIUM:
				return 2;
			case HARD:
				return 3;
			case NONE:
			default:
				return Integer.MAX_VALUE;
		}
	}

	public String getName() {
		return MyApplication.getStringById(mNameResId);
	}

	public String getHtmlColor() {
		return mHtmlColor;
	}
}
