package de.mirorix.image;

import java.util.Locale;

/**
 * The image variants the server renders; the lower-case name is the variant in the image URL.
 */
public enum ImageType {
	FULLSCREEN, THUMB_SQUARE, SHARE;

	String getVariant() {
		return name().toLowerCase(Locale.ROOT);
	}
}
