/*
 * Callbacks for a changed heading, a lost heading, and missing heading data.
 */
package de.mirorix.tools;

public interface HeadingListener {
	void onHeadingChanged(float heading);

	void onHeadingLost();

	void onHeadingUnavailable();
}
