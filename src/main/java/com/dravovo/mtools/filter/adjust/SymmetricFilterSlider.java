/*
 * Feeds a slider position to a SymmetricFilter: adjust passes the int and the bounds -4 and 4 to
 * the inherited range helper, then sets the result.
 */
package com.dravovo.mtools.filter.adjust;

import com.dravovo.mtools.filter.SymmetricFilter;

class SymmetricFilterSlider extends FilterSlider
{
    final FilterTools parent;

    SymmetricFilterSlider(FilterTools tools)
    {
        super(tools);
        parent = tools;
    }

    @Override
    public void adjust(int i)
    {
        ((SymmetricFilter)getFilter()).setValue(range(i, -4F, 4F));
    }
}
