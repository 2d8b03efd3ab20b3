/*
 * Stand-in for the com.zhy MPermissions library, which no registry serves: marks the method to call
 * when a permission asked for with this request code is denied. The app's checked-in
 * <Class>$$PermissionProxy classes make those calls; nothing reads this annotation at run time.
 */
package com.zhy.m.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface PermissionDenied {
    int value();
}
