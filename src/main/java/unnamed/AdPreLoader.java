/*
 * Keeps ad caches filled by starting background ad loads, and uses a lock-guarded set of group
 * keys so the same group is not loaded twice at once. startPreload fetches a preload config once,
 * and applyConfig starts up to the configured number of loads from its position list. Each load,
 * whether it loads or fails, then pulls the next entry from that same list, so the count caps how
 * many load chains run side by side. autoFillCache refills one ad group from a cloned worker,
 * subject to its position config. reportCacheSource puts price details of the cached loader onto a
 * cloned worker.
 */
package unnamed;

import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdPreLoader {

	public static final String TAG = "xmscenesdk_AdPreLoader";

	/**
	 * Keys of groups with a load in flight: the virtual id, or else the physical id, for preloads,
	 * and the physical id for auto-fill. Read and written only under lock.
	 */
	public final Set<String> loadingGroups = new HashSet<>();
	/**
	 * Entries whose preload has started but not yet ended; used to log the in-flight count and
	 * list.
	 */
	public final List<PreloadConfig.PositionEntry> pendingPositions = new ArrayList<>();
	public final ReadWriteLock lock = new ReentrantReadWriteLock();
	/**
	 * Makes the config fetch run once; it is reset on failure so a later call can retry.
	 */
	public final AtomicBoolean started = new AtomicBoolean(false);

	public static AdPreLoader getInstance() {
		return SingletonHolder.getInstance();
	}

	/**
	 * Non-forced fill, so the position config checks in autoFillCache apply.
	 */
	public void preload(AdGroup adGroup) {
		autoFillCache(adGroup, true);
	}

	public void startPreload() {
		// compareAndSet lets only the first of several concurrent callers fetch the config.
		if (started.compareAndSet(false, true)) {
			AdConfigManager adConfigManager = AdConfigManager.getInstance(SceneAdSdk.getApplication());
			adConfigManager.loadConfig(new ConfigCallback<PreloadConfig>() {
				@Override
				public void onSuccess(PreloadConfig config) {
					applyConfig(config);
				}

				@Override
				public void onFail(String msg) {
					started.set(false);
				}
			});
		}
	}

	/**
	 * Returns early if the SDK is not initialized. Example: concurrentCount 3 with five positions
	 * gives needPreloadSize 3, so three chains start, and the two remaining entries are taken by
	 * whichever chains finish first. The config's own positions list is emptied as entries are
	 * consumed.
	 */
	private void applyConfig(PreloadConfig config) {
		if (!SceneAdSdk.hasSdkInit()) {
			LogUtils.logw(null, "请先初始化再调用 com.obraren.sceneadsdk.adcore.ad.loader.AdPreLoader.preLoadAd");
			return;
		}
		int maxCount = config.concurrentCount;
		LogUtils.logi(TAG, "下发的预加载广告允许同时请求数量，" + maxCount);
		List<PreloadConfig.PositionEntry> positions = config.positions;
		LogUtils.logi(TAG, "预加载下发的物理广告位 " + positions.toString());
		int needPreloadSize = positions.size();
		if (needPreloadSize >= maxCount) {
			needPreloadSize = maxCount;
		}
		for (int i = 0; i < needPreloadSize; i++) {
			// 跳过的广告位会连带取走后续广告位，列表可能已提前取空
			if (positions.isEmpty()) {
				break;
			}
			// The head is always taken because preloadPosition removes the entry it handles,
			// whether it skips it or starts it.
			PreloadConfig.PositionEntry entry = positions.get(0);
			preloadPosition(positions, entry);
		}
	}

	private void preloadPosition(final List<PreloadConfig.PositionEntry> positions, final PreloadConfig.PositionEntry entry) {
		String physicalPosId = entry.physicalPosId;
		String virtualPosId = entry.virtualPosId;
		final String groupKey = TextUtils.isEmpty(virtualPosId) ? physicalPosId : virtualPosId;

		// Already-cached or already-loading groups are dropped, and the next entry is tried at
		// once, so a skipped entry does not use up a concurrency slot.
		if (AdCacheManager.getInstance().hasCache(groupKey)) {
			LogUtils.logi(TAG, "当前广告组在缓存池已有，忽略重复调用，" + "物理广告位：" + physicalPosId + "，虚拟广告位：" + virtualPosId);
			positions.remove(entry);
			loadNextPending(positions);
			return;
		}

		if (isGroupLoading(groupKey)) {
			LogUtils.logi(TAG, "当前广告组正在预加载缓存中，忽略重复调用，" + "物理广告位：" + physicalPosId + "，虚拟广告位：" + virtualPosId);
			positions.remove(entry);
			loadNextPending(positions);
			return;
		}

		// The key is marked before the load starts so that a repeat request for the same group
		// sees it as loading.
		addLoadingGroup(groupKey);
		SceneAdRequest adRequest = new SceneAdRequest(physicalPosId);
		AdWorker adWorker = new AdWorker(SceneAdSdk.getApplication(), adRequest, null, new AdEventListener() {
			@Override
			public void onAdFailed(String message) {
				// On either outcome, the key is cleared and the next waiting entry is started,
				// which keeps this chain going.
				super.onAdFailed(message);
				removeLoadingGroup(groupKey);
				pendingPositions.remove(entry);
				LogUtils.logi(TAG, "预加载结束，" + "物理广告位：" + physicalPosId + "，虚拟广告位：" + virtualPosId);
				LogUtils.logi(TAG, "正在加载的广告位，数量：" + pendingPositions.size() + "，列表" + pendingPositions.toString());
				loadNextPending(positions);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				removeLoadingGroup(groupKey);
				pendingPositions.remove(entry);
				LogUtils.logi(TAG, "预加载结束，" + "物理广告位：" + physicalPosId + "，虚拟广告位：" + virtualPosId);
				LogUtils.logi(TAG, "正在加载的广告位，数量：" + pendingPositions.size() + "，列表" + pendingPositions.toString());
				loadNextPending(positions);
			}
		});
		//执行加载，广告加载结束后会自动放到缓存池
		adWorker.loadSerial();
		// Moves the entry from the waiting list to the in-flight list.
		positions.remove(entry);
		pendingPositions.add(entry);
		LogUtils.logi(TAG, "开始预加载，" + "物理广告位：" + physicalPosId + "，虚拟广告位：" + virtualPosId);
		LogUtils.logi(TAG, "正在加载的广告位，数量：" + pendingPositions.size() + "，列表" + pendingPositions.toString());
	}

	/**
	 * An empty list ends the chain.
	 */
	private void loadNextPending(List<PreloadConfig.PositionEntry> positions) {
		if (!positions.isEmpty()) {
			preloadPosition(positions, positions.get(0));
		}
	}

	/**
	 * Acts only when the virtual position's config enables isCacheNotEmptyAutoBidding and a cached
	 * loader exists for the physical id. It copies position id, source type, ecpm, statistics and
	 * cache time into a CachePriceInfo set on a clone of the group's worker.
	 */
	public void reportCacheSource(AdGroup adGroup) {
		if (adGroup == null) {
			return;
		}
		String virtualPosId = adGroup.getVirtualPosId();
		PositionConfigBean configBean = PositionConfigHelper.getPositionConfig(virtualPosId);
		if (configBean == null || !configBean.isCacheNotEmptyAutoBidding()) {
			return;
		}
		AdCacheManager adCacheManager = AdCacheManager.getInstance();
		AdLoader loader = adCacheManager.getLoader(adGroup.physicalPosId);
		if (loader == null) {
			return;
		}
		LogUtils.logi(TAG + virtualPosId, "当前缓存池序号第一广告源，" +
				"adSource=" + loader.getSource().getSourceType() + "，" +
				"positionId=" + loader.getPositionId() + "，" +
				"ecpm=" + loader.getEcpm());

		AdWorker cloneWorker = AdWorker.cloneWith(adGroup.getWorker());
		CachePriceInfo cachePriceInfo = new CachePriceInfo();
		cachePriceInfo.setPositionId(loader.getPositionId());
		cachePriceInfo.setSourceType(loader.getSource().getSourceType());
		cachePriceInfo.setEcpm(loader.getEcpm());
		cachePriceInfo.setStatisticsInfo(loader.getStatisticsAdBean());
		cachePriceInfo.setCacheTime(loader.getCacheTime());
		cloneWorker.setCacheInfo(cachePriceInfo);
	}

	/**
	 * With load true, it returns early when the position config is present and either disables
	 * isCacheEmptyAutoPush or the group's shouldAutoFill is false. A missing config does not block
	 * the fill. With load false, these checks are skipped. The dedupe key here is always the
	 * physical id.
	 */
	public void autoFillCache(AdGroup adGroup, boolean load) {
		if (adGroup == null) {
			return;
		}
		String virtualPosId = adGroup.getVirtualPosId();
		final String physicalPosId = adGroup.physicalPosId;

		//未强制刷新，根据配置检查是否需要填充缓存池
		if (load) {
			LogUtils.logi(TAG + physicalPosId, adGroup.groupName + "非强制自动填充缓存池");
			PositionConfigBean positionConfig = PositionConfigHelper.getPositionConfig(virtualPosId);
			if (positionConfig != null) {
				if (!positionConfig.isCacheEmptyAutoPush()) {
					LogUtils.logi(TAG + physicalPosId, adGroup.groupName + "缓存池已空，设置缓存池空禁止自动填充缓存池");
					return;
				} else {
					LogUtils.logi(TAG + physicalPosId, adGroup.groupName + "缓存池已空，设置缓存池空自动填充缓存池");
					if (!adGroup.shouldAutoFill()) {
						LogUtils.logi(TAG + physicalPosId, adGroup.groupName + "不执行自动填充缓存池，此AdLoaderStratifyGroup可能还有正在加载的广告没有放进去缓存池");
						return;
					}
				}
			} else {
				LogUtils.logi(TAG + physicalPosId, adGroup.groupName + "广告位缓存规则无缓存");
			}
		} else {
			LogUtils.logi(TAG + physicalPosId, adGroup.groupName + "强制自动填充缓存池");
		}

		// Skips groups already being filled or preloaded under the same key.
		if (isGroupLoading(physicalPosId)) {
			LogUtils.logi(TAG + physicalPosId, adGroup.groupName + "当前广告组正在缓存中，忽略重复调用");
			return;
		}

		addLoadingGroup(physicalPosId);
		LogUtils.logi(TAG + physicalPosId, adGroup.groupName + "开始自动填充缓存池");

		AdWorker worker = adGroup.getWorker();
		AdWorker cloneWorker = AdWorker.cloneWith(worker);
		// Clears the loading key on either outcome so later fills of this group can run.
		cloneWorker.addListenerFirst(new AdEventListener() {
			@Override
			public void onAdFailed(String message) {
				super.onAdFailed(message);
				removeLoadingGroup(physicalPosId);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				removeLoadingGroup(physicalPosId);
			}
		});
		//执行加载，广告加载结束后会自动放到缓存池
		if (worker.isLoaderFlag()) {
			cloneWorker.loadWithBigCache();
		} else {
			cloneWorker.loadSerial();
		}
	}

	/**
	 * Writes take the write lock, and checks take the read lock, so concurrent checks do not block
	 * each other.
	 */
	private void addLoadingGroup(String groupKey) {
		lock.writeLock().lock();
		try {
			loadingGroups.add(groupKey);
		} finally {
			lock.writeLock().unlock();
		}
	}

	private void removeLoadingGroup(String groupKey) {
		lock.writeLock().lock();
		try {
			loadingGroups.remove(groupKey);
		} finally {
			lock.writeLock().unlock();
		}
	}

	private boolean isGroupLoading(String groupKey) {
		try {
			lock.readLock().lock();
			return loadingGroups.contains(groupKey);
		} finally {
			lock.readLock().unlock();
		}
	}

	/**
	 * Holder class; INSTANCE is created when the holder class is first initialized.
	 */
	public static class SingletonHolder {
		public static final AdPreLoader INSTANCE = new AdPreLoader();

		public static AdPreLoader getInstance() {
			return INSTANCE;
		}
	}

}
