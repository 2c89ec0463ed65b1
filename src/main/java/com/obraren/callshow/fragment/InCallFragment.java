/*
 * Shows the screen for an incoming or ongoing call. initData takes the number from the call
 * manager, looks for a theme tied to that number, falls back to the current theme, and picks a
 * downloaded video or image for it. If a file was found and call show is enabled, the custom
 * CallView plays it and sends accept or reject to the call manager; otherwise plain text views
 * show the contact name or number and, with contacts permission, the province and city. The
 * fragment is registered on the default EventBus from onCreate to onDestroy, and only in that span
 * does onCallEvent refresh the number.
 */
package com.obraren.callshow.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.call.CallView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppInitializer;
import unnamed.AnalyticsTracker;
import unnamed.CallEventMessage;
import unnamed.CallManager;
import unnamed.CallShowPermission;
import unnamed.CallShowSettings;
import org.greenrobot.eventbus.EventBus;
import unnamed.PathUtil;

/**
 * 描述：来电、通话中 fragment
 */
public class InCallFragment extends BaseFragment {
    @BindView(R.id.tv_phone_number)
    public TextView mTvPhoneNumber;
    @BindView(R.id.tv_phone_area)
    public TextView mTvPhoneArea;

    @BindView(R.id.call_view)
    public CallView mCallView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_in_call;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // May be null or empty, in which case the per-number lookup is skipped and the current
        // theme is used below.
        String inComingNumber = CallManager.getInstance().getPhoneNumber();
        ThemeData themeData = null;

        if (!TextUtils.isEmpty(inComingNumber)) {
            themeData = PathUtil.getThemeByNumber(inComingNumber);
        }

        String path = null;
        // 0 selects video and 1 image in CallView.setType; it is left at 0 when no file is found,
        // but then path stays null and CallView is not used.
        int type = 0;

        // Video wins only when the theme is a video theme and its video finished downloading;
        // otherwise a downloaded image is used, and if neither exists path stays null while
        // themeData stays set, so the fallback below is skipped and the plain layout is shown.
        if (themeData != null) {
            if (themeData.isVideoType() && themeData.isVideoDownloadSuccess()) {
                type = 0;
                path = PathUtil.getVideoPath(themeData.getThemeId());
            } else if (themeData.isImageDownloadSuccess()) {
                type = 1;
                path = PathUtil.getImagePath(themeData.getThemeId());
            }
        }
        // Fallback for an empty number or a number with no theme of its own; these path getters
        // take no theme id because they address the current theme.
        if (themeData == null) {
            themeData = PathUtil.getCurrentTheme();
            if (themeData == null) {
                path = null;
            } else if (themeData.isVideoType() && themeData.isVideoDownloadSuccess()) {
                type = 0;
                path = PathUtil.getVideoPath();
            } else if (themeData.isImageDownloadSuccess()) {
                type = 1;
                path = PathUtil.getCurrentImagePath();
            }
        }
        // Reports whether any theme was found and whether call show is switched off; the third
        // argument is passed as is.
        AnalyticsTracker.trackIncomingCall(themeData != null, !CallShowSettings.useCallshow(), 2);
        // Both a usable file and the enabled setting are required; failing either leads to the
        // plain text layout.
        if (!TextUtils.isEmpty(path) && CallShowSettings.useCallshow()) {
            //显示
            mCallView.setPhoneNumber(inComingNumber);
            mCallView.setType(type);
            mCallView.setVideoSource(path);
            mCallView.setVisibility(View.VISIBLE);
            mCallView.setOnUserActionListener(new CallView.CallActionListener() {
                @Override
                public void onAccept() {
                    CallManager.getInstance().acceptCall(getActivity());
                }

                @Override
                public void onReject() {
                    CallManager.getInstance().rejectCall();

                }
            });
        } else {
            // When no contact matches, the raw number is shown, which can itself be empty.
            String name = CallShowPermission.getContactName(inComingNumber, getActivity());
            mTvPhoneNumber.setText(name == null ? inComingNumber : name);

            // The area lookup runs only with a non-empty number and the contacts permission group
            // granted.
            if (!TextUtils.isEmpty(inComingNumber) && AppInitializer.hasPermission(Manifest.permission_group.CONTACTS, getContext())) {
                CallShowPermission.queryPhoneNumberInfo(getActivity(), inComingNumber, info -> {
                    // The callback can come after unbind has nulled the view, hence the null
                    // check; text is province and city joined by a space, e.g. "Guangdong
                    // Shenzhen".
                    if (mTvPhoneArea != null && (!TextUtils.isEmpty(info.getProvince()) || !TextUtils.isEmpty(info.getCity()))) {
                        mTvPhoneArea.setVisibility(View.VISIBLE);
                        mTvPhoneArea.setText(info.getProvince() + " " + info.getCity());
                    }
                });
            }
        }
    }

    /**
     * Runs on the main thread, so views can be touched directly; only event 8 is handled and any
     * other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(CallEventMessage event) {
        switch (event.getWhat()) {
            // Event 8 carries a phone number in its data, which replaces the shown number or
            // contact name and triggers a fresh area lookup.
            case 8: {
                String name = CallShowPermission.getContactName(event.getData(), getActivity());
                mTvPhoneNumber.setText(name == null ? event.getData() : name);
                if (!TextUtils.isEmpty(event.getData())) {
                    CallShowPermission.queryPhoneNumberInfo(getActivity(), event.getData(), info -> {
                        if (mTvPhoneArea != null && (!TextUtils.isEmpty(info.getProvince()) || !TextUtils.isEmpty(info.getCity()))) {
                            mTvPhoneArea.setVisibility(View.VISIBLE);
                            mTvPhoneArea.setText(info.getProvince() + " " + info.getCity());
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * Both buttons reach here through the binding's debounced listeners; the call action runs
     * first, then the click is reported to analytics.
     */
    @OnClick({R.id.btn_reject, R.id.btn_accept})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reject:
                CallManager.getInstance().rejectCall();
                break;
            case R.id.btn_accept:
                CallManager.getInstance().acceptCall(getActivity());
                break;
        }
        // Called for every click, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with the unregister in onDestroy; EventBus throws if the same
        // subscriber is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
