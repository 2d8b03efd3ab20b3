/*
 * Read-only holder of one int, rewardNum, which is 0 when never set.
 */
package com.jalnorio.college.teacher.bean;

public class RewardInfo {
    private int rewardNum;

    public int getRewardNum() {
        return rewardNum;
    }
}
