/*
 * Shows the call show permission repair screen: an expandable list that splits permissions into
 * not enabled and enabled groups, an optional one-key repair panel, and FAQ and setup shortcuts.
 * Tapping a list item stores it in pendingPermission and asks PermissionFixManager to request it.
 * When the user comes back, onResume calls showDialog, which rebuilds the list at once if the
 * permission now reads as granted, or otherwise asks the user whether they enabled it. The static
 * oneKeyMode flag, taken from the "onekey" extra, decides whether the one-key panel and FAQ bubble
 * appear, and the first onResume clears it. A repeating dash animation beside the list is sized to
 * the count of unenabled items.
 */
package com.obraren.callshow.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.test.rommatch.entity.AutoPermission;
import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.bean.PermissionItemInfo;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.OnekeyFixConstraintLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.StatusBarHelper;
import unnamed.CallShowChecker;
import unnamed.NavigationBarUtils;
import unnamed.ActivityLauncher;
import unnamed.PermissionStateManager;
import unnamed.PermissionStateListener;
import unnamed.PermissionChecker;
import unnamed.PrefsHelper;
import unnamed.AnalyticsTracker;
import unnamed.PermissionExpandAdapter;
import unnamed.PermissionFixManager;
import unnamed.DeviceTypeUtils;
import unnamed.CallShowPermission;
import unnamed.CallShowSettings;
import unnamed.DefaultPermissionCallback;
import unnamed.PermissionUtils;

/**
 *修复工具页面
 */
