/*
 * A shared full-screen popup that shows a blurred copy of the current wallpaper and offers to open
 * the live-wallpaper settings. obtain hands out one static instance, created on first use with the
 * given activity, and only once the static wallpaperGranted flag is true. The permission callback
 * sets that flag and, on denial, writes the settings flags that stop the popup from being offered.
 * show records the entry point, writes those same flags, displays the window and applies the
 * blurred background loaded on a worker thread. Clicks are reported to analytics before the popup
 * closes or opens settings.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.beauty.callshow.R;
import com.blankj.utilcode.util.ImageUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.callshow.base.CallShowApplication;

public class PowerSaveWallpaperPopup extends BasePopup {
	public Drawable blurredWallpaper;
	/**
	 * Static, so a grant seen for one activity carries over to every later obtain call.
	 */
	public static boolean wallpaperGranted;
	public Context context;
	public int entryPoint;

	public final ViewGroup backgroundView;

	public static PowerSaveWallpaperPopup instance;

	public static PowerSaveWallpaperPopup obtain(AppCompatActivity activity) {
		// Returns null for a finishing or destroyed activity, or when permission has not been
		// granted yet.
		if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
			return null;
		}
		AppInitializer.requestPermissionGroup(Manifest.permission_group.PHONE, activity, new AppInitializer.SimpleCallback() {

			@Override
			public void onDenied() {
				setWallpaperGranted(false);
				CallShowSettings.putBoolean("isShowSetWallpaperWindow", false);
				CallShowSettings.putBoolean("showedPowerLiveWindow", true);
			}

			@Override
			public void onGranted() {
				setWallpaperGranted(true);
			}
		});
		// Reads whatever wallpaperGranted holds at this point; only the callback above changes it.
		// A request still waiting for the user's answer returns null and leaves the popup to a
		// later call.
		if (!wallpaperGranted) {
			return null;
		}
		// Created once; later calls return it unchanged, even for another activity, and that
		// activity is not attached.
		if (instance == null) {
			instance = new PowerSaveWallpaperPopup(activity);
			instance.attachActivity(activity);
			instance.setAnimationStyle(R.style.pop_win);
			instance.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		return instance;
	}

	public PowerSaveWallpaperPopup(Context context) {
		super(context);
		this.context = context;
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_power_save_wallpaper, null);
		ImageView ivClose = contentView.findViewById(R.id.btn_close);
		int statusBarHeight = StatusBarHelper.getStatusBarHeight(context.getResources());
		backgroundView = contentView.findViewById(R.id.powersave_wallpaper_bg);
		// Starts the blur in the background; the result is applied only later, in show.
		loadWallpaperBlur();
		ivClose.setOnClickListener(v -> {
			AnalyticsTracker.trackDialogClick("省电弹窗", entryPoint, "关闭");
			dismissPopup();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});
		contentView.setOnClickListener(view -> {
			AnalyticsTracker.trackDialogClick("省电弹窗", entryPoint, "开启壁纸");
			openWallpaperSettings();
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		});
		setContentView(contentView);
		// Turning clipping off lets the window reach beyond the screen area, here to the screen
		// height plus the status bar height.
		setClippingEnabled(false);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		int height = NavigationBarUtils.getScreenHeight(context);
		setHeight(height + statusBarHeight);
	}

	public static boolean setWallpaperGranted(boolean granted) {
		return wallpaperGranted = granted;
	}

	// 静态访问方法
	public static Context getPopupContext(PowerSaveWallpaperPopup popup) {
		return popup.context;
	}

	public static int getEntryPoint(PowerSaveWallpaperPopup popup) {
		return popup.entryPoint;
	}

	public static Drawable setBlurredWallpaper(PowerSaveWallpaperPopup popup, Drawable drawable) {
		popup.blurredWallpaper = drawable;
		return drawable;
	}

	/**
	 * All three must hold: the show flag is set, the user-wallpaper flag is set, and no live
	 * wallpaper is running. show clears the first flag, so this turns false after one display.
	 */
	public static boolean canShowWallpaperPopup() {
		return CallShowSettings.getBoolean("isShowSetWallpaperWindow", false) &&
				CallShowSettings.getBoolean("setUserWallpaper") &&
				!CallShowApplication.getCallShowApplication().isRunningWallpaper();
	}

	public static boolean isPopupShowing() {
		return instance != null && instance.isShowing();
	}

	private void openWallpaperSettings() {
		CallShowApplication.getCallShowApplication().setmCanShowStart(false);
		// The stored context is cast to Activity, so it must be one; 1002 is the request code for
		// the result.
		LiveWallpaperUtils.startLiveWallpaperSetting((Activity) context, 1002);
		MainThreadHandler.postDelayed(() -> {
			dismissPopup();
			ToastHelper.show("请点击下方【应用】按钮", Toast.LENGTH_SHORT);
		}, 1500);

	}

	private void applyBlurredBackground() {
		backgroundView.setBackground(blurredWallpaper);
	}

	public void loadWallpaperBlur() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
				// Runs off the main thread with a blur radius of 25. applyBlurredBackground reads
				// this field and sets a null background if the blur has not finished by then.
				blurredWallpaper = ImageUtils.bitmap2Drawable(ImageUtils.stackBlur(ImageUtils.drawable2Bitmap(wallpaperManager.getDrawable()), 25));
			}
		}).start();
	}

	public PowerSaveWallpaperPopup show(Context context, View contentView, int oldEntryPoint) {
		this.entryPoint = oldEntryPoint;
		this.context = context;
		CallShowSettings.putBoolean("isShowSetWallpaperWindow", false);
		CallShowSettings.putBoolean("showedPowerLiveWindow", true);
		showAtLocation(contentView, Gravity.CENTER, 0, 0);
		applyBlurredBackground();
		AnalyticsTracker.trackBuyProductDialog("省电弹窗", oldEntryPoint);
		// Returns the static instance kept by obtain, not this.
		return instance;
	}
}
