/*
 * In-call screen showing the caller's name or number, the SIM card number, the phone area and the
 * call time, with one button that ends the call. initData puts a menu child fragment under the tag
 * "menu" and fills in the number from CallManager. After that, CallEventMessage events delivered
 * on the main thread switch between the menu and a keyboard child and update the labels.
 * Registration with the default EventBus lasts from onCreate to onDestroy.
 */
package com.obraren.callshow.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppInitializer;
import unnamed.CallEventMessage;
import unnamed.CallManager;
import unnamed.CallShowPermission;
import org.greenrobot.eventbus.EventBus;

public class DialFragment extends BaseFragment {
    public static final String TAG = DialFragment.class.getSimpleName();
    @BindView(R.id.inCallPhoneNumberTv)
    public TextView mPhoneNumberTv;
    @BindView(R.id.tv_phone_area)
    public TextView mTvPhoneArea;
    @BindView(R.id.inCallCardNoTv)
    public TextView mCardNoTv;
    @BindView(R.id.inCallTimeTv)
    public TextView mCallTimeTv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(CallEventMessage message) {
        // Codes 4 and 5 switch child fragments, while 7, 8 and 21 update labels; any other code is
        // ignored.
        switch (message.getWhat()) {
            case 4:
                // Code 4 hides the keyboard and shows the menu, and expects both tagged children
                // to exist already.
                getChildFragmentManager().beginTransaction().hide(getChildFragmentManager().findFragmentByTag("keyboard")).show(getChildFragmentManager().findFragmentByTag("menu")).commitAllowingStateLoss();
                break;
            case 5:
                // The keyboard child is added the first time code 5 arrives; later code 5 events
                // only show it again and hide the menu.
                Fragment fragment = getChildFragmentManager().findFragmentByTag("keyboard");
                if (fragment == null) {
                    getChildFragmentManager().beginTransaction().add(R.id.inCallContainer, new KeyboardFragment(), "keyboard").hide(getChildFragmentManager().findFragmentByTag("menu")).commitAllowingStateLoss();
                } else {
                    getChildFragmentManager().beginTransaction().hide(getChildFragmentManager().findFragmentByTag("menu")).show(getChildFragmentManager().findFragmentByTag("keyboard")).commitAllowingStateLoss();
                }
                break;

            case 7:
                mCardNoTv.setVisibility(View.VISIBLE);
                // The data is parsed as an integer and shown plus one, so "0" displays as "1".
                // Data that is not numeric throws NumberFormatException.
                mCardNoTv.setText(String.valueOf((Integer.valueOf(message.getData()) + 1)));
                break;
            case 8:
                String name = CallShowPermission.getContactName(message.getData(), getActivity());
                // Falls back to the raw number when no contact name is found.
                mPhoneNumberTv.setText(name == null ? message.getData() : name);
                if (!TextUtils.isEmpty(message.getData())){
                    // The area lookup for code 8 runs without the permission check that initData
                    // makes.
                    CallShowPermission.queryPhoneNumberInfo(getActivity(), message.getData(), callback -> {
                        // The callback may arrive after unbind has cleared the field, so a null
                        // label is skipped.
                        if (mTvPhoneArea != null){
                            // The area label stays hidden unless the province or the city is
                            // non-empty. When both are present, they are shown separated by one
                            // space.
                            if (!TextUtils.isEmpty(callback.getProvince()) || !TextUtils.isEmpty(callback.getCity())){
                                mTvPhoneArea.setVisibility(View.VISIBLE);
                                mTvPhoneArea.setText(callback.getProvince() + " " + callback.getCity());
                            }
                        }
                    });
                }
                break;
            case 21:
                // The field is null after unbind, so a late time update is dropped.
                if (mCallTimeTv != null) {
                    mCallTimeTv.setText(message.getData());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The "menu" tag set here is the one codes 4 and 5 look up later.
        getChildFragmentManager().beginTransaction().replace(R.id.inCallContainer, new InCallMenuFragment(), "menu").commitAllowingStateLoss();
        String phoneNumber = CallManager.getInstance().getPhoneNumber();
        String name = CallShowPermission.getContactName(phoneNumber, getActivity());
        mPhoneNumberTv.setText(name == null ? phoneNumber : name);
        if (!TextUtils.isEmpty(phoneNumber)){
            // On first display, the area lookup runs only when the contacts permission group is
            // granted.
            if (AppInitializer.isGroupGranted(Manifest.permission_group.CONTACTS, getContext())){
                CallShowPermission.queryPhoneNumberInfo(getActivity(), phoneNumber, callback -> {
                    if (mTvPhoneArea != null){
                        if (!TextUtils.isEmpty(callback.getProvince()) || !TextUtils.isEmpty(callback.getCity())){
                            mTvPhoneArea.setVisibility(View.VISIBLE);
                            mTvPhoneArea.setText(callback.getProvince() + " " + callback.getCity());
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dial;
    }


    @OnClick(R.id.inCallActionIv)
    public void onClick(View view) {
        if (view.getId() == R.id.inCallActionIv) {
            CallManager.getInstance().endCall();
        }
    }
}
