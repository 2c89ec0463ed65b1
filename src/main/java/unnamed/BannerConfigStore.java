/*
 * Fetches the banner list from the server on the first getInstance and groups it by each banner's
 * group key. Readers go through synchronized getters. Until the response has been handled, they
 * see an empty map and null groups.
 */
package unnamed;

import com.obraren.callshow.bean.BannerData;
import com.obraren.callshow.util.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The banner configuration, grouped by banner position ("3", "4", "10", "12", "13", "15", ...).
 * It is requested from the server once, when the store is first used.
 */
public class BannerConfigStore {

    private static BannerConfigStore instance;

    private final Map<String, List<BannerData.BannerInfo>> bannerMap = new HashMap<>();

    public static synchronized BannerConfigStore getInstance() {
        if (instance == null) {
            instance = new BannerConfigStore();
            // Runs inside the synchronized getInstance, so only the first call issues the request.
            // setBanners fills the map when the response arrives.
            instance.load();
        }
        return instance;
    }

    private void load() {
        // If the response, its data or its list is absent, the optional chain ends empty and the
        // map is left unchanged.
        RequestUtil.requestPost("/callshow-account/api/banner/list", BannerData.class, null, response ->
                response.map(BannerData::getData).map(BannerData.Data::getList).ifPresent(this::setBanners));
    }

    private synchronized void setBanners(List<BannerData.BannerInfo> banners) {
        // Clears before refilling, so each group holds its banners in server order.
        bannerMap.clear();
        for (BannerData.BannerInfo info : banners) {
            List<BannerData.BannerInfo> group = bannerMap.get(info.group);
            if (group == null) {
                group = new ArrayList<>();
                bannerMap.put(info.group, group);
            }
            group.add(info);
        }
    }

    public synchronized Map<String, List<BannerData.BannerInfo>> getBannerMap() {
        // The map is copied, but the lists inside are the same ones this store holds.
        return new HashMap<>(bannerMap);
    }

    public synchronized List<BannerData.BannerInfo> getBannerList(String group) {
        // Returns the stored list itself, or null for an unknown group.
        return bannerMap.get(group);
    }

    /**
     * The first banner of the group, or null.
     */
    public BannerData.BannerInfo getBanner(String group) {
        List<BannerData.BannerInfo> list = getBannerList(group);
        // Null both for an unknown group and for an empty one.
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
