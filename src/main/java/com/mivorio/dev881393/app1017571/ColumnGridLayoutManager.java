/*
 * A GridLayoutManager that, when LayoutUtils reports adaptive columns, swaps the requested span
 * count for the count whose column width is closest to a target width. Attaching stores a weak
 * reference to the RecyclerView and recomputes. If the view has no width yet, a one-shot global
 * layout listener recomputes after layout. Each recomputation starts from the count last set from
 * outside.
 */
package com.mivorio.dev881393.app1017571;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager
{
	/**
	 * Cleared on detach, after which calculateSpanCount returns its argument unchanged.
	 */
	protected WeakReference<RecyclerView> recyclerView = new WeakReference<>(null);
	protected int spanCount;

	public ColumnGridLayoutManager(Context context, int spanCount)
	{
		super(context, spanCount);
	}

	protected final int calculateSpanCount(int spanCount)
	{
		RecyclerView recyclerView = this.recyclerView.get();

		if (recyclerView == null)
			return spanCount;

		// A width of 0 means the view has not been laid out yet. The requested count is returned
		// for now, and each such call registers another listener.
		if (recyclerView.getWidth() == 0)
		{
			SpanCountListener listener = new SpanCountListener(recyclerView);

			recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(listener);

			return spanCount;
		}

		Context context = recyclerView.getContext();

		if (LayoutUtils.usesAdaptiveColumns(context))
		{
			int viewWidth = recyclerView.getWidth();
			int minDiff = Integer.MAX_VALUE;
			int lastDiff = Integer.MAX_VALUE;
			int optimalColumnCount = spanCount;
			// Example: viewWidth 1000, spanCount 2, target 300. Two columns give diff 200 and
			// three give 33. Four give 50, which is worse than 33, so the loop stops with 3. Only
			// counts from spanCount upward are tried.
			int targetWidth = LayoutUtils.getLayoutWidth(context) / spanCount;

			// Try up to nine column counts and stop once the column width drifts away from the target
			for (int i = 0; i < 9; ++i)
			{
				int columnCount = spanCount + i;

				int columnWidth = viewWidth / columnCount;
				int diff = Math.abs(columnWidth - targetWidth);

				if (diff < minDiff)
				{
					minDiff = diff;
					optimalColumnCount = columnCount;
				}
				else if (diff > lastDiff)
				{
					break;
				}

				lastDiff = diff;
			}

			return optimalColumnCount;
		}
		else
		{
			return spanCount;
		}
	}

	@Override
	public void onAttachedToWindow(RecyclerView view)
	{
		super.onAttachedToWindow(view);

		this.recyclerView = new WeakReference<>(view);

		super.setSpanCount(calculateSpanCount(this.spanCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler)
	{
		super.onDetachedFromWindow(view, recycler);

		this.recyclerView = new WeakReference<>(null);
	}

	@Override
	public void setSpanCount(int spanCount)
	{
		super.setSpanCount(spanCount);

		// calculateSpanCount starts from the latest count set from outside; the counts it computes
		// itself bypass this through super.setSpanCount.
		this.spanCount = spanCount;
	}

	protected final class SpanCountListener implements ViewTreeObserver.OnGlobalLayoutListener
	{
		private RecyclerView recyclerView;

		public SpanCountListener(RecyclerView recyclerView)
		{
			this.recyclerView = recyclerView;
		}

		@Override
		public final void onGlobalLayout()
		{
			// Below API 16 only the older method name exists. Removing the listener first makes it
			// fire once.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			{
				this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
			else
			{
				this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}

			ColumnGridLayoutManager.super.setSpanCount(calculateSpanCount(ColumnGridLayoutManager.this.spanCount));
		}
	}
}
