/*
 * Hooks the optimization task calls as it starts and when reporting a storage warning.
 */
package de.mirorix.api;

public interface OptimizeCallback {

	public void onOptimizationDone();

	public boolean handleWarning(final String title, final String message);
}
