/*
 * Animates a BidirSlidingLayout's content view by moving layoutParams.rightMargin in steps on a
 * background thread. Each intermediate margin is sent to the UI thread through publishProgress,
 * about every 15 ms, where it is applied and the layout's scroll is refreshed. The final clamped
 * margin is applied in onPostExecute. Before that, the task records whether the menu ended up
 * opened and marks the layout as no longer sliding.
 */
package com.teltetra.view.base;

import android.os.AsyncTask;

final class SlideAnimTask extends AsyncTask<Integer, Integer, Integer>
{
    private BidirSlidingLayout layout;

    SlideAnimTask(BidirSlidingLayout layout)
    {
        this.layout = layout;        
    }

    /**
     * steps[0] is the step per tick. A negative step moves rightMargin toward -width (opened), a
     * positive one toward 0 (closed). For example, margin -100 with step 30 publishes -70, -40,
     * -10, then clamps to 0.
     */
    @Override
    protected final Integer doInBackground(Integer... steps)
    {
        int rightMargin = layout.layoutParams.rightMargin;
        while (true)
        {
            rightMargin += steps[0];
            if (rightMargin < -layout.menu.width)
            {
                rightMargin = -layout.menu.width;
                break;
            }
            if (rightMargin > 0)
            {
                rightMargin = 0;
                break;
            }
            publishProgress(rightMargin);
            BidirSlidingLayout.sleep(15L);
        }
        // The sign of the step decides the end state: a positive step means the menu is closed.
        if (steps[0] > 0)
        {
            layout.opened = false;
        } else
        {
            layout.opened = true;
        }
        // This runs on the background thread, before onPostExecute applies the final margin.
        layout.setSliding(false);
        return rightMargin;
    }

    @Override
    protected final void onPostExecute(Integer rightMargin)
    {
        layout.layoutParams.rightMargin = rightMargin;
        layout.contentView.setLayoutParams(layout.layoutParams);
    }    
    
    @Override 
    protected final void onProgressUpdate(Integer... rightMargins)
    {
        layout.layoutParams.rightMargin = rightMargins[0];
        layout.contentView.setLayoutParams(layout.layoutParams);
        layout.refreshScroll();
    }
}
