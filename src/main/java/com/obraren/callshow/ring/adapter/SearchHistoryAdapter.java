/*
 * Shows saved SearchHistory entries as rows of the ringsdk_item_search_history layout, handing
 * each entry's keyword and the tv_ring_name view id to the holder. The adapter keeps no state of
 * its own.
 */
package com.obraren.callshow.ring.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.SearchHistory;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<SearchHistory, BaseViewHolder> {
    public SearchHistoryAdapter(@Nullable List<SearchHistory> data) {
        super(R.layout.ringsdk_item_search_history, data);
    }

    @Override
    public void a(BaseViewHolder helper, SearchHistory item) {
        helper.a(R.id.tv_ring_name, item.getKeyword());
        // 点击搜索历史
        helper.a(R.id.tv_ring_name);
    }
}
