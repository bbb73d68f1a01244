/*
 * Feeds a slider position to an AltUnitFilter: adjust passes the int and the bounds 0 and 1 to the
 * inherited range helper, then sets the result.
 */
package com.dravovo.mtools.filter.adjust;

import com.dravovo.mtools.filter.AltUnitFilter;

class AltUnitFilterSlider extends FilterSlider
{
    final FilterTools parent;

    AltUnitFilterSlider(FilterTools tools)
    {
        super(tools);
        parent = tools;
    }

    @Override
    public void adjust(int i)
    {
        ((AltUnitFilter)getFilter()).setValue(range(i, 0.0F, 1.0F));
    }
}