public class FixToolActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.action_bar) public CommonActionBar mActionBar;
    @BindView(R.id.expand_list_view) public ExpandableListView mExpandListView;
    @BindView(R.id.one_key_fix_layout) public View mOneKeyFixView;
    @BindView(R.id.fix_line_dash_iv) public ImageView mLineDashIv;
    @BindView(R.id.one_key_tips_tv) public TextView mOnKeyTipsTv;
    /**
     * Built once by startLineDashAnimation and reused. onPause cancels it, and the next
     * setFixCount call with a positive count starts it again.
     */
    public ValueAnimator lineDashAnimator;
    @BindView(R.id.fix_bottom_view) public ImageView mFixBottomView;
    @BindView(R.id.one_key_fix_tv) public TextView mOnKeyFixTv;
    @BindView(R.id.circle_out) public View mOneKeyBtn;
    @BindView(R.id.view_one_key) public OnekeyFixConstraintLayout mOneKeyView;
    @BindView(R.id.tv_faq_bubble) public TextView mFaqBubble;
    @BindView(R.id.view_all_permissions_allow) public View mAllPermissionsAllowView;
    @BindView(R.id.btn_set_call_show) public TextView mBtnSetCallshow;
    @BindView(R.id.view_fling_up) public TextView mFlyingUpTv;

    public PermissionExpandAdapter adapter;
    /**
     * The item whose request is in flight. A list tap sets it, showDialog reads it on the next
     * onResume, and it is cleared once the user answers. The call screen item (id -1) never sets
     * it, so that item never brings up the dialog.
     */
    public PermissionItemInfo pendingPermission;
    /**
     * Static, so every instance shares it. It is reset to true in init, and onResume and the
     * centre button set it to false.
     */
    public static boolean oneKeyMode;

    @Override
    public int getLayoutId() {
        // When isStoreCheckHide() is true the trial layout is used. The same flag also picks the
        // store icon set and hides the set call show button elsewhere in this class.
        if (!CallShowApplication.getCallShowApplication().isStoreCheckHide()) {
            return R.layout.activity_fix_tool;
        } else {
            return R.layout.activity_fix_tool_trial;
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarHelper.setTransparentStatusBar(this, true);
        List<AutoPermission> permissions = new ArrayList<>(1);
        // The fix manager is started with an empty list and a callback that ignores its argument.
        PermissionFixManager.getInstance().prepare(this, permissions).start(this, new DefaultPermissionCallback(), i -> {
        });
        // Defaults to true, so one-key mode is on unless the intent explicitly passes "onekey" as
        // false.
        oneKeyMode = true;
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("onekey")) {
            oneKeyMode = intent.getBooleanExtra("onekey", true);
        }
        updateViews();
        initBottomTips();
        AnalyticsTracker.trackAppViewScreen("修复工具", "");
    }

    private void updateViews() {
        initActionBar();

        //检查是否支持一键修复
        if (!oneKeyMode || PermissionUtils.isAllGranted() || DeviceTypeUtils.isOneKeyFixUnsupported()) {
            mOneKeyView.setVisibility(View.GONE);
        } else {
            mOneKeyView.setVisibility(View.VISIBLE);
        }

        if (oneKeyMode) {
            mFaqBubble.setVisibility(View.VISIBLE);
        } else {
            mFaqBubble.setVisibility(View.GONE);
        }

        if (PermissionUtils.isAllGranted()) {
            mAllPermissionsAllowView.setVisibility(View.VISIBLE);
        } else {
            mAllPermissionsAllowView.setVisibility(View.GONE);
        }

        if (CallShowApplication.getCallShowApplication().isStoreCheckHide()) {
            // INVISIBLE rather than GONE keeps the button's space in the layout, and removing the
            // listener stops clicks on it.
            if (mBtnSetCallshow.getVisibility() == View.VISIBLE) {
                mBtnSetCallshow.setVisibility(View.INVISIBLE);
            }
            mBtnSetCallshow.setOnClickListener(null);
        } else {
            mBtnSetCallshow.setOnClickListener(this);
        }

        mOneKeyBtn.setOnClickListener(this);
        // Once set, the FAQ bubble follows the panel: it shows while the panel is displayed and
        // hides when it collapses.
        mOneKeyView.setOnDisplayListener(new OnekeyFixConstraintLayout.OnDisplayListener() {
            @Override
            public void onDisplayChanged(boolean display) {
                mFaqBubble.setVisibility(display ? View.VISIBLE : View.GONE);
            }
        });

        mFlyingUpTv.setOnClickListener(this);

        // The adapter starts empty. initData fills it from onResume through showDialog.
        adapter = new PermissionExpandAdapter(this);
        mExpandListView.setAdapter(adapter);

        adapter.setOnPermissionClickListener(new PermissionExpandAdapter.OnPermissionClickListener() {
            @Override
            public void onPermissionClick(PermissionItemInfo permissionItemInfo) {
                AnalyticsTracker.trackRepair(true, false,
                        PermissionFixManager.getPermissionName(permissionItemInfo.getPermissionId()));
                // Id -1 is the call screen replacement item that initData builds itself. It goes
                // to the guide when not granted and to settings when granted, and it leaves
                // pendingPermission null.
                if (permissionItemInfo.getPermissionId() == -1) {
                    pendingPermission = null;
                    if (!CallShowPermission.isGranted(FixToolActivity.this)) {
                        ActivityLauncher.launchCallScreenGuide(FixToolActivity.this);
                    } else {
                        CallShowPermission.openSettings(FixToolActivity.this);
                    }
                } else {
                    pendingPermission = permissionItemInfo;
                    // Request code 1001 brings control back through onActivityResult. The
                    // following onResume then checks the item in showDialog.
                    PermissionFixManager.getInstance().requestPermission(FixToolActivity.this, 1001,
                            pendingPermission.getPermissionId());
                }
            }
        });
        mExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                // Returning true consumes the group click, so the groups expanded in initData
                // cannot be collapsed by tapping their headers.
                return true;
            }
        });
    }

    private void startLineDashAnimation() {
        if (lineDashAnimator == null) {
            // Seven keyframes give six segments over 8000 ms, about 1333 ms each, so the dash
            // fades in and out three times per cycle, and the cycle repeats forever.
            lineDashAnimator = ValueAnimator.ofFloat(0, 1, 0, 1, 0, 1, 0);
            lineDashAnimator.setDuration(8000);
            lineDashAnimator.setRepeatCount(ValueAnimator.INFINITE);
            lineDashAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // These null checks cover callbacks that arrive after the views have been
                    // unbound.
                    if (mLineDashIv != null) {
                        mLineDashIv.setAlpha((Float) animation.getAnimatedValue());
                    }
                }
            });
            lineDashAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (mLineDashIv != null) {
                        mLineDashIv.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // With infinite repeats this only runs when onPause cancels the animator,
                    // which hides the dash until it is restarted.
                    if (mLineDashIv != null) {
                        mLineDashIv.setVisibility(View.GONE);
                    }
                }
            });
        }
        lineDashAnimator.start();
    }

    private PermissionItemInfo createPermissionItem(int permissionId) {
        PermissionItemInfo item = new PermissionItemInfo();
        item.setPermissionId(permissionId);
        // An item counts as granted only when the checker returns state 3 for this id with a
        // second argument of 2. Any other state puts it in the not enabled group.
        item.setGranted(PermissionChecker.getPermissionState(this, permissionId, 2) == 3 ? true : false);
        switch (permissionId) {
            case 1:
                item.setResId(CallShowApplication.getCallShowApplication().isStoreCheckHide() ?
                        R.mipmap.store_ic_permission_floatwindow : R.mipmap.ic_permission_floatwindow);
                item.setName("展示来电视频");
                break;
            case 2:
                item.setResId(CallShowApplication.getCallShowApplication().isStoreCheckHide() ?
                        R.mipmap.store_ic_permission_notify : R.mipmap.ic_permission_notify);
                item.setName("读取来电通知");
                break;
            case 3:
                item.setResId(CallShowApplication.getCallShowApplication().isStoreCheckHide() ?
                        R.mipmap.store_ic_permission_autostart : R.mipmap.ic_permission_autostart);
                item.setName("保持来电秀正常启动");
                break;
            case 31:
                item.setResId(CallShowApplication.getCallShowApplication().isStoreCheckHide() ?
                        R.mipmap.ic_permission_set_ring : R.mipmap.ic_permission_set_ring);
                item.setName("修改手机来电铃声");
                break;
            case 32:
                item.setResId(CallShowApplication.getCallShowApplication().isStoreCheckHide() ?
                        R.mipmap.store_ic_permission_loacksrc : R.mipmap.ic_permission_loacksrc);
                item.setName("锁屏展示来电秀");
                break;
            case 100:
                item.setResId(CallShowApplication.getCallShowApplication().isStoreCheckHide() ?
                        R.mipmap.ic_permission_background_jump : R.mipmap.ic_permission_background_jump);
                item.setName("允许后台弹出界面");
                break;
            // An id outside this switch keeps no icon and no name, but it is still listed under
            // its grant state.
            default:
                break;
        }
        return item;
    }

    /**
     * Rebuilds both list groups from current permission state. It runs from showDialog on every
     * resume and after every dialog answer.
     */
    private void initData() {
        List<String> listDataHeader = new ArrayList<String>();
        List<List<PermissionItemInfo>> listDataChild = new ArrayList<List<PermissionItemInfo>>();
        List<PermissionItemInfo> allow = new ArrayList<PermissionItemInfo>();
        List<PermissionItemInfo> forbidden = new ArrayList<PermissionItemInfo>();
        // Only the map's keys are used. Each grant state is re-read through createPermissionItem,
        // not taken from the map's Boolean value.
        for (Map.Entry<Integer, Boolean> permission : PermissionUtils.getPermissionMap(this).entrySet()) {
            PermissionItemInfo item = createPermissionItem(permission.getKey());
            if (item.isGranted()) {
                allow.add(item);
            } else {
                forbidden.add(item);
            }
        }
        boolean hasWritePerm = PermissionUtils.needCallScreenPermission();
        if (hasWritePerm) {
            PermissionItemInfo writePermInfo = new PermissionItemInfo();
            writePermInfo.setPermissionId(-1);
            writePermInfo.setResId(CallShowApplication.getCallShowApplication().isStoreCheckHide() ?
                    R.mipmap.store_ic_permission_call : R.mipmap.ic_permission_call);
            writePermInfo.setName("替换来电界面");
            if (CallShowPermission.isGranted(this)) {
                writePermInfo.setGranted(true);
                allow.add(writePermInfo);
            } else {
                writePermInfo.setGranted(false);
                forbidden.add(writePermInfo);
                // Size 1 right after this add means the call screen item is the only thing left to
                // fix. For example, with four map permissions all granted, one-key repair is
                // hidden.
                if (forbidden.size() == 1) {
                    //只有一项修复权限，则不需要一键修复了
                    mOneKeyView.setVisibility(View.GONE);
                }
            }
        }
        // The not enabled group is always added first, and empty groups are skipped, so the
        // adapter holds zero, one or two groups.
        if (!forbidden.isEmpty()) {
            listDataHeader.add("未开启");
            listDataChild.add(forbidden);
        }
        if (!allow.isEmpty()) {
            listDataHeader.add("已开启");
            listDataChild.add(allow);
        }
        adapter.setData(listDataHeader, listDataChild);
        // The adapter is set again after setData so the list redraws with the new groups before
        // they are expanded.
        mExpandListView.setAdapter(adapter);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            mExpandListView.expandGroup(i);
        }
        // The 500 ms delay lets the expanded list lay out before the dash is sized. forbidden is
        // captured, so the count matches this rebuild.
        mExpandListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setFixCount(forbidden.size());
            }
        }, 500);
    }

    private void setFixCount(int fixCount) {
        // The posted runnable may run after the views are unbound, so a null view ends the call.
        if (mLineDashIv == null) {
            return;
        }
        if (fixCount > 0) {
            ViewGroup.LayoutParams params = mLineDashIv.getLayoutParams();
            // Each unenabled row counts as 60 dp plus one group header. For example, with 3 items
            // the height is dp2px(60) * 3 plus getHeaderHeight().
            params.height = NavigationBarUtils.dp2px(FixToolActivity.this, 60) * fixCount + adapter.getHeaderHeight();
            mLineDashIv.requestLayout();
            startLineDashAnimation();
        } else {
            mLineDashIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionFixManager.setNeedRecheck(true);
        PermissionFixManager.getInstance().reloadPermissions();
        PermissionStateManager.getInstance().setListener((PermissionStateListener) null);
        //刷新
        PermissionStateManager.getInstance().refresh();
        PermissionStateManager.getInstance().sync();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Records the back press and then calls finish().
        reportBackAndFinish();
    }

    private void reportBackAndFinish() {
        //统计返回
        AnalyticsTracker.trackClick("修复工具", "返回", "");
        finish();
    }

    private void initActionBar() {
        mActionBar.setTitle("修复工具");
        BarUtils.setStatusBarLightMode(getActivity(), true);
        mActionBar.setActionBg(CallShowApplication.getCallShowApplication().isStoreCheckHide()
                ? R.mipmap.store_ic_setting_faq : R.mipmap.ic_setting_faq);
        // Both action bar buttons go to onClick, which tells them apart by the ids iv_back and
        // btn_action_right.
        mActionBar.setBackButtonOnClickListener(this);
        mActionBar.setActionButtonOnClickListener(this);
    }

    private void initBottomTips() {
        mFixBottomView.setOnClickListener(this);
        SpannableStringBuilder builder = new SpannableStringBuilder("为您自动解决99%权限问题");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#EE4365"));
        // Characters 6 to 8 of the tip are "99%", so only that figure is drawn in the accent
        // colour.
        builder.setSpan(colorSpan, 6, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mOnKeyTipsTv.setText(builder);
        mOnKeyFixTv.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the same visibility rule as updateViews, so the panel hides as soon as everything
        // is granted on return.
        if (DeviceTypeUtils.isOneKeyFixUnsupported() || PermissionUtils.isAllGranted()) {
            mOneKeyView.setVisibility(View.GONE);
        } else {
            if (oneKeyMode) {
                mOneKeyView.setVisibility(View.VISIBLE);
            } else {
                mOneKeyView.setVisibility(View.GONE);
            }
        }

        //避免重复展开
        oneKeyMode = false;

        if (PermissionUtils.isAllGranted()) {
            mAllPermissionsAllowView.setVisibility(View.VISIBLE);
        } else {
            mAllPermissionsAllowView.setVisibility(View.GONE);
        }

        //刷新
        PermissionStateManager.getInstance().refresh();
        CallShowChecker.check();

        //展示上次Pending弹窗
        showDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lineDashAnimator != null) {
            // Cancelling stops the infinite animation while the screen is hidden and also hides
            // the dash through onAnimationEnd.
            lineDashAnimator.cancel();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.one_key_fix_tv://动画中的点击
                PermissionStateManager.getInstance().refresh();
                // Request code 100 returns through onActivityResult like the single item requests,
                // but it never sets pendingPermission.
                PermissionFixManager.getInstance().requestAll(this, 100);
                break;
            case R.id.circle_out://中间一键修复按钮的点击
                // Tapping the centre button also turns one-key mode off for this and later
                // instances.
                oneKeyMode = false;
                PermissionStateManager.getInstance().refresh();
                PermissionFixManager.getInstance().requestAll(this, 100);
                break;
            case R.id.iv_back://返回
                reportBackAndFinish();
                break;
            case R.id.btn_action_right://faq
                //统计
                AnalyticsTracker.trackClick("修复工具", "常见问题", "");
                ActivityLauncher.launchFaq(this);
                mFaqBubble.setVisibility(View.GONE);
                // Only the action bar FAQ entry clears the bubble and saves the flag. The bottom
                // FAQ view below opens the same page but leaves both as they are.
                CallShowSettings.setFixtoolFaqGuide(false);
                break;
            case R.id.fix_bottom_view:
                //统计
                AnalyticsTracker.trackClick("修复工具", "常见问题", "");
                ActivityLauncher.launchFaq(this);
                break;
            case R.id.btn_set_call_show:
                AnalyticsTracker.trackClick("修复工具", "去设置来电秀", "");
                ActivityLauncher.launch(7, this);
                break;
            case R.id.view_fling_up:
                //手动展开一键修复控件
                mOneKeyView.expand();
                break;
            default:
                break;
        }
        // Every click is reported here after its case is handled, including clicks on ids that
        // match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void showDialog() {
        // With nothing pending, or with the pending id now at state 3, the list is rebuilt with no
        // prompt. pendingPermission is not cleared on this path.
        if (pendingPermission == null
                || PermissionChecker.getPermissionState(this, pendingPermission.getPermissionId(), 2) == 3) {
            initData();
            if (pendingPermission != null) {
                AnalyticsTracker.trackRepair(false, true,
                        PermissionFixManager.getPermissionName(pendingPermission.getPermissionId()));
            }
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The question names the permission through PermissionFixManager.getPermissionName for the
        // pending id.
        builder.setMessage("是否已开启【" + PermissionFixManager.getPermissionName(pendingPermission.getPermissionId()) + "】权限？");
        builder.setPositiveButton("已经开启", (dialog, which) -> {
            // pendingPermission can already be null here, for example when an earlier resume
            // showed a second copy of this dialog and that copy was answered first.
            if (pendingPermission == null) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                return;
            }
            // A confirmed answer is saved as a preference flag for ids 1, 3, 31, 32 and 100. Id 2
            // is reported and cleared but not saved.
            if (pendingPermission.getPermissionId() == 1) {
                PrefsHelper.getInstance(this).putBoolean("float_window_permission", true);
            } else if(pendingPermission.getPermissionId() == 3) {
                PrefsHelper.getInstance(this).putBoolean("cm_permission_auto_start", true);
            } else if(pendingPermission.getPermissionId() == 31) {
                PrefsHelper.getInstance(this).putBoolean("write_system_setting", true);
            } else if(pendingPermission.getPermissionId() == 32) {
                PrefsHelper.getInstance(this).putBoolean("screen_lock_display", true);
            } else if(pendingPermission.getPermissionId() == 100) {
                PrefsHelper.getInstance(this).putBoolean("start_bg_activity", true);
            }
            // The second flag is true on the granted and confirmed paths and false on the not
            // enabled path below.
            AnalyticsTracker.trackRepair(false, true,
                    PermissionFixManager.getPermissionName(pendingPermission.getPermissionId()));
            pendingPermission = null;
            initData();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        builder.setNegativeButton("未开启", (dialog, which) -> {
            if (pendingPermission == null) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                return;
            }
            // A "not enabled" answer still clears the pending item and rebuilds the list, so the
            // item stays in the not enabled group with no retry prompt.
            AnalyticsTracker.trackRepair(false, false,
                    PermissionFixManager.getPermissionName(pendingPermission.getPermissionId()));
            pendingPermission = null;
            initData();
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        builder.show();
    }
}
