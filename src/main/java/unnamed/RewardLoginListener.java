package unnamed;

import com.obraren.callshow.bean.RewardData;
import com.obraren.callshow.fragment.MineFragmentNew;

/**
 * Login callback of a reward exchange on the mine page: once the user has logged in, the exchange
 * of the chosen reward goes on.
 */
public class RewardLoginListener implements SocialLoginHelper.Callback {

    public MineFragmentNew fragment;
    public RewardData.RewardInfo reward;

    public RewardLoginListener(MineFragmentNew fragment, RewardData.RewardInfo reward) {
        this.fragment = fragment;
        this.reward = reward;
    }

    @Override
    public void onSuccess() {
        // The fragment may have been detached during the login; the exchange then does not go on.
        if (fragment.isAdded()) {
            fragment.exchangeReward(reward);
        }
    }

    @Override
    public void onFailure() {
        // Shown whatever the fragment's state.
        ToastHelper.show("微信登录失败，请重试");
    }
}
