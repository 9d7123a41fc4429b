/*
 * Stand-in for the Pangle (CSJ) reward video ad loader, which can't be had here: no video is
 * available, so every load reports an error through the listener.
 */
package com.zenvivel.toutiaolibrary;

import android.app.Activity;

import api.reward.Reward_API_TT;

public class TT_RewardVideo {

    public void LoadTTReward(Activity activity, String codeId, String userId, int orientation, Reward_API_TT.TTRewardListener listener) {
        listener.onError(-1, "no ad: stand-in SDK");
    }
}
