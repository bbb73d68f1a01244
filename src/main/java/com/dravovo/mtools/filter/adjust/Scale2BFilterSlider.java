/*
 * Feeds a slider position to a Scale2BFilter: adjust passes the int and the bounds 0 and 2 to the
 * inherited range helper, then sets the result.
 */
package com.dravovo.mtools.filter.adjust;

import com.dravovo.mtools.filter.Scale2BFilter;

class Scale2BFilterSlider extends FilterSlider
{
    final FilterTools parent;

    Scale2BFilterSlider(FilterTools tools)
    {
        super(tools);
        parent = tools;
    }

    @Override
    public void adjust(int i)
    {
        ((Scale2BFilter)getFilter()).setValue(range(i, 0.0F, 2.0F));
    }
}
