/*
 * On storage permission, flags a pending save request and tries to open the action mode; if not
 * resumed, onResume does it.
 */
package de.mirorix.detaillist;

import de.mirorix.application.PermissionGrantedListener;

class StoragePermissionCallback implements PermissionGrantedListener {
  final SaveOfflineMapFragment fragment;

  StoragePermissionCallback(SaveOfflineMapFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void onPermissionGranted() {
    fragment.actionModeEnabled = true;
    fragment.enableActionModeIfReady();
  }
}
