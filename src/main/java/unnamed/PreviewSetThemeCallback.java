package unnamed;

import com.obraren.callshow.dialog.IsSetThemeDialog;
import com.obraren.callshow.fragment.RecommendShowFragment;

/**
 * "Set this theme?" from the preview's answer and hang-up buttons: yes takes the same path as the
 * set-call-show button (page 7 once set, else the ad gate or the set flow).
 */
public class PreviewSetThemeCallback implements IsSetThemeDialog.ThemeSetCallback {
    private final RecommendShowFragment fragment;
    private final int position;

    public PreviewSetThemeCallback(RecommendShowFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onSuccess() {
        // An already set theme opens page 7 whatever the position's set state.
        if (RecommendShowFragment.isThemeSet(fragment)) {
            ActivityLauncher.launch(7, fragment.getActivity());
        } else if (RecommendShowFragment.getPositionSetMap(fragment).get(position, false)) {
            RecommendShowFragment.triggerRecordThemeUse(fragment);
        } else {
            RecommendShowFragment.triggerLoadSetCallShowAd(fragment);
        }
    }

    @Override
    public void onCancel() {
    }
}
