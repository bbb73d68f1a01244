/*
 * Feeds a slider position to a Range5Filter: adjust passes the int and the bounds 0 and 5 to the
 * inherited range helper, then sets the result.
 */
package com.dravovo.mtools.filter.adjust;

import com.dravovo.mtools.filter.Range5Filter;

class Range5FilterSlider extends FilterSlider
{
    final FilterTools parent;

    Range5FilterSlider(FilterTools tools)
    {
        super(tools);
        parent = tools;
    }

    @Override
    public void adjust(int i)
    {
        ((Range5Filter)getFilter()).setValue(range(i, 0.0F, 5F));
    }
}
