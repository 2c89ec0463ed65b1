/*
 * Builds a settings row from an inflated layout holding a title, a description, a content text, an
 * icon, a right arrow and a toggle switch. All three constructors lead to initAttributes, which
 * inflates the child layout, stores its views in the public fields and applies each XML attribute
 * that was set. Text colors and sizes chosen there are kept in fields, so setEnabled can switch
 * between them and the disabled color. The setters later change or reveal the same child views. A
 * click on the row flips the switch before the caller's listener runs.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.view.Switch;

import unnamed.NavigationBarUtils;

/**
 * 设置项目View
 *
 */
public class SettingItemSwitchView extends RelativeLayout {

    public TextView titleView;
    public TextView desView;
    public TextView contentView;
    public ImageView iconView;
    public ImageView rightArrowView;
    public Switch switchBtn;

    /**
     * Defaults used when the matching XML attribute is absent; the attribute cases overwrite them,
     * and setEnabled(true) restores the title and content colors from them.
     */
    public int titleColor = Color.parseColor("#ffffff");
    /**
     * Sizes are kept in sp, because TextView.setTextSize(float) reads its argument as sp.
     */
    public int titleTextSize = 14;
    public int desColor = Color.parseColor("#909090");
    public int desTextSize = 13;
    public int contentColor = Color.parseColor("#00acff");
    /**
     * Applied to the title and content only while the view is disabled; desView keeps its own
     * color.
     */
    public int disabledColor = Color.parseColor("#909090");
    public int contentTextSize = 14;

    public SettingItemSwitchView(Context context) {
        this(context, null);
    }

