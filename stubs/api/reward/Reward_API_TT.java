/*
 * Stand-in for the Pangle (CSJ) reward video ad API, which can't be had here: only the listener
 * type that the app passes to TT_RewardVideo.
 */
package api.reward;

public class Reward_API_TT {

    public interface TTRewardListener {
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onLoaded();

        void onVideoComplete();

        void onVideoBarClick();

        void onShow();

        void onSkippedVideo();

        void onClose();

        void onError(int code, String msg);
    }
}
