/*
 * Offers two ways into EditCustomCallViewActivity that differ only in the edit_type extra. On a
 * successful result for request code 1 carrying a video_path, it opens LocalVideoUploadActivity
 * with that path. The other lifecycle overrides only call super.
 */
package com.obraren.callshow.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.obraren.callshow.R;
import com.obraren.callshow.activity.EditCustomCallViewActivity;
import com.obraren.callshow.activity.LocalVideoUploadActivity;
import com.obraren.callshow.base.base.BaseFragment;

/**
 * 商店内定制信息Fragment
 */
public class StoreCustomSettingFragment extends BaseFragment {
    /**
     * The simple class name, usable as a log or fragment tag.
     */
    public static final String TAG = StoreCustomSettingFragment.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_store_custom_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    /**
     * Both ids share one handler; the tapped view's id picks the edit_type value.
     */
    @OnClick({R.id.custom_button,
            R.id.custom_way})
    public void onCusotmClick(View view) {
        Intent intent = new Intent(getActivity(), EditCustomCallViewActivity.class);
        // custom_button sends edit_type 2 and custom_way sends 1; any other id would start the
        // activity with no edit_type extra.
        if (view.getId() == R.id.custom_button) {
            intent.putExtra("edit_type", 2);
        } else if (view.getId() == R.id.custom_way) {
            intent.putExtra("edit_type", 1);
        }

        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and a non-null Intent is handled; every other result
        // is ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            String path = data.getStringExtra("video_path");
            // An empty or missing video_path ends handling without opening the upload screen.
            if (TextUtils.isEmpty(path)) {
                return;
            }


            Intent intent = new Intent(getActivity(), LocalVideoUploadActivity.class);
            // The path is passed on under the key "path", not "video_path".
            intent.putExtra("path", path);

            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
