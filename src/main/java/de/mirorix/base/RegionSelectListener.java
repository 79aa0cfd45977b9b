package de.mirorix.base;

/**
 * Told when another tab of a BaseRegionActivity is shown.
 */
public interface RegionSelectListener {
	void onTabChanged(String tabKey);
}
