/*
 * Listener with one method for a granted outcome and one for a denied one.
 */
package com.velrorio.base.callback;

public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
