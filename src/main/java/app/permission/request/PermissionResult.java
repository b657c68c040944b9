/*
 * Copies the three fields of one RxPermissions Permission into final public fields.
 */
package app.permission.request;

import com.tbruyelle.rxpermissions2.Permission;

/**
 * The answer for one permission asked through PermissionRequest.
 */
public class PermissionResult {
    public final String name;
    public final boolean granted;
    /**
     * This is true when the user denied the permission without choosing never to be asked again.
     */
    public final boolean shouldShowRequestPermissionRationale;

    public PermissionResult(Permission permission) {
        this.name = permission.name;
        this.granted = permission.granted;
        this.shouldShowRequestPermissionRationale = permission.shouldShowRequestPermissionRationale;
    }
}
