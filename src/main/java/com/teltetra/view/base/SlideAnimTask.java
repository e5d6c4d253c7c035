package com.teltetra.view.base;

import android.os.AsyncTask;

final class SlideAnimTask extends AsyncTask
{
    private BidirSlidingLayout layout;

    SlideAnimTask(BidirSlidingLayout layout)
    {
        this.layout = layout;        
    }

    /**
     * params[0] is the step per tick. A negative step moves rightMargin toward -width (opened), a
     * positive one toward 0 (closed). For example, margin -100 with step 30 publishes -70, -40,
     * -10, then clamps to 0.
     */
    @Override
    protected final Object doInBackground(Object[] params)
    {
        // execute() must be given Integer arguments or this cast fails.
        Integer[] arrayOfInteger = (Integer[])params;
        int i = layout.layoutParams.rightMargin;
        while (true)
        {
            i += arrayOfInteger[0];
            if (i < -layout.parentView.width)
            {
                i = -layout.parentView.width;
                break;
            }
            if (i > 0)
            {
                i = 0;
                break;
            }
            publishProgress(new Integer[]
            { i });
            BidirSlidingLayout.access$3900(layout, 15L);
        }
        // The sign of the step alone decides the final state.
        if (arrayOfInteger[0] > 0)
        {
            layout.opened = false;
        } else
        {
            layout.opened = true;
        }
        BidirSlidingLayout.access$4200(layout,false);
        return i;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        Integer scrollY = (Integer)result;
        layout.layoutParams.rightMargin = scrollY;
        layout.contentView.setLayoutParams(layout.layoutParams);
    }    
    
    @Override 
    protected final void onProgressUpdate(Object[] values)
    {
        Integer[] values2 = (Integer[])values;
        layout.layoutParams.rightMargin = values2[0];
        layout.contentView.setLayoutParams(layout.layoutParams);
        layout.refreshScroll();
    }
}
