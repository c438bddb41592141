package com.talviren.commonlib.weight.recycler.multitype

/**
 * An item of a multi-type list; the factory picks its row layout.
 */
interface ItemBean

/** The same marker under the name the ttzclib lists use. */
typealias ListItem = ItemBean