    public SettingItemSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors pass null attrs and style 0 to this one, so initAttributes runs
     * once for each instance.
     */
    public SettingItemSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Must run before any setter or getter, since those use the child views assigned here; if
     * obtainStyledAttributes returns null, nothing is inflated and those fields stay null.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.SettingItemSwitchView);
        if (type == null) {
            return;
        }
        // The layout is inflated with no parent, so its root layout params are dropped; addView
        // supplies match_parent for both dimensions instead.
        View view = LayoutInflater.from(context).inflate(R.layout.setting_item_switch_view, null);
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleView = view.findViewById(R.id.tv_coin_tip);
        desView = view.findViewById(R.id.tv_des);
        contentView = view.findViewById(R.id.tv_content);
        iconView = view.findViewById(R.id.iv_icon);
        rightArrowView = view.findViewById(R.id.iv_right_arrow);
        switchBtn = view.findViewById(R.id.switch_btn);
        // The switch gets four colors; only the second one varies, chosen by the application-wide
        // isStoreCheckHide() flag.
        switchBtn.setColors(Color.parseColor("#7A697E"),
                Color.parseColor(CallShowApplication.getCallShowApplication().isStoreCheckHide() ? "#29D162" : "#91309E"),
                Color.parseColor("#ffffff"),
                Color.parseColor("#ffffff"));

        // case values are the attribute indexes of R.styleable.SettingItemSwitchView
        for (int i = 0; i < type.getIndexCount(); i++) {
            // getIndex yields only attributes that were actually set, so absent attributes leave
            // both the layout's defaults and the field defaults untouched.
            int attr = type.getIndex(i);
            switch (attr) {
                // Text attributes reveal their view only when non-empty; an empty string keeps the
                // view's visibility from the layout.
                case 9:
                    String title = type.getString(attr);
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                        titleView.setVisibility(VISIBLE);
                    }
                    break;
                case 13:
                    // The dimension is read as pixels and converted back to sp before
                    // setTextSize(float); -1 is the fallback that skips the update.
                    int titleSize = type.getDimensionPixelSize(attr, -1);
                    if (titleSize != -1) {
                        titleTextSize = NavigationBarUtils.px2sp(context, titleSize);
                        titleView.setTextSize(titleTextSize);
                    }
                    break;
                case 12:
                    // -1 is the sentinel for a missing color, and opaque white is also the int -1,
                    // so a white value here leaves titleColor at its white default.
                    int titleColorAttr = type.getColor(attr, -1);
                    if (titleColorAttr != -1) {
                        titleColor = titleColorAttr;
                        titleView.setTextColor(titleColor);
                    }
                    break;
                case 7:
                    String des = type.getString(attr);
                    if (!TextUtils.isEmpty(des)) {
                        desView.setText(des);
                        desView.setVisibility(VISIBLE);
                    }
                    break;
                case 4:
                    int desSize = type.getDimensionPixelSize(attr, -1);
                    if (desSize != -1) {
                        desTextSize = NavigationBarUtils.px2sp(context, desSize);
                        desView.setTextSize(desTextSize);
                    }
                    break;
                case 3:
                    int desColorAttr = type.getColor(attr, -1);
                    if (desColorAttr != -1) {
                        desColor = desColorAttr;
                        desView.setTextColor(desColor);
                    }
                    break;
                case 8:
                    // The icon is revealed only when a resource id is given.
                    int iconRes = type.getResourceId(attr, -1);
                    if (iconRes != -1) {
                        iconView.setVisibility(VISIBLE);
                        iconView.setImageResource(iconRes);
                    }
                    break;
                case 6:
                    String contentStr = type.getString(attr);
                    if (!TextUtils.isEmpty(contentStr)) {
                        contentView.setText(contentStr);
                        contentView.setVisibility(VISIBLE);
                    }
                    break;
                case 2:
                    int contentSize = type.getDimensionPixelSize(attr, -1);
                    if (contentSize != -1) {
                        contentTextSize = NavigationBarUtils.px2sp(context, contentSize);
                        contentView.setTextSize(contentTextSize);
                    }
                    break;
                case 5:
                    // Only stored here; it takes effect when setEnabled(false) is called.
                    int disabledColorAttr = type.getColor(attr, -1);
                    if (disabledColorAttr != -1) {
                        disabledColor = disabledColorAttr;
                    }
                    break;
                case 1:
                    int contentColorAttr = type.getColor(attr, -1);
                    if (contentColorAttr != -1) {
                        contentColor = contentColorAttr;
                        contentView.setTextColor(contentColor);
                    }
                    break;
                case 11:
                    // A false value hides the switch with GONE, so it takes no space; without the
                    // attribute, the switch keeps the layout's visibility.
                    boolean switchShow = type.getBoolean(attr, false);
                    switchBtn.setVisibility(switchShow ? VISIBLE : GONE);
                    break;
                case 0:
                    boolean switchChecked = type.getBoolean(attr, false);
                    switchBtn.setChecked(switchChecked);
                    break;
                case 10:
                    boolean rightArrowShow = type.getBoolean(attr, false);
                    rightArrowView.setVisibility(rightArrowShow ? VISIBLE : GONE);
                    break;
                default:
                    break;
            }
        }
        // Returns the TypedArray for reuse; this must come after the last read in the loop.
        type.recycle();

    }

    /**
     * Returns the same switch as the field; the click wrapper uses it to reach this row's switch.
     */
    public static Switch getSwitchBtn(SettingItemSwitchView view) {
        return view.switchBtn;
    }

    public void setTitle(CharSequence title) {
        this.titleView.setVisibility(VISIBLE);
        this.titleView.setText(title);
    }

    /**
     * The dot is drawn at the end of the title with 2 dp padding; passing false does not remove a
     * dot set by an earlier call.
     */
    public void setTitleWithRedDot(CharSequence title, boolean showRedDot) {
        this.titleView.setVisibility(VISIBLE);
        this.titleView.setText(title);
        if (showRedDot) {
            Drawable end = getResources().getDrawable(R.drawable.mine_item_red_point);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, end, null);
            titleView.setCompoundDrawablePadding(NavigationBarUtils.dp2px(getContext(), 2));
        }
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setDes(CharSequence des) {
        this.desView.setVisibility(VISIBLE);
        this.desView.setText(des);
    }

    public CharSequence getDes() {
        return desView.getText();
    }

    public void setContent(CharSequence content) {
        this.contentView.setVisibility(VISIBLE);
        this.contentView.setText(content);
    }

    /**
     * Like setContent, but the dot goes at the start of the content text with 4 dp padding; false
     * also leaves an earlier dot in place.
     */
    public void setContentWithRedDot(CharSequence content, boolean redDotShow) {
        this.contentView.setVisibility(VISIBLE);
        this.contentView.setText(content);
        if (redDotShow) {
            Drawable start = getResources().getDrawable(R.drawable.mine_item_red_point);
            contentView.setCompoundDrawablesWithIntrinsicBounds(start, null, null, null);
            contentView.setCompoundDrawablePadding(NavigationBarUtils.dp2px(getContext(), 4));
        }
    }

    public CharSequence getContent() {
        return contentView.getText();
    }

    public void setIcon(int res) {
        this.iconView.setVisibility(VISIBLE);
        this.iconView.setImageResource(res);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The title and content switch between their stored colors and disabledColor; desView and
        // the switch colors are not changed here.
        super.setEnabled(enabled);
        if (enabled) {
            titleView.setTextColor(titleColor);
            contentView.setTextColor(contentColor);
        } else {
            titleView.setTextColor(disabledColor);
            contentView.setTextColor(disabledColor);
        }

    }

    /**
     * Also forces the switch visible, even if an attribute hid it.
     */
    public void setChecked(boolean checked) {
        this.switchBtn.setVisibility(VISIBLE);
        this.switchBtn.setChecked(checked);
    }

    public boolean isSwitchChecked() {
        return this.switchBtn.isChecked();
    }

    /**
     * The given listener is wrapped, so every row click first flips the switch and then calls l;
     * inside l, isSwitchChecked() already returns the new state, and a null l still toggles the
     * switch.
     */
    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Example: the switch is unchecked, so checked is false, the next line sets it to
                // true, and l then sees true.
                boolean checked = getSwitchBtn(SettingItemSwitchView.this).isChecked();
                getSwitchBtn(SettingItemSwitchView.this).setChecked(!checked);

                if (l != null) {
                    l.onClick(v);
                }
                // Reports the click to the analytics auto-track helper after the caller's listener
                // has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
