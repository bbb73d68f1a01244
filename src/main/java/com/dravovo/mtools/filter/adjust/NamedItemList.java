/*
 * Keeps two parallel lists, where position n in names labels position n in items. addEntry appends
 * to both, so the lists stay aligned only if callers never write to the public fields directly.
 */
package com.dravovo.mtools.filter.adjust;

import java.util.LinkedList;
import java.util.List;

public class NamedItemList
{

    public NamedItemList()
    {
        names = new LinkedList();
        items = new LinkedList();
    }

    public void addEntry(String s, FilterItem item)
    {
        names.add(s);
        items.add(item);
    }

    public List names;
    public List items;
}
