/*
 * Opens the spoken detail screen for one student and one assignment. The ids and the language flag
 * are packed into a Bundle under fixed keys and handed to the given BaseNavigator to start
 * SpokenDetailActivity.
 */
package com.jalnorio.college.teacher.newIncreased.spokenSubmit;

import android.os.Bundle;

import com.jalnorio.college.teacher.newIncreased.spokenDetail.SpokenDetailActivity;
import com.jalnorio.college.teacher.newIncreased.util.provider.BaseNavigator;

class SpokenSubmitNavigator {

    private BaseNavigator mBaseNavigator;

    SpokenSubmitNavigator(BaseNavigator baseNavigator) {
        this.mBaseNavigator = baseNavigator;
    }

    void toSpokenDetail(String sdId, String spId, boolean china) {
        Bundle bundle = new Bundle();
        // These keys must match what the detail screen reads.
        bundle.putString("sd_id", sdId);
        bundle.putString("sp_id", spId);
        bundle.putBoolean("china", china);
        mBaseNavigator.startActivityWithBundle(SpokenDetailActivity.class, bundle);
    }
}
