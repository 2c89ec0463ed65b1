package com.obraren.callshow.base.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obraren.callshow.dialog.DialogCallback;
import com.obraren.callshow.dialog.ResultCallback;

/**
 * Dialog fragment whose content is getLayoutId. Views registered with registerClick report their
 * id to onViewClick, onViewClicked and onButtonClick.
 * Window settings (size, gravity, dim, background) are kept and applied when the window shows.
 */
public abstract class BaseDialog extends DialogFragment {

    public interface CloseDialogListener {
        void onClose();
    }

    public DialogCallback callback;
    public ResultCallback resultCallback;
    public CloseDialogListener closeDialogListener;

    private FragmentActivity hostActivity;
    private View containerView;
    // Set when a caller built the view through getContainerView and ran initView itself.
    private boolean initByCaller = false;
    private int dialogStyle = -1;
    private float dimAmount = -1f;
    private int gravity = Gravity.CENTER;
    private int offsetX = 0;
    private int offsetY = 0;
    private float widthRatio = 0f;
    private int width = 0;
    private int height = 0;
    private Integer backgroundColor = null;

    public BaseDialog() {
    }

    public BaseDialog(FragmentActivity activity) {
        this.hostActivity = activity;
    }

    public abstract int getLayoutId();

    public void initView(View contentView) {
    }

    public void initViews(View contentView) {
    }

    public void onViewCreated(View contentView) {
    }

    public void onViewClick(int viewId) {
    }

    public void onViewClicked(int viewId) {
    }

    public void onButtonClick(int viewId) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (containerView == null) {
            containerView = inflater.inflate(getLayoutId(), container, false);
        } else if (containerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) containerView.getParent()).removeView(containerView);
        }
        if (!initByCaller) {
            initView(containerView);
            initViews(containerView);
            onViewCreated(containerView);
        }
        return containerView;
    }

    /**
     * Shows the dialog at once and returns its content view, for callers that build the content
     * themselves with initView(getContainerView()).
     */
    public View getContainerView() {
        if (containerView == null) {
            containerView = LayoutInflater.from(hostActivity != null ? hostActivity : requireContext())
                    .inflate(getLayoutId(), null, false);
        }
        if (!isAdded() && getHostFragmentManager() != null) {
            initByCaller = true;
            showNow(getHostFragmentManager(), getDialogTag());
        }
        return containerView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return containerView == null ? null : (T) containerView.findViewById(id);
    }

    protected void registerClick(int viewId) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(v -> {
                onViewClick(v.getId());
                onViewClicked(v.getId());
                onButtonClick(v.getId());
            });
        }
    }

    public String getDialogTag() {
        return getClass().getSimpleName();
    }

    public FragmentManager getHostFragmentManager() {
        FragmentActivity activity = hostActivity != null ? hostActivity : getActivity();
        return activity == null ? null : activity.getSupportFragmentManager();
    }

    public void showDialog(String tag) {
        FragmentManager manager = getHostFragmentManager();
        if (manager != null && !isAdded() && !manager.isStateSaved()) {
            show(manager, tag);
        }
    }

    public void showDialog(FragmentManager manager) {
        if (manager != null && !isAdded() && !manager.isStateSaved()) {
            show(manager, getDialogTag());
        }
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setCloseDialogListener(CloseDialogListener closeDialogListener) {
        this.closeDialogListener = closeDialogListener;
    }

    /**
     * 0 gives a plain window without title and with a transparent background.
     */
    public void setDialogStyle(int style) {
        this.dialogStyle = style;
        applyWindow();
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        applyWindow();
    }

    public void setGravity(int gravity) {
        setGravity(gravity, 0, 0);
    }

    public void setGravity(int gravity, int x, int y) {
        this.gravity = gravity;
        this.offsetX = x;
        this.offsetY = y;
        applyWindow();
    }

    public void setWidthRatio(float ratio) {
        this.widthRatio = ratio;
        applyWindow();
    }

    public void setWindowSize(int width, int height) {
        this.width = width;
        this.height = height;
        applyWindow();
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        applyWindow();
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindow();
    }

    private void applyWindow() {
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        if (backgroundColor != null) {
            window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        } else if (dialogStyle == 0) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        if (dimAmount >= 0) {
            lp.dimAmount = dimAmount;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        lp.gravity = gravity;
        lp.x = offsetX;
        lp.y = offsetY;
        if (widthRatio > 0) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            lp.width = (int) (dm.widthPixels * widthRatio);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (width != 0) {
            lp.width = width;
            lp.height = height;
        }
        window.setAttributes(lp);
    }
}
