/*
 * A RecyclerView that drops its adapter on detach. swapAdapter with true also removes and recycles
 * the current item views, and after reattaching it stays empty until an adapter is set again.
 */
package com.mivorio.dev881393.app1017571;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView
{
	public DetachingRecyclerView(Context context)
	{
		super(context);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();

		// Release the adapter once the view leaves the window.
		swapAdapter(null, true);
	}
}
