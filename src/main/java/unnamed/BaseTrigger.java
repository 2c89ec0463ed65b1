/*
 * Abstract base for install triggers driven by a host TriggerManager that must also be a
 * TriggerStateSource, since every state read casts the host to it. onTrigger starts the countdown
 * when the app is in the foreground and the subclass's check accepts the current event. Once the
 * countdown has finished, onDownloadFinish runs the same check and calls triggerInstall, which
 * reports a statistic and, in the foreground, marks the event and clears the pending-install flag.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import c.x.s.InsideGuideService;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

public abstract class BaseTrigger implements TriggerListener, LifecycleListener {

    public static final String LOG_TAG = InsideGuideService.TAG + "_trigger";
    public final TriggerManager host;
    public final CountdownTimer timer;

    public BaseTrigger(@NonNull TriggerManager host) {
        this.host = host;
        timer = new CountdownTimer(this);
    }

    @Override
    public void onDownloadFinish() {
        // A download that finishes while the countdown is still running is dropped here, and
        // nothing in this method retries it.
        if (!timer.isFinished()) {
            LogUtils.logd(LOG_TAG, getTitle() + " downloadFinish 在倒计时");
            return;
        }
        final TriggerEvent event = ((TriggerStateSource) host).getCurrentEvent();
        if (event != null) {
            if (check(event)) {
                triggerInstall();
            }
        }
    }

    @Override
    public void register(Context context) {
        // do nothing
    }

    public abstract boolean check(TriggerEvent event);

    @Override
    public void onBackground() {
    }

    @Override
    public void cancelTimer() {
        timer.cancel();
    }

    public long getDelayMillis() {
        final TriggerEvent event = ((TriggerStateSource) host).getCurrentEvent();
        // Converts the event's delay to milliseconds, so 5 seconds gives 5000; with no current
        // event the delay is 0.
        return event == null ? 0 : event.getDelaySeconds() * 1000;
    }

    public void onTrigger() {
        if (!((TriggerStateSource) host).isForeground()) {
            LogUtils.logd(LOG_TAG, getTitle() + " trigger 但在前台");
            return;
        }
        final TriggerEvent event = ((TriggerStateSource) host).getCurrentEvent();
        if (event != null) {
            if (check(event)) {
                LogUtils.logd(LOG_TAG, getTitle() + " trigger 启动倒计时");
                timer.start();
            }
        }
    }

    public void triggerInstall() {
        // The statistic goes out before the foreground check, so it is sent even when the install
        // step below is skipped.
        StatisticsTracker.builder()
                .eventName("场景触发")
                .triggerTitle(getTitle())
                .params(TriggerStateSource.stateOf(AppEnvironment.get()).toParams())
                .report();
        if (!((TriggerStateSource) host).isForeground()) {
            LogUtils.logd(LOG_TAG, getTitle() + " triggerInstall 但在前台");
            return;
        }
        LogUtils.logd(LOG_TAG, getTitle() + " triggerInstall 安装");
        final TriggerEvent event = ((TriggerStateSource) host).getCurrentEvent();
        if (event != null) {
            event.markTriggered(getTitle());
        }
        ((TriggerStateSource) host).setInstallPending(false);
    }

    public abstract String getTitle();
}
