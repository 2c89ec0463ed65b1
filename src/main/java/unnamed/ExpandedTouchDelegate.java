/*
 * Widens the touch area of a delegate view. A gesture that starts inside bounds is forwarded to
 * the view for its whole length. Each forwarded event is moved to the view's centre while the
 * finger stays within bounds grown by the touch slop, and to a point outside the view once it
 * leaves. Gestures that start outside bounds are swallowed.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

public class ExpandedTouchDelegate extends TouchDelegate {
	public Rect bounds;

	public Rect expandedBounds;

	public View delegateView;

	public boolean pressed;
	public int touchSlop;

	public ExpandedTouchDelegate(Rect bounds, View delegateView) {
		super(bounds, delegateView);
		this.bounds = bounds;
		touchSlop = ViewConfiguration.get(delegateView.getContext()).getScaledTouchSlop();
		this.expandedBounds = new Rect(bounds);
		// A negative inset grows the rectangle: with a slop of 8, bounds (10,10,50,50) become
		// (2,2,58,58).
		this.expandedBounds.inset(-touchSlop, -touchSlop);
		this.delegateView = delegateView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;

		int x = (int) event.getX();
		int y = (int) event.getY();
		boolean sendToDelegate;
		boolean hit = true;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 开始触屏
				if (bounds.contains(x, y)) {
					// 如果第一次点在有效点击区域中，那么确定该次事件归delegate view处理
					pressed = true;
					sendToDelegate = true;
				} else {
					// 如果第一次点在有效点击区域中外，那么认为这次事件不以归此delegate view处理，不再进行派发
					pressed = false;
					sendToDelegate = false;
				}
				// 用户持续滑动，将同步滑动最后一根手指的坐标，和以上类似
			case MotionEvent.ACTION_MOVE:
				// 第一次落点有效的情况下,记录对view的最后接触点
			case MotionEvent.ACTION_UP:
				// 用户离开屏幕，或者滑动遗出此delegated view时，发送最终事件前的最后一个事件
				if (pressed) {
					// 如果此次事件归delegated处理,则派发此事件，否则吞食此事件
					sendToDelegate = true;
					// ACTION_DOWN has no break, so it falls through to here and a press inside
					// bounds is also hit tested. A move to (55,30) against the bounds above still
					// counts as a hit.
					hit = expandedBounds.contains(x, y);
				} else {
					sendToDelegate = false;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancel is passed on only for a gesture that is already owned, and it ends that
				// ownership.
				sendToDelegate = pressed;
				pressed = false;
				break;
			default:
				sendToDelegate = false;
				break;
		}
		if (sendToDelegate) {
			View delegateView = this.delegateView;
			if (hit) {
				// Offset event coordinates to be inside the target view
				event.setLocation(delegateView.getWidth() / 2, delegateView.getHeight() / 2);
			} else {
				// Offset event coordinates to be outside the target view (in case it does
				// something like tracking pressed state)
				event.setLocation(-(touchSlop * 2), -(touchSlop * 2));
			}
			// A delegate that is hidden or gone gets no event, and the event is reported as
			// unhandled.
			if (delegateView.getVisibility() == View.VISIBLE) {
				handled = delegateView.dispatchTouchEvent(event);
			}
		}
		return handled;
	}
}
