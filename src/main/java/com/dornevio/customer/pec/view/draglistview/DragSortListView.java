package com.dornevio.customer.pec.view.draglistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dornevio.customer.pec.R;

/**
 * ListView whose rows can be reordered by dragging their R.id.drag_handle child. A floating copy
 * of the row follows the finger; on release the DropListener gets the old and new positions and
 * reorders the adapter itself.
 */
public class DragSortListView extends ListView {

	private DropListener mDropListener;

	private Bitmap mFloatBitmap;
	private int mDragFrom = INVALID_POSITION;
	private int mDragTo = INVALID_POSITION;
	/** Finger y minus the top of the dragged row at drag start. */
	private int mTouchOffsetY;
	private int mFloatTop;
	private final Paint mFloatPaint = new Paint();
	private final Rect mHitRect = new Rect();

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFloatPaint.setAlpha(200);
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	/**
	 * Told where a dragged row was dropped.
	 */
	public interface DropListener {
		public void drop(int from, int to);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && startDrag((int) ev.getX(), (int) ev.getY())) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mFloatBitmap == null) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN && startDrag((int) ev.getX(), (int) ev.getY())) {
				return true;
			}
			return super.onTouchEvent(ev);
		}
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			dragTo(y);
			break;
		case MotionEvent.ACTION_UP:
			dragTo(y);
			stopDrag(true);
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag(false);
			break;
		}
		return true;
	}

	/**
	 * Starts a drag when the touch is on a visible drag handle of a row.
	 */
	private boolean startDrag(int x, int y) {
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION) {
			return false;
		}
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row == null) {
			return false;
		}
		View handle = row.findViewById(R.id.drag_handle);
		if (handle == null || handle.getVisibility() != View.VISIBLE) {
			return false;
		}
		handle.getHitRect(mHitRect);
		offsetToRow(handle, row, mHitRect);
		if (!mHitRect.contains(x - row.getLeft(), y - row.getTop())) {
			return false;
		}
		if (row.getWidth() <= 0 || row.getHeight() <= 0) {
			return false;
		}
		mFloatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(mFloatBitmap));
		mDragFrom = position;
		mDragTo = position;
		mTouchOffsetY = y - row.getTop();
		mFloatTop = row.getTop();
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		invalidate();
		return true;
	}

	/**
	 * Moves the hit rect of a handle from its parent's coordinates into the row's.
	 */
	private static void offsetToRow(View handle, View row, Rect rect) {
		Object parent = handle.getParent();
		while (parent instanceof View && parent != row) {
			View p = (View) parent;
			rect.offset(p.getLeft(), p.getTop());
			parent = p.getParent();
		}
	}

	private void dragTo(int y) {
		mFloatTop = y - mTouchOffsetY;
		int floatCenter = mFloatTop + mFloatBitmap.getHeight() / 2;
		int position = pointToPosition(getWidth() / 2, Math.max(0, Math.min(getHeight() - 1, floatCenter)));
		if (position != INVALID_POSITION && position < getCount() - getFooterViewsCount()
				&& position >= getHeaderViewsCount()) {
			mDragTo = position;
		}
		// Scroll when the row is dragged to the top or bottom edge.
		int edge = getHeight() / 6;
		if (y < edge && getFirstVisiblePosition() > 0) {
			smoothScrollBy(-edge / 4, 50);
		} else if (y > getHeight() - edge && getLastVisiblePosition() < getCount() - 1) {
			smoothScrollBy(edge / 4, 50);
		}
		invalidate();
	}

	private void stopDrag(boolean drop) {
		if (mFloatBitmap != null) {
			mFloatBitmap.recycle();
			mFloatBitmap = null;
		}
		int from = mDragFrom - getHeaderViewsCount();
		int to = mDragTo - getHeaderViewsCount();
		mDragFrom = INVALID_POSITION;
		mDragTo = INVALID_POSITION;
		invalidate();
		if (drop && mDropListener != null && from >= 0 && to >= 0) {
			mDropListener.drop(from, to);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mFloatBitmap != null) {
			if (mDragTo != mDragFrom) {
				// A line where the row will land.
				View target = getChildAt(mDragTo - getFirstVisiblePosition());
				if (target != null) {
					int lineY = mDragTo > mDragFrom ? target.getBottom() : target.getTop();
					Paint linePaint = new Paint();
					linePaint.setColor(0xFF1087C4);
					canvas.drawRect(0, lineY - 2, getWidth(), lineY + 2, linePaint);
				}
			}
			canvas.drawBitmap(mFloatBitmap, 0, mFloatTop, mFloatPaint);
		}
	}
}
