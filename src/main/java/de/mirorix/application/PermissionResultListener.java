/*
 * PermissionRequester calls this when a request completes, whether granted or denied.
 */
package de.mirorix.application;

public interface PermissionResultListener {

	void onPermissionResult(PermissionResult permissionResult);

}
