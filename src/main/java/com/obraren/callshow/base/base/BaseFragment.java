package com.obraren.callshow.base.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.obraren.callshow.base.dialog.LoadingDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getLayoutId, binds the views and runs the subclass's init hooks. lazyLoad runs once,
 * the first time the fragment is resumed while visible to the user.
 */
public abstract class BaseFragment extends Fragment {

    public View rootView;
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;
    private boolean lazyLoaded = false;
    private boolean destroyed = false;

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        initViews(savedInstanceState);
        onInitView(savedInstanceState);
        initData(savedInstanceState);
        initialize(savedInstanceState);
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void initViews(Bundle savedInstanceState) {
    }

    public void onInitView(Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void initialize(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            tryLazyLoad();
        }
    }

    private void tryLazyLoad() {
        if (!lazyLoaded && getUserVisibleHint() && !isHidden()) {
            lazyLoaded = true;
            lazyLoad();
        }
    }

    public void lazyLoad() {
    }

    public void refreshContent() {
    }

    public void onTabReselected() {
    }

    public void scrollToTopAndRefresh() {
    }

    public void stopPlayback() {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public <T extends View> T findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public LifecycleOwner getOwner() {
        return getView() != null ? getViewLifecycleOwner() : this;
    }

    public boolean isDestroy() {
        return destroyed || getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed();
    }

    public void showLoading(String text) {
        showLoading(text, false);
    }

    public void showLoading(String text, boolean showBackground) {
        if (isDestroy()) {
            return;
        }
        hideLoading();
        loadingDialog = new LoadingDialog(requireActivity(), text, showBackground);
        loadingDialog.showSafely();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissSafely();
            loadingDialog = null;
        }
    }

    public void showLoadingDialog() {
        showLoading(null, true);
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
