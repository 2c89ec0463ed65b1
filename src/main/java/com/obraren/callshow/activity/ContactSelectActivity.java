/*
 * Lets the user tick contacts in an indexed list, then either applies a call-show theme to them
 * directly or returns them to the caller. A launch through start carries a theme and the ring
 * flag; the two startForResult variants carry only the flag, and this decides which path confirm
 * takes. selectedContacts is updated from adapter callbacks and drives the confirm button's label
 * and enabled state. Applying a theme reports the outcome through an EventBus message, while the
 * result path hands the chosen contacts back in the result intent.
 */
package com.obraren.callshow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.ContactAdapter;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.ContactInfo;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.ContactItemDecoration;
import com.obraren.callshow.view.IndexBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.CallEventMessage;
import unnamed.CallShowPermission;
import unnamed.Event;
import org.greenrobot.eventbus.EventBus;
import unnamed.PathUtil;
import unnamed.StatusBarHelper;

/**
 * 选择联系人
 */
public class ContactSelectActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_CODE = 64;

    @BindView(R.id.action_bar)
    public CommonActionBar mActionBar;
    @BindView(R.id.rcy_contact)
    public RecyclerView mRcyContact;
    @BindView(R.id.index_bar)
    public IndexBar mIndexBar;
    @BindView(R.id.index_bar_toast)
    public TextView mIndexBarToast;
    @BindView(R.id.btn_sure)
    public TextView mBtnSure;

    public ContactAdapter adapter;
    public List<ContactInfo> contacts;
    public ArrayList<ContactInfo> selectedContacts = new ArrayList<>();
    /**
     * Null unless the launch bundle carried a theme; confirmSelection branches on it.
     */
    public ThemeData theme;
    public boolean ring;

    public static void start(Context context, ThemeData theme, boolean ring) {
        Intent intent = new Intent(context, ContactSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("theme", theme);
        bundle.putBoolean("ring", ring);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Callers get RESULT_OK with "ring" and "contacts" extras when the user confirms. No theme is
     * put in the bundle, so confirming from this launch always takes the result path.
     */
    public static void startForResult(Activity activity, boolean ring, int requestCode) {
        Intent intent = new Intent(activity, ContactSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("ring", ring);
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResultFromFragment(Fragment fragment, boolean ring, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ContactSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("ring", ring);
        intent.putExtra("bundle", bundle);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_select;
    }

    @Override
    public void initialize(Bundle savedInstanceState) {
        StatusBarHelper.setTransparentStatusBar(this, false);
        initView();
        // Arguments only need to be in place before confirmSelection reads them; the views built
        // above do not depend on them.
        readArguments();
        initData();
    }

    private void readArguments() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                // theme stays null when the bundle has no theme, and getBoolean gives false when
                // there is no "ring" entry.
                if (bundle.getParcelable("theme") != null) {
                    theme = bundle.getParcelable("theme");
                }
                ring = bundle.getBoolean("ring");
            }
        }
    }

    private void initView() {
        initActionBar();
        mBtnSure.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRcyContact.setLayoutManager(layoutManager);
        adapter = ContactAdapter.create(contacts, 0, this);
        mRcyContact.setAdapter(adapter);
        mIndexBar.setLayoutManager(layoutManager);
        mIndexBar.setToastView(mIndexBarToast);
        adapter.setListener(new ContactAdapter.OnContactClickListener() {
            @Override
            public void onItemClick(int position, ContactInfo info) {
                // The listener reads the contact's select flag as it stands when called. A set
                // flag adds the contact, and a cleared flag removes it if it is present.
                if (info.isSelect()) {
                    selectedContacts.add(info);
                    AnalyticsTracker.trackClick("选择联系人页", "选中联系人", "");
                } else {
                    if (selectedContacts.contains(info)) {
                        selectedContacts.remove(info);
                    }
                }
                // The button follows the count. With none selected the label is plain and the
                // button is disabled; with three selected it reads "确认选择 3" and is enabled.
                if (selectedContacts.isEmpty()) {
                    mBtnSure.setText("确认选择");
                    mBtnSure.setEnabled(false);
                } else {
                    mBtnSure.setText("确认选择 " + selectedContacts.size());
                    mBtnSure.setEnabled(true);
                }
            }
        });
    }

    private void initData() {
        // Contacts are loaded after the adapter was created in initView, so here they are passed
        // to the adapter, the index bar and a new item decoration.
        contacts = CallShowPermission.loadContacts(this);
        adapter.b(contacts);
        mIndexBar.setDataSource(contacts);
        mRcyContact.addItemDecoration(new ContactItemDecoration(this, contacts));
    }

    private void initActionBar() {
        mActionBar.setTitle("选择联系人");
        mActionBar.setBackButtonOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                AnalyticsTracker.trackClick("选择联系人页", "确认选择", "" + selectedContacts.size());
                confirmSelection();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void confirmSelection() {
        showLoading();
        if (theme != null) {
            // The callback hides the loading indicator, posts a message with what 16 and data
            // "true" or "false" from the success flag, then finishes. Nothing is returned to a
            // caller on this path.
            PathUtil.setThemeForContacts(ContactSelectActivity.this, theme, ring, selectedContacts, success -> {
                hideLoading();
                Event<String> message = new CallEventMessage();
                message.setWhat(16);
                message.setData(success ? "true" : "false");
                EventBus.getDefault().post(message);
                finish();
            });
        } else {
            // The selection goes back as a parcelable list under "contacts", together with the
            // ring flag read at launch.
            Intent data = new Intent();
            data.putExtra("ring", ring);
            data.putParcelableArrayListExtra("contacts", selectedContacts);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This covers the result path in confirmSelection, which finishes without calling
        // hideLoading itself.
        hideLoading();
    }
}
