/*
 * Drives loading for one ad group: it starts every loader in the group's chain, arms a timeout on
 * the main looper, and judges each loader's success or failure in handleLoadResult. An accepted
 * success cancels the timeout and is reported; other successes are cached, and the lowest-weight
 * one is kept as a fallback to report when a later loader fails. When the timeout fires, the node
 * turns on cacheEnabled, tries the shared cache and otherwise moves to the next group. With a
 * parent chain set, start, state dispatch and results go to the chain instead of the worker queue
 * and listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

public abstract class FillAdWorkerNode extends AdGroup {

    /**
     * Null means the node works on its own; when set, most outcomes are passed to the chain rather
     * than handled here.
     */
    @Nullable
    public ParentChain parentChain;
    // 是否加载成功
    public boolean hasSucceeded;

    /**
     * Holds the successful but not accepted loader with the smallest weight; fallbackNotified
     * turns true once a result has been reported, which blocks reporting the fallback afterwards.
     */
    public AdLoader fallbackLoader;
    public boolean fallbackNotified;

    // 内部处理加载超时
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FillAdWorkerNode(WorkerBuilder builder) {
        super(builder);
    }

    /**
     * 设置当前广告组所属的链节点
     *
     * @param chain 链
     */
    public void setParentChain(@Nullable ParentChain chain) {
        this.parentChain = chain;
    }

    @Override
    public void destroy() {
        if (parentChain != null) {
            parentChain.destroy();
        }

        // mainHandler only ever carries the timeout runnable, so clearing it here stops that
        // runnable from firing after destruction.
        mainHandler.removeCallbacksAndMessages(null);
        super.destroy();
    }

    @Override
    public void onLoadFailed(final AdLoader loader) {
        LogUtils.logi(logTag, logPrefix + "子位置[" + loader.getIndex() + "]，" + loader.getPositionId() + " 加载失败", context);

        // Both callbacks update state before dispatching, so dispatchLoadState already sees this
        // loader's result.
        handleLoadResult(loader);
        dispatchLoadState();
    }

    @Override
    public void onLoadSucceed(final AdLoader loader) {
        LogUtils.logi(logTag, logPrefix + "子位置[" + loader.getIndex() + "]，" + loader.getPositionId() + " 加载成功", context);

        handleLoadResult(loader);
        dispatchLoadState();
    }

    @Override
    public AdLoader getSucceedLoader() {
        // Without success the lookup walks down nextGroup recursively and yields null past the
        // last group.
        if (hasSucceeded) {
            return firstLoader.getSucceedLoader();
        } else {
            // 本组未成功时，使用下一个广告组的结果
            if (nextGroup != null) {
                return nextGroup.getSucceedLoader();
            }
            return null;
        }
    }

    @Override
    public void startLoad() {
        // ① 若在责任链中，先通知父节点
        if (parentChain != null) {
            // The chain is told first, even when this group then skips straight to the next one.
            parentChain.startLoad();
        }

        // ② 若已完成加载，加载下一个
        if (isLoadComplete()) {
            loadNext();
            return;
        }

        // ③ 通知加载器开始加载
        for (AdLoader cur = firstLoader; cur != null; cur = cur.getNextLoader()) {
            LogUtils.logi(logTag, logPrefix + "子位置[" + cur.getIndex() + "]，" + cur.getPositionId() + "，" + cur.getSource().getSourceType() + " 开始加载", context);
            // One request is reported to the worker queue per loader, so a group of three loaders
            // reports three requests.
            cur.load();
            // 加载器请求广告
            getWorkerQueue().onAdRequested(positionConfig);
        }

        // Armed after all loaders start, in milliseconds; it is cancelled whenever a result is
        // accepted or the group is exhausted.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // From here on successes are cached instead of reported, and the node is marked
                // unsuccessful before trying the shared cache.
                cacheEnabled = true;
                hasSucceeded = false;
                AdLoader loadFromCache = AdCacheManager.getInstance().getCachedLoader(posId, positionConfig);

                if (loadFromCache != null) {
                    LogUtils.logi(logTag, logPrefix + "从缓存获取成功，" + loadFromCache.getPositionId(), context);
                    onLoaderSelected(loadFromCache);
                    hasSucceeded = true;
                    notifyAdLoaded(loadFromCache);
                } else {
                    LogUtils.logi(logTag, logPrefix + "加载失败，失败原因：超时 & 从缓存获取失败", context);
                    loadNext();
                }
                dispatchLoadState();
            }
        }, loadTimeout);
    }

    @Override
    public void loadNext() {
        if (nextGroup != null) {
            LogUtils.logi(logTag, logPrefix + "开始下一个广告组加载 sceneAdId:" + sceneAdId, context);
            nextGroup.startLoad();
        } else {
            onAllLoadFailed();
        }
    }

    @Override
    public void dispatchLoadState() {
        // ① 责任链上，上报给父节点
        if (parentChain != null) {
            // In a chain the parent decides what to report, so nothing reaches the worker queue
            // from here.
            parentChain.dispatchLoadState();
            return;
        }

        // Branch order matters: exhaustion and pending-without-success report finished only for
        // the last group, while after the timeout, or when hasPendingLoader() is true otherwise,
        // finished is reported for any group.
        if (isExhausted()) {
            // 单节点时，最后一个广告组，通知加载状态
            if (nextGroup == null) {
                getWorkerQueue().onLoadFinished(positionConfig);
            }

        } else if (hasPendingLoader() && !hasSucceeded) {
            // 单节点时，最后一个广告组，通知加载状态
            if (nextGroup == null) {
                getWorkerQueue().onLoadFinished(positionConfig);
            }

        } else if (cacheEnabled) {
            getWorkerQueue().onLoadFinished(positionConfig);

        } else if (hasPendingLoader()) {
            getWorkerQueue().onLoadFinished(positionConfig);
        }
    }

    /**
     * 获取当前广告组所属的节点
     *
     * @return 节点
     */
    @Nullable
    public ParentChain getParentChain() {
        return parentChain;
    }

    /**
     * 获取当前成功的广告加载器
     *
     * @return 当前成功的广告加载器
     */
    public AdLoader getCurrentLoader() {
        if (parentChain != null) {
            return parentChain.getSucceedLoader();
        } else {
            return getSucceedLoader();
        }
    }

    /**
     * 所有广告组都加载失败
     */
    public void onAllLoadFailed() {
        if (parentChain != null) {
            // A null child result, unlike notifyAdLoaded which passes this node, tells the chain
            // this group has nothing to offer.
            parentChain.onChildLoadResult((FillAdWorkerNode) null);
        } else {
            LogUtils.logi(logTag, logPrefix + "所有广告组加载失败 sceneAdId:" + sceneAdId, context);

            // Listener and log callbacks are run through MainThreadHandler.
            MainThreadHandler.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (worker != null) {
                        worker.appendDebugLog("所有广告组加载失败");
                    }
                    if (listener != null) {
                        listener.onAdFailed("all ad load failed");
                    }
                }
            });
        }
    }

    public void notifyAdLoaded(final AdLoader adLoader) {
        if (parentChain != null) {
            parentChain.onChildLoadResult(this);
        } else {
            // Debug lines and the listener run on the caller's thread; if any throws, a failure
            // stat with the exception class, message and stack frames joined by ';' goes out
            // through the loader six seconds later, and the exception is rethrown.
            try {
                if (worker != null) {
                    worker.appendDebugLog("广告源：" + adLoader.getSource().getSourceType());
                    worker.appendDebugLog("策略中的优先级：" + priority);
                    worker.appendDebugLog("优先级中的权重：" + adLoader.getWeightL());
                    worker.appendDebugLog("是否从缓存获取：" + worker.isFromCache());
                    worker.appendDebugLog("广告源ID：" + adLoader.getPositionId());
                }
                if (listener != null) {
                    listener.onAdLoaded();
                }
            } catch (Exception e) {
                MainThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            StringBuilder eMsg = new StringBuilder();
                            eMsg.append("广告加载成功后报错了");
                            eMsg.append(";");
                            eMsg.append(e.getClass().getName());
                            eMsg.append(e.getMessage());
                            for (StackTraceElement elem : e.getStackTrace()) {
                                eMsg.append(";");
                                eMsg.append(elem.toString());
                            }
                            adLoader.loadFailStat(eMsg.toString());
                        } catch (Exception e) {
                            // do nothing
                        }
                    }
                }, 6 * 1000);

                throw e;
            }
        }
    }

    public void handleLoadResult(AdLoader loader) {
        // Results arriving after the group is complete are ignored.
        if (isLoadComplete()) {
            return;
        }

        // ① 加载成功
        if (loader.loadSucceed) {
            // 记录已完成加载的位置
            recordLoader(loader);

            // 超时后成功的广告放入缓存
            if (cacheEnabled) {
                LogUtils.logi(logTag, logPrefix + "子位置[" + loader.getIndex() + "]，" + loader.getPositionId() + " 放缓存池，id是： " + loader.getPositionId(), context);

                // 放入缓存
                putToCache(loader);
                // Stored under posId in the shared AdCacheManager, which is where the timeout
                // runnable looks first.
                AdCacheManager.getInstance().putCachedLoader(posId, loader);
            } else {
                boolean isCurrentLoaderAccepted = isLoaderAccepted(loader);
                // 若当前loader被接受了
                if (isCurrentLoaderAccepted) {
                    // Cancelling the timeout first keeps it from turning on cacheEnabled or
                    // calling loadNext after this success.
                    mainHandler.removeCallbacksAndMessages(null);

                    // 加载成功
                    hasSucceeded = true;
                    LogUtils.logi(logTag, logPrefix + "子位置[" + loader.getIndex() + "]，" + loader.getPositionId() + " 回调加载成功，id是： " + loader.getPositionId(), context);

                    notifyAdLoaded(loader);
                    fallbackNotified = true;
                } else {
                    // 暂存权重最小的成功loader作为备选
                    if (fallbackLoader == null || fallbackLoader.getWeightL() > loader.getWeightL()) {
                        fallbackLoader = loader;
                    }

                    LogUtils.logi(logTag, logPrefix + "子位置[" + loader.getIndex() + "]，" + loader.getPositionId() + " 放缓存池，id是： " + loader.getPositionId(), context);

                    putToCache(loader);
                    AdCacheManager.getInstance().putCachedLoader(posId, loader);
                }
            }
        } else if (!cacheEnabled && fallbackLoader != null && !fallbackNotified && isLoaderAccepted(fallbackLoader)) {
            // 当前 loader 加载失败，但是之前已经保存了成功的 fallbackLoader，且 fallbackLoader 可以被接受
            mainHandler.removeCallbacksAndMessages(null);

            // 加载成功
            hasSucceeded = true;
            // Reached only before the timeout fires, when a loader fails while an earlier success
            // still waits and isLoaderAccepted now returns true for it.
            LogUtils.logi(logTag, logPrefix + "子位置[" + fallbackLoader.getIndex() + "]，" + fallbackLoader.getPositionId() + " 回调加载成功，id是： " + fallbackLoader.getPositionId(), context);
            onLoaderSelected(fallbackLoader);
            notifyAdLoaded(fallbackLoader);
            fallbackNotified = true;
        } else {
            // ② 全部失败且无备选，统一走降级操作
            if (isExhausted() && fallbackLoader == null) {
                // With nothing left to try, the timeout is dropped and the next group started,
                // unless the timeout already fired, because its runnable then handled the next
                // step itself.
                mainHandler.removeCallbacksAndMessages(null);

                hasSucceeded = false;
                setExhausted(true);
                if (!cacheEnabled) {
                    LogUtils.logi(logTag, logPrefix + " 全部加载失败，准备加载下一层", context);
                    loadNext();
                }
            }
        }
    }
}
