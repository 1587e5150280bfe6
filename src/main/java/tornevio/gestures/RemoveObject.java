/*
 * Follows one touch gesture at a time. ACTION_DOWN picks the dismissable row under the finger,
 * ACTION_MOVE turns the touch into a swipe once it is clearly sideways, and ACTION_UP or
 * ACTION_CANCEL either animates that row away or brings it back. The paused flag is driven by the
 * listener from makeScrollListener and blocks new gestures while the list is being dragged.
 * downView, downPosition, downX and downY carry the gesture's state from one event to the next.
 */
package tornevio.gestures;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Swipe to dismiss for the rows of a ListView: a row dragged sideways past half its width slides
 * out and its position goes to DismissCallbacks.onDismiss; a shorter drag puts it back. Taps are
 * left to the list, and swiping pauses while the list scrolls.
 */
public class RemoveObject implements View.OnTouchListener {

	public interface DismissCallbacks {
		boolean canDismiss(int position);

		void onDismiss(ListView listView, int[] reverseSortedPositions);
	}

	private ListView listView;
	private DismissCallbacks callbacks;
	/**
	 * Distance in pixels a finger may move before the touch counts as a drag.
	 */
	private int slop;
	private long animationTime;
	private boolean paused;
	/**
	 * Row picked at ACTION_DOWN. It stays null when no row was hit or canDismiss refused the row,
	 * and then the whole gesture is left to the list.
	 */
	private View downView;
	private int downPosition;
	private float downX;
	private float downY;
	private boolean swiping;

	public RemoveObject(ListView listView, DismissCallbacks callbacks) {
		this.listView = listView;
		this.callbacks = callbacks;
		slop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
		animationTime = listView.getResources().getInteger(android.R.integer.config_shortAnimTime);
	}

	/**
	 * paused only changes if this listener is set on the list. It is true only in
	 * SCROLL_STATE_TOUCH_SCROLL, so a fling or an idle list accepts swipes again.
	 */
	public AbsListView.OnScrollListener makeScrollListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				paused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		};
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Cleared first, so a row from an earlier gesture is never moved by this one, even
			// when the list is paused.
			downView = null;
			swiping = false;
			if (paused) {
				return false;
			}
			// getHitRect gives each child's bounds in the list's coordinates, which is what
			// event.getX and getY are measured in when the event comes from the list.
			Rect rect = new Rect();
			for (int i = 0; i < listView.getChildCount(); i++) {
				View child = listView.getChildAt(i);
				child.getHitRect(rect);
				if (rect.contains((int) event.getX(), (int) event.getY())) {
					int position = listView.getPositionForView(child);
					if (callbacks.canDismiss(position)) {
						downView = child;
						downPosition = position;
						downX = event.getRawX();
						downY = event.getRawY();
					}
					// The first row that contains the point ends the search, whether or not it can
					// be dismissed.
					break;
				}
			}
			// Returning false leaves ACTION_DOWN to the list, so taps and scrolling keep working
			// until a swipe is recognised.
			return false;

		case MotionEvent.ACTION_MOVE:
			if (downView == null) {
				return false;
			}
			// Raw screen coordinates are used so that the row's own translation does not change
			// the measured distance.
			float dx = event.getRawX() - downX;
			// A swipe starts only when the sideways move passes the slop and is larger than the
			// vertical one. For example, with a slop of 16, dx 20 and dy 5 start a swipe, while dx
			// 20 and dy 30 leave the touch to the list's scrolling.
			if (!swiping && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(event.getRawY() - downY)) {
				swiping = true;
				listView.requestDisallowInterceptTouchEvent(true);
				// The list stops its own handling of this touch, so no press or click follows.
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				listView.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				downView.setTranslationX(dx);
			}
			// Once swiping, every move is consumed, so the list does not scroll as well.
			return swiping;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A touch that never became a swipe is handed back to the list for its tap or scroll.
			if (!swiping) {
				downView = null;
				return false;
			}
			final View row = downView;
			final int position = downPosition;
			float distance = event.getRawX() - downX;
			// Only ACTION_UP can dismiss; a cancelled swipe always springs back. The half-width
			// uses integer division: a 1081-pixel row gives 540, so the drag must go past 540
			// pixels.
			if (event.getActionMasked() == MotionEvent.ACTION_UP
					&& Math.abs(distance) > row.getWidth() / 2) {
				// The row slides out by its full width in the direction of the drag, and onDismiss
				// runs only after the animation ends.
				row.animate().translationX(distance > 0 ? row.getWidth() : -row.getWidth())
						.setDuration(animationTime).withEndAction(new Runnable() {
							public void run() {
								callbacks.onDismiss(listView, new int[] { position });
								// The row view is reused for the next item.
								row.setTranslationX(0);
							}
						});
			} else {
				row.animate().translationX(0).setDuration(animationTime);
			}
			// Cleared at once. The animation keeps its own copies, row and position, so a new
			// gesture can begin while it runs.
			downView = null;
			swiping = false;
			return true;
		}
		return false;
	}
}
