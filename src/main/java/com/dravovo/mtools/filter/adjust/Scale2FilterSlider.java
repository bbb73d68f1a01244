/*
 * Feeds a slider position to a Scale2Filter: adjust passes the int and the bounds 0 and 2 to the
 * inherited range helper, then sets the result.
 */
package com.dravovo.mtools.filter.adjust;

import com.dravovo.mtools.filter.Scale2Filter;

class Scale2FilterSlider extends FilterSlider
{
    final FilterTools parent;

    Scale2FilterSlider(FilterTools tools)
    {
        super(tools);
        parent = tools;
    }

    @Override
    public void adjust(int i)
    {
        ((Scale2Filter)getFilter()).setValue(range(i, 0.0F, 2.0F));
    }
}
