/*
 * PermissionRequester calls this only when a request ends with every permission granted.
 */
package de.mirorix.application;

public interface PermissionGrantedListener {

	void onPermissionGranted();

}
