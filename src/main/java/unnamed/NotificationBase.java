/*
 * Base for progress notifications. Subclasses draw in onUpdate, and refresh tells them whether the
 * pending target progress differs from the last committed one before committing it. The
 * progress/max pair set by update is kept separately from that target/current pair. The system
 * NotificationManager is fetched lazily from the application context and then reused.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import com.obraren.callshow.base.CallShowApplication;

public abstract class NotificationBase {
	public int notificationId;
	public String title;
	public String text;
	public int progress;
	public int max;

	public NotificationManager notificationManager;

	public int targetProgress = 0;
	public int currentProgress = 0;

	public NotificationBase(int notificationId, String title, String text) {
		this.notificationId = notificationId;
		this.title = title;
		this.text = text;
	}

	public void refresh(boolean force) {
		// Must run before commitProgress, which makes current equal to target. For example,
		// current 40 and target 70 give onUpdate(true, 70, force), and an immediate second refresh
		// gives (false, 70, force).
		boolean hasChanged = hasChanged();
		int commitProgress = commitProgress();
		onUpdate(hasChanged, commitProgress, force);
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getNotificationId() {
		return notificationId;
	}


	public void setMax(int max) {
		this.max = max;
	}

	public void setTargetProgress(int targetProgress) {
		this.targetProgress = targetProgress;
	}

	public int getProgress() {
		return progress;
	}

	public String getTitle() {
		return title;
	}

	public int getMax() {
		return max;
	}

	/**
	 * 是否有变化
	 */
	public boolean hasChanged() {
		return currentProgress != targetProgress;
	}

	public void update(int progress, int max) {
		this.progress = progress;
		this.max = max;
		// Always forces a redraw, even when the target has not moved.
		refresh(true);
	}


	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 设置目标值
	 */
	public void setTargetValue(int targetProgress) {
		this.targetProgress = targetProgress;
	}

	public int getCurrentProgress() {
		return currentProgress;
	}

	public NotificationManager getNotificationManager() {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) CallShowApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return notificationManager;
	}

	public abstract void onUpdate(boolean hasChange, int currentProgress, boolean force);

	public String getText() {
		return text;
	}

	public void cancel() {
		// Cancels by the current id, so changing notificationId after posting leaves the old
		// notification showing.
		getNotificationManager().cancel(notificationId);
	}

	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int commitProgress() {
		this.currentProgress = targetProgress;
		return currentProgress;
	}
}
