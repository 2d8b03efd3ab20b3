/*
 * Immutable pair of a list position and whether the item there is speaking, used to update that
 * row's icon.
 */
package com.jalnorio.college.teacher.newIncreased.spokenDetail;

final class Event {

    private final boolean mSpeaking;
    private final int mPosition;

    Event(int position, boolean speaking) {
        this.mPosition = position;
        this.mSpeaking = speaking;
    }

    int getPosition() {
        return mPosition;
    }

    boolean isSpeaking() {
        return mSpeaking;
    }
}
