/*
 * Stand-in for MobTech's MobApplication (ShareSDK's base Application), which no registry serves:
 * the sharing service cannot be reached here, so there is nothing to set up and it is a plain
 * Application.
 */
package com.mob;

import android.app.Application;

public class MobApplication extends Application {
}
