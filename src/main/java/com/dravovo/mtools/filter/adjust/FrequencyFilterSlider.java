/*
 * Feeds a slider position to a FrequencyFilter: adjust passes the int and the bounds 2000 and 8000
 * to the inherited range helper, then sets the result.
 */
package com.dravovo.mtools.filter.adjust;

import com.dravovo.mtools.filter.FrequencyFilter;

class FrequencyFilterSlider extends FilterSlider
{
    final FilterTools parent;

    FrequencyFilterSlider(FilterTools tools)
    {
        super(tools);
        parent = tools;
    }

    @Override
    public void adjust(int i)
    {
        ((FrequencyFilter)getFilter()).setValue(range(i, 2000F, 8000F));
    }
}
