/*
 * Groups app-wide constants in nested interfaces: a download directory, result codes and request
 * codes for the spoken-exercise screens.
 */
package com.jalnorio.college.teacher.newIncreased.common;

import android.os.Environment;

public final class Config {

    public interface DOWNLOAD {
        /**
         * Built once, when DOWNLOAD is first used, from the external storage root path.
         */
        String DIRECTORY = Environment.getExternalStorageDirectory().getPath() + "/download_file";
    }

    public interface Result {
        int SUCCESS = 153;
        int FAIL = -99;
    }

    public interface SpokenRequestCode {
        int SUBMIT_TO_EXERCISE = 17;
        int EXERCISE_TO_ANSWER = 18;
    }
}
