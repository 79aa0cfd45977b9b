/*
 * Host callbacks for the next button and for a finished report's data.
 */
package de.mirorix.tools;

import de.mirorix.bundles.ImageList;

public interface ShortcomingsListener {
	void onNextClicked();

	void onImagesReady(String location, String comment, ImageList list);
}
