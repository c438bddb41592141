package com.talviren.commonlib.weight.recycler.adapter

import com.talviren.commonlib.weight.recycler.multitype.ItemBean

/**
 * An element of a [RecyclerAdapter]'s list; it is an [ItemBean], so the factory takes it.
 */
interface RecyclerItem : ItemBean

/** The same marker under the name the ttzclib lists use. */
typealias AdapterItem = RecyclerItem
