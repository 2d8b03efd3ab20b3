/*
 * Stand-in for the com.zhy MPermissions library, which no registry serves: what the app's
 * <Class>$$PermissionProxy classes implement; MPermissions finds the one for an activity by class
 * name and calls grant or denied with the request code.
 */
package com.zhy.m.permission;

public interface PermissionProxy<T> {

    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
