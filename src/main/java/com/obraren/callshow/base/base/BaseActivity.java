package com.obraren.callshow.base.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.obraren.callshow.base.dialog.LoadingDialog;

import butterknife.ButterKnife;
import unnamed.StatusBarHelper;

/**
 * Sets the content view from getLayoutId (or getContentViewRes), binds the views, then runs the
 * subclass's init hooks in one fixed order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId() != 0 ? getLayoutId() : getContentViewRes();
        if (layoutId != 0) {
            setContentView(layoutId);
            ButterKnife.bind(this);
        }
        afterSetContentView(savedInstanceState);
        init(savedInstanceState);
        initView(savedInstanceState);
        initData(savedInstanceState);
        initialize(savedInstanceState);
        onInit(savedInstanceState);
        initPage(savedInstanceState);
    }

    public int getLayoutId() {
        return 0;
    }

    public int getContentViewRes() {
        return 0;
    }

    public void afterSetContentView(Bundle savedInstanceState) {
    }

    public void init(Bundle savedInstanceState) {
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void initialize(Bundle savedInstanceState) {
    }

    public void onInit(Bundle savedInstanceState) {
    }

    public void initPage(Bundle savedInstanceState) {
    }

    public Activity getActivity() {
        return this;
    }

    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    public void setStatusBarColor(int color) {
        StatusBarHelper.setStatusBarColor(this, color);
    }

    public void showLoading() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, null, true);
        }
        loadingDialog.showSafely();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissSafely();
        }
    }

    @Override
    public void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
