/*
 * Shows an incoming-call panel inflated into this frame, with the caller's number, contact name
 * and region over either a playing video or a still image. Callers set `type` and the source
 * before the view is attached, because `onAttachedToWindow` reads `type` to choose the mode and,
 * for video, creates the player. The surface callbacks then reset, bind and prepare that player
 * whenever the surface changes, and release it when the surface is destroyed. Detaching only
 * pauses playback. `setPhoneNumber` fills the number at once, the region through a
 * `queryPhoneNumberInfo` callback and the name from a scan of the contacts table.
 */
package com.obraren.callshow.call;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obraren.callshow.R;
import com.obraren.callshow.bean.PhoneNumberInfo;
import com.obraren.callshow.media.CallSurfaceView;

import unnamed.AnalyticsTracker;
import unnamed.CacheManager;
import unnamed.CallShowPermission;
import unnamed.ImageOptions;
import unnamed.LogUtil;
import unnamed.PlayerFactory;
import unnamed.VideoPlayer;

/**
 * Vivo来电展示
 */
public class VivoCallView extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * Log tag used by every lifecycle and surface callback below.
     */
    public static final String TAG = VivoCallView.class.getSimpleName();

    /**
     * 视频类型
     */
    public static final int TYPE_VIDEO = 0;
    /**
     * 图片类型
     */
    public static final int TYPE_IMAGE = 1;

    /**
     * 以下是vivo来电面板的组件
     */
    public ImageView wallpaperView;

    public TextView nameView;

    public TextView phoneView;

    public TextView areaView;

    /**
     * This view is registered as the holder's callback, so the surface events drive playback, and
     * the player's size listener resizes it.
     */
    public CallSurfaceView surfaceView;

    public TranslateAnimation slideAnimation;

    /**
     * Null until `onAttachedToWindow` runs in video mode, which is why pause, release and prepare
     * check for null first.
     */
    public VideoPlayer videoPlayer;

    public AudioManager audioManager;

    /**
     * Read at attach time and in the surface callbacks, so `setType` must be called before the
     * view is attached; any value other than `TYPE_VIDEO` takes the image branch.
     */
    public int type = TYPE_VIDEO;

    /**
     * In video mode this is the player's data source; in image mode it is the wallpaper URL, and
     * null or empty falls back to the default background drawable.
     */
    public String videoSource;

    public ObjectAnimator animator;

    /**
     * Every constructor calls `initViews`, so the child views exist as soon as the object is
     * built.
     */
    public VivoCallView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public VivoCallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VivoCallView(@NonNull Context context, @Nullable AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The layout is inflated without a parent and then added, so the `findViewById` calls
        // below search this frame's own children.
        View callView = LayoutInflater.from(getContext()).inflate(R.layout.vivo_call_view, null);
        addView(callView);
        surfaceView = (CallSurfaceView) findViewById(R.id.surface_view);
        // Without this registration, `surfaceChanged` would never bind the player to the display.
        surfaceView.getHolder().addCallback(this);
        wallpaperView = (ImageView) findViewById(R.id.iv_wallpaper);
        nameView = (TextView) findViewById(R.id.tv_contact_name);
        phoneView = (TextView) findViewById(R.id.tv_phone_number);
        areaView = (TextView) findViewById(R.id.tv_phone_area);
    }

    private void initPlayer() {
        // The player is only created here; preparing waits for `surfaceChanged`, which supplies
        // the holder.
        videoPlayer = PlayerFactory.createPlayer(8, getContext());
        // 默认不可静音
        videoPlayer.setVolume(1.0f, 1.0f);
        videoPlayer.setVideoSizeListener(new VideoPlayer.VideoSizeListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                // Forwards the decoded video dimensions so the surface view can size itself to the
                // video.
                getSurfaceView(VivoCallView.this).setVideoSize(width, height);
            }
        });
    }

    public void pausePlayer() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    public void releasePlayer() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.log(TAG, "onAttachedToWindow");

        // The mode is fixed each time the view is attached, based on the current `type`.
        if (type == TYPE_VIDEO) {
            surfaceView.setVisibility(VISIBLE);
            initPlayer();
        } else {
            wallpaperView.setVisibility(VISIBLE);
            ImageOptions options;
            // For example, a null source loads `call_show_bg_default` instead of a URL.
            if (!TextUtils.isEmpty(videoSource)) {
                options = new ImageOptions.ImageOptionsBuilder().url(videoSource).build();
            } else {
                options = new ImageOptions.ImageOptionsBuilder()
                        .imageRes(R.drawable.call_show_bg_default).build();
            }
            CacheManager.getInstance().getImageLoader()
                .loadImage(wallpaperView, options, getContext().getApplicationContext());
        }
        // The screen view is tracked on every attach, in both modes.
        AnalyticsTracker.trackAppViewScreen("来电显示页", "");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.log(TAG, "onDetachedFromWindow");
        // This only pauses; the player is released in `surfaceDestroyed`.
        pausePlayer();
    }

    public void setPhoneNumber(String phoneNumber) {
        phoneView.setText(phoneNumber);
        // The region view changes only when the province or the city is non-empty; the label is
        // "province city", so one empty part leaves a stray space.
        CallShowPermission.queryPhoneNumberInfo(getContext(), phoneNumber, (PhoneNumberInfo phoneNumberInfo) -> {
            if (!TextUtils.isEmpty(phoneNumberInfo.getProvince())
                || !TextUtils.isEmpty(phoneNumberInfo.getCity())) {
                areaView.setVisibility(VISIBLE);
                areaView.setText(
                    phoneNumberInfo.getProvince() + " " + phoneNumberInfo
                        .getCity());
            }
        });

        // No selection is passed, so every phone row is read and matched in Java below.
        Cursor cursor = getContext().getContentResolver()
            .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        // This label stays when the cursor is null or no row matches.
        String name = "未知来电";
        while (cursor != null && cursor.moveToNext()) {
            String number = cursor.getString(cursor.getColumnIndex(
                ContactsContract.CommonDataKinds.Phone.NUMBER));
            // Spaces are stripped only from the stored number before an exact compare: "123 456"
            // matches an incoming "123456", but other formatting such as dashes does not.
            if (!TextUtils.isEmpty(number) && TextUtils
                .equals(phoneNumber, number.replace(" ", ""))) {
                name = cursor.getString(cursor.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                // The first matching row wins.
                break;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        nameView.setText(name);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoSource(String source) {
        videoSource = source;
    }

    /**
     * Static accessor used by the player's size listener to reach this view's surface.
     */
    public static CallSurfaceView getSurfaceView(VivoCallView view) {
        return view.surfaceView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.log(TAG, "surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.log(TAG, "surfaceChanged");
        // Each surface change resets the player, binds the new holder and prepares `videoSource`
        // again.
        if (type == TYPE_VIDEO) {
            videoPlayer.reset();
            videoPlayer.setDisplay(holder);
            prepareVideo();
        }
    }

    /**
     * Sets `videoSource` on the player and prepares it; it does nothing before `initPlayer` has
     * run.
     */
    public void prepareVideo() {
        if (videoPlayer != null) {
            videoPlayer.setDataSource(videoSource);
            videoPlayer.prepare();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.log(TAG, "surfaceDestroyed");
        // The player is released but the field keeps its reference.
        if (type == TYPE_VIDEO) {
            releasePlayer();
        }
    }
}
