package com.dornevio.customer.pec.view.steickylistheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that shows a header above the first row of each run of rows with the same header id,
 * and keeps the header of the topmost group pinned while scrolling. Row positions stay those of
 * the adapter.
 */
public class StickyListHeadersListView extends ListView {

	private StickyListHeadersAdapter mStickyAdapter;
	private View mPinnedHeader;
	private long mPinnedHeaderId = -1;

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof StickyListHeadersAdapter) {
			mStickyAdapter = (StickyListHeadersAdapter) adapter;
			mPinnedHeader = null;
			mPinnedHeaderId = -1;
			super.setAdapter(new HeaderWrapperAdapter(mStickyAdapter));
		} else {
			mStickyAdapter = null;
			super.setAdapter(adapter);
		}
	}

	private boolean isGroupStart(int position) {
		return position == 0
				|| mStickyAdapter.getHeaderId(position) != mStickyAdapter.getHeaderId(position - 1);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mStickyAdapter == null || getChildCount() == 0) {
			return;
		}
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (first < 0 || first >= mStickyAdapter.getCount()) {
			return;
		}
		long headerId = mStickyAdapter.getHeaderId(first);
		if (mPinnedHeader == null || headerId != mPinnedHeaderId) {
			mPinnedHeader = mStickyAdapter.getHeaderView(first, mPinnedHeader, this);
			mPinnedHeaderId = headerId;
		}
		if (mPinnedHeader == null) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int headerHeight = mPinnedHeader.getMeasuredHeight();
		mPinnedHeader.layout(0, 0, width, headerHeight);
		// The next group's header pushes the pinned one up.
		int top = getPaddingTop();
		int next = first + 1;
		View nextChild = getChildAt(1);
		if (nextChild != null && next < mStickyAdapter.getCount() && isGroupStart(next)
				&& nextChild.getTop() < top + headerHeight) {
			top = nextChild.getTop() - headerHeight;
		}
		canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight());
		canvas.translate(getPaddingLeft(), top);
		mPinnedHeader.draw(canvas);
		canvas.restore();
	}

	/**
	 * Puts each adapter row in a frame that shows the row's header above it at a group start.
	 */
	private class HeaderWrapperAdapter extends android.widget.BaseAdapter {
		private final StickyListHeadersAdapter mDelegate;

		HeaderWrapperAdapter(StickyListHeadersAdapter delegate) {
			mDelegate = delegate;
			delegate.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					mPinnedHeaderId = -1;
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					mPinnedHeaderId = -1;
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return mDelegate.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mDelegate.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mDelegate.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mDelegate.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return mDelegate.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return mDelegate.getItemViewType(position);
		}

		@Override
		public boolean isEnabled(int position) {
			return mDelegate.isEnabled(position);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mDelegate.areAllItemsEnabled();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout wrapper;
			View oldHeader = null;
			View oldItem = null;
			if (convertView instanceof LinearLayout && convertView.getTag() == HeaderWrapperAdapter.this) {
				wrapper = (LinearLayout) convertView;
				if (wrapper.getChildCount() == 2) {
					oldHeader = wrapper.getChildAt(0);
					oldItem = wrapper.getChildAt(1);
				}
				wrapper.removeAllViews();
			} else {
				wrapper = new LinearLayout(parent.getContext());
				wrapper.setOrientation(LinearLayout.VERTICAL);
				wrapper.setTag(HeaderWrapperAdapter.this);
			}
			View header = mDelegate.getHeaderView(position, oldHeader, wrapper);
			View item = mDelegate.getView(position, oldItem, wrapper);
			header.setVisibility(isGroupStart(position) ? View.VISIBLE : View.GONE);
			wrapper.addView(header, paramsFor(header));
			wrapper.addView(item, paramsFor(item));
			return wrapper;
		}

		/**
		 * Full width; a fixed height from the view's own params is kept.
		 */
		private LinearLayout.LayoutParams paramsFor(View view) {
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			int height = lp != null && lp.height > 0 ? lp.height : LinearLayout.LayoutParams.WRAP_CONTENT;
			return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		}
	}
}
