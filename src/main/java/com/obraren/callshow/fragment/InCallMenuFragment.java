/*
 * Shows the in-call menu as a three-column grid of six options and turns taps into call actions.
 * initData builds the adapter and its items with ids 0 to 5, then a click listener switches on the
 * item id. Mute, speaker and hold read a boolean from the tapped view's tag and hand it to the
 * call manager on Android M and above, while the keypad item posts event 5 on the default
 * EventBus.
 */
package com.obraren.callshow.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obraren.callshow.R;
import com.obraren.callshow.adapter.InCallMenuAdapter;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.bean.InCallMenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallEventMessage;
import unnamed.CallManager;
import org.greenrobot.eventbus.EventBus;

/**
 * 描述：来电、通话中，底部菜单，6个类型的选项
 */
public class InCallMenuFragment extends BaseFragment {

    @BindView(R.id.incallMenuRv)
    public RecyclerView mRecyclerView;

    public InCallMenuAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_incall_menu;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        adapter = new InCallMenuAdapter(getActivity());
        // Three columns lay the six items out as two rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView.setAdapter(adapter);
        // The ids given here must match the case labels below and the keys from adapter.getTagKey,
        // because the action is chosen by id, not by list position.
        List<InCallMenuBean> beans = new ArrayList<>();
        InCallMenuBean bean = new InCallMenuBean(0, R.mipmap.ic_incall_silence_close, "静音", "");
        beans.add(bean);
        bean = new InCallMenuBean(1, R.mipmap.ic_incall_keybord, "拨号键盘", "");
        beans.add(bean);
        bean = new InCallMenuBean(2, R.mipmap.ic_incall_voice_close, "免提", "");
        beans.add(bean);
        bean = new InCallMenuBean(3, R.mipmap.ic_incall_add, "添加通话", "");//增加通话
        beans.add(bean);
        bean = new InCallMenuBean(4, R.mipmap.ic_incall_hold, "保持", "");//保持
        beans.add(bean);
        bean = new InCallMenuBean(5, R.mipmap.ic_incall_record, "录音", "");//录音
        beans.add(bean);
        adapter.setData(beans);
        adapter.setOnItemClickListener(new InCallMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(InCallMenuBean bean, View view) {
                switch (bean.getId()) {
                    case 0:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                            // The tapped view must carry a Boolean under this key; a missing tag
                            // would fail when unboxed, and below Android M the tap does nothing.
                            CallManager.getInstance().setMute((boolean) view.getTag(adapter.getTagKey(bean.getId())));
                        }
                        break;
                    case 1:
                        // Touches no call state; posts event 5 on the default bus and leaves the
                        // response to its subscribers.
                        EventBus.getDefault().post(new CallEventMessage(5));
                        break;
                    case 2:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            CallManager.getInstance().setSpeakerOn((boolean) view.getTag(adapter.getTagKey(bean.getId())));

                        }
                        break;
                    case 3:
                        break;
                    case 4:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            CallManager.getInstance().setHold((boolean) view.getTag(adapter.getTagKey(bean.getId())));
                        }
                        break;
                    case 5:
                        break;
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }
}
