/*
 * Binds a list of menu items into rows that each show a title and a nested RecyclerView, then
 * fills the nested list with item delegates picked by playMode and, in mode 1, by leftPosition.
 * Every delegate of every row gets the same playItemMaps plus a key built from leftPosition and
 * the row title. Every delegate's onPlayItemChanged is forwarded to playListener's
 * onPlayItemTitleChanged with the row title added, so one listener can tell which row a change
 * came from. Callers set playMode, leftPosition and the listener as needed, then call refresh so
 * visible rows are bound again with the current values.
 */
package com.talviren.ttzclib.module.gamek3.playitem

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.talviren.commonlib.weight.delegate.BaseRecyclerAdapter
import com.talviren.commonlib.weight.delegate.DelegateAdapter
import com.talviren.commonlib.weight.delegate.core.CommonViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import com.talviren.ttzclib.module.gamek3.gametype.GameType
import com.talviren.ttzclib.module.gamek3.playitem2.PlayItemListener

/**
 * Outer list of menu items. Each row hosts its own nested RecyclerView, whose item delegates are
 * chosen from playMode and leftPosition each time the row is bound.
 */
class OddsAdapter(context: Context, arrayList: ArrayList<K3GameResponce.Menu.MenuItem>, leftPosition: Int, playMode: Int, playItemMaps: HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>) : DelegateAdapter<K3GameResponce.Menu.MenuItem>(context, arrayList) {
    /**
     * Starts at 0 and is overwritten by init. convert reads it at bind time, so a new value only
     * reaches rows bound after it is set, for example after refresh().
     */
    var leftPosition = 0
    var playMode: Int = 0
    /**
     * Holds the caller's map reference, so the caller and every delegate built in convert work on
     * one map. Each key is shared by all delegates of a row and by any rows with the same
     * leftPosition and title.
     */
    val playItemMaps: HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>
    /**
     * Stays null until setPlayListener is called. While it is null, every forwarding callback
     * below skips the call and the change goes nowhere.
     */
    private var playListener: PlayItemListener? = null

    /**
     * Copies the constructor arguments into the properties, since the constructor parameters are
     * not declared as properties themselves.
     */
    init {
        this.leftPosition = leftPosition
        this.playMode = playMode
        this.playItemMaps = playItemMaps
    }

    /**
     * Gives the base class the layout resource item_k3_game_odds through its initEmptyView hook.
     */
    override fun initEmptyView(): Int {
        return R.layout.item_k3_game_odds
    }

    /**
     * A fresh layout manager and adapter are built on every bind. Changing leftPosition or playMode
     * and then calling refresh() rebuilds every row with the new delegates.
     */
    override fun convert(holder: CommonViewHolder, item: K3GameResponce.Menu.MenuItem, position: Int) {
        holder.setText(R.id.item_title, item.title)
        val view = holder.getView(R.id.itemOddsRecyclerView) as RecyclerView
        // A new vertical LinearLayoutManager is attached on each bind, replacing any manager a
        // recycled row view still held.
        view.layoutManager = LinearLayoutManager(context)
        // Makes the nested list not focusable. Nothing in this adapter relies on the nested view
        // taking focus.
        view.isFocusable = false
        // Inside this adapter, playMode and leftPosition resolve to the outer properties as they are
        // at bind time, not to the constructor arguments.
        val adapter = object : BaseRecyclerAdapter<List<K3GameResponce.Menu.MenuItem.MenuItemPlay>>(context, item.data) {
            // Runs once for each nested adapter, and convert builds a new nested adapter on every
            // bind. As a result, the set of delegates always matches the playMode and leftPosition
            // read during that bind.
            init {
                // A playMode matching none of the branches, such as 0 or 5, adds no delegate, so
                // the nested adapter is left without any.
                when (playMode) {
                    1 -> {
                        // In mode 1, leftPosition 0 and 1 get a PlayItemDelegate with true as its
                        // third argument. Every other leftPosition gets a PairItemDelegate.
                        if (leftPosition != 0 && leftPosition != 1) {
                            // Delegates are keyed "<leftPosition>*<title>" into playItemMaps. For
                            // example, leftPosition 3 and title "A" give "3*A". Two rows whose titles
                            // match share one key.
                            val itemViewDelegate = PairItemDelegate("$leftPosition*" + item.title, playItemMaps)
                            itemViewDelegate.setListener(object : PlayItemListener {
                                // Only calls the interface's own implementation. Events that reach
                                // the outer listener come through onPlayItemChanged.
                                override fun onPlayItemTitleChanged(itemTitle: String, item: K3GameResponce.Menu.MenuItem.MenuItemPlay, checked: Boolean) {
                                    super.onPlayItemTitleChanged(itemTitle, item, checked)
                                }

                                // Here item is the row's MenuItem captured from convert, because
                                // this method's parameter is named play. In the method above, the
                                // parameter item shadows the row item instead.
                                override fun onPlayItemChanged(play: K3GameResponce.Menu.MenuItem.MenuItemPlay, checked: Boolean) {
                                    // playListener is read when the event fires, not when the
                                    // delegate is built, so a listener set after binding still
                                    // receives changes.
                                    if (playListener != null) {
                                        playListener!!.onPlayItemTitleChanged(item.title, play, checked)
                                    }
                                }
                            })
                            addItemViewDelegate(itemViewDelegate)
                        } else {
                            // The third argument is true only in this branch. Modes 2, 3, 6 and
                            // MAX_COUNT pass false.
                            val itemViewDelegate = PlayItemDelegate("$leftPosition*" + item.title, playItemMaps, true)
                            itemViewDelegate.setListener(object : PlayItemListener {
                                override fun onPlayItemTitleChanged(itemTitle: String, item: K3GameResponce.Menu.MenuItem.MenuItemPlay, checked: Boolean) {
                                    super.onPlayItemTitleChanged(itemTitle, item, checked)
                                }

                                override fun onPlayItemChanged(play: K3GameResponce.Menu.MenuItem.MenuItemPlay, checked: Boolean) {
                                    if (playListener != null) {
                                        playListener!!.onPlayItemTitleChanged(item.title, play, checked)
                                    }
                                }
                            })
                            addItemViewDelegate(itemViewDelegate)
                        }
                    }

                    // Mode 2 registers two delegates, a PlayItemDelegate and a MultiPlayOdds built
                    // without a GameType, both under the same key.
                    2 ->

                        run {
                            val itemViewDelegate = PlayItemDelegate("$leftPosition*" + item.title, playItemMaps, false)
                            itemViewDelegate.setListener(object : PlayItemListener {
                                override fun onPlayItemTitleChanged(itemTitle: String, item: K3GameResponce.Menu.MenuItem.MenuItemPlay, checked: Boolean) {
                                    super.onPlayItemTitleChanged(itemTitle, item, checked)
                                }

                                override fun onPlayItemChanged(play: K3GameResponce.Menu.MenuItem.MenuItemPlay, checked: Boolean) {
                                    if (playListener != null) {
                                        playListener!!.onPlayItemTitleChanged(item.title, play, checked)
                                    }
                                }
                            })
                            addItemViewDelegate(itemViewDelegate)

                            // Uses the same key as the PlayItemDelegate above, so both delegates
                            // of this row read from and write to one entry in playItemMaps.
                            val multiPlayOdds = MultiPlayOdds("$leftPosition*" + item.title, playItemMaps)
                            multiPlayOdds.listener = object : PlayItemListener {
                                override fun onPlayItemTitleChanged(itemTitle: String, item: K3GameResponce.Menu.MenuItem.MenuItemPlay, checked: Boolean) {
                                    super.onPlayItemTitleChanged(itemTitle, item, checked)
                                }

                                override fun onPlayItemChanged(play: K3GameResponce.Menu.MenuItem.MenuItemPlay, checked: Boolean) {
                                    if (playListener != null) {
                                        playListener!!.onPlayItemTitleChanged(item.title, play, checked)
                                    }
                                }
                            }
                            addItemViewDelegate(multiPlayOdds)
                        }
                    // Mode 3 is the same as mode 2 apart from the MultiPlayOdds, which gets
                    // GameType.SSC as an extra argument.
                    3 ->

                        run {
                            val itemViewDelegate = PlayItemDelegate("$leftPosition*" + item.title, playItemMaps, false)
                            itemViewDelegate.setListener(object : PlayItemListener {
                                override fun onPlayItemTitleChanged(itemTitle: String, item: K3GameResponce.Menu.MenuItem.MenuItemPlay, checked: Boolean) {
                                    super.onPlayItemTitleChanged(itemTitle, item, checked)
                                }

                                override fun onPlayItemChanged(play: K3GameResponce.Menu.MenuItem.MenuItemPlay, checked: Boolean) {
                                    if (playListener != null) {
                                        playListener!!.onPlayItemTitleChanged(item.title, play, checked)
                                    }
                                }
                            })
                            addItemViewDelegate(itemViewDelegate)

                            // The GameType argument is the only difference from the MultiPlayOdds
                            // built in mode 2.
                            val multiPlayOdds = MultiPlayOdds("$leftPosition*" + item.title, playItemMaps,GameType.SSC)
                            multiPlayOdds.listener = object : PlayItemListener {
                                override fun onPlayItemTitleChanged(itemTitle: String, item: K3GameResponce.Menu.MenuItem.MenuItemPlay, checked: Boolean) {
                                    super.onPlayItemTitleChanged(itemTitle, item, checked)
                                }

                                override fun onPlayItemChanged(play: K3GameResponce.Menu.MenuItem.MenuItemPlay, checked: Boolean) {
                                    if (playListener != null) {
                                        playListener!!.onPlayItemTitleChanged(item.title, play, checked)
                                    }
                                }
                            }
                            addItemViewDelegate(multiPlayOdds)
                        }

                    // Mode 4 registers one delegate, a DiceOddsDelegate. Its changes are forwarded
                    // just like those in the other modes.
                    4 -> {
                        val itemViewDelegate = DiceOddsDelegate("$leftPosition*" + item.title, playItemMaps)
                        itemViewDelegate.setListener(object : PlayItemListener {
                            override fun onPlayItemTitleChanged(itemTitle: String, item: K3GameResponce.Menu.MenuItem.MenuItemPlay, checked: Boolean) {
                                super.onPlayItemTitleChanged(itemTitle, item, checked)
                            }

                            override fun onPlayItemChanged(play: K3GameResponce.Menu.MenuItem.MenuItemPlay, checked: Boolean) {
                                if (playListener != null) {
                                    playListener!!.onPlayItemTitleChanged(item.title, play, checked)
                                }
                            }
                        })
                        addItemViewDelegate(itemViewDelegate)
                    }
                    // Mode 6 registers three delegates, in order ImageNumberOddsDelegate,
                    // ZodiacMultiItemDelegate and PlayItemDelegate. All three use the key
                    // "<leftPosition>*<title>", so they share one entry in playItemMaps.
                    6 -> {
                        val numberOddsDelegate = ImageNumberOddsDelegate("$leftPosition*" + item.title, playItemMaps)
                        numberOddsDelegate.setListener(object : PlayItemListener {
                            override fun onPlayItemTitleChanged(itemTitle: String, item: K3GameResponce.Menu.MenuItem.MenuItemPlay, checked: Boolean) {
                                super.onPlayItemTitleChanged(itemTitle, item, checked)
                            }

                            override fun onPlayItemChanged(play: K3GameResponce.Menu.MenuItem.MenuItemPlay, checked: Boolean) {
                                if (playListener != null) {
                                    playListener!!.onPlayItemTitleChanged(item.title, play, checked)
                                }
                            }
                        })
                        addItemViewDelegate(numberOddsDelegate)
                        // Gets the same key and map as numberOddsDelegate above, with its own
                        // listener object that forwards the same way.
                        val zodiacMultiItemDelegate = ZodiacMultiItemDelegate("$leftPosition*" + item.title, playItemMaps)
                        zodiacMultiItemDelegate.setListener(object : PlayItemListener {
                            override fun onPlayItemTitleChanged(itemTitle: String, item: K3GameResponce.Menu.MenuItem.MenuItemPlay, checked: Boolean) {
                                super.onPlayItemTitleChanged(itemTitle, item, checked)
                            }

                            override fun onPlayItemChanged(play: K3GameResponce.Menu.MenuItem.MenuItemPlay, checked: Boolean) {
                                if (playListener != null) {
                                    playListener!!.onPlayItemTitleChanged(item.title, play, checked)
                                }
                            }
                        })
                        addItemViewDelegate(zodiacMultiItemDelegate)

                        // Third delegate of mode 6, built with false as its third argument like
                        // modes 2 and 3.
                        val huShuangHe = PlayItemDelegate("$leftPosition*" + item.title, playItemMaps, false)
                        huShuangHe.setListener(object : PlayItemListener {
                            override fun onPlayItemTitleChanged(itemTitle: String, item: K3GameResponce.Menu.MenuItem.MenuItemPlay, checked: Boolean) {
                                super.onPlayItemTitleChanged(itemTitle, item, checked)
                            }

                            override fun onPlayItemChanged(play: K3GameResponce.Menu.MenuItem.MenuItemPlay, checked: Boolean) {
                                if (playListener != null) {
                                    playListener!!.onPlayItemTitleChanged(item.title, play, checked)
                                }
                            }
                        })
                        addItemViewDelegate(huShuangHe)
                    }
                    // Matches when playMode equals 100. when compares by equality, so the runtime
                    // value of MAX_COUNT works as a branch condition here.
                    MAX_COUNT -> {
                        // The only call in this file that gives PlayItemDelegate a fourth
                        // argument, true.
                        val itemViewDelegate = PlayItemDelegate("$leftPosition*" + item.title, playItemMaps, false, true)
                        itemViewDelegate.setListener(object : PlayItemListener {
                            override fun onPlayItemTitleChanged(itemTitle: String, item: K3GameResponce.Menu.MenuItem.MenuItemPlay, checked: Boolean) {
                                super.onPlayItemTitleChanged(itemTitle, item, checked)
                            }

                            override fun onPlayItemChanged(play: K3GameResponce.Menu.MenuItem.MenuItemPlay, checked: Boolean) {
                                if (playListener != null) {
                                    playListener!!.onPlayItemTitleChanged(item.title, play, checked)
                                }
                            }
                        })
                        addItemViewDelegate(itemViewDelegate)
                        // Paired with the delegate above under the same key, and given
                        // GameType.CQ_NC. Mode 3 passes GameType.SSC here and mode 2 passes no
                        // GameType.
                        val multiPlayOdds = MultiPlayOdds("$leftPosition*" + item.title, playItemMaps, GameType.CQ_NC)
                        multiPlayOdds.listener = object : PlayItemListener {
                            override fun onPlayItemTitleChanged(itemTitle: String, item: K3GameResponce.Menu.MenuItem.MenuItemPlay, checked: Boolean) {
                                super.onPlayItemTitleChanged(itemTitle, item, checked)
                            }

                            override fun onPlayItemChanged(play: K3GameResponce.Menu.MenuItem.MenuItemPlay, checked: Boolean) {
                                if (playListener != null) {
                                    playListener!!.onPlayItemTitleChanged(item.title, play, checked)
                                }
                            }
                        }
                        addItemViewDelegate(multiPlayOdds)
                    }
                }
            }
        }
        // Replaces any nested adapter that a recycled row still held from an earlier bind, so old
        // delegates and their listeners stop receiving that row's data.
        view.adapter = adapter
    }

    /**
     * Passing null turns off forwarding. Rows already bound pick up the new value on their next
     * event, because every callback reads the property when it fires.
     */
    fun setPlayListener(playListener: PlayItemListener?) {
        this.playListener = playListener
    }

    fun getPlayListener(): PlayItemListener? {
        return playListener
    }

    /**
     * Notifies the outer adapter that its data changed, so visible rows go through convert again
     * and get new nested adapters built from the current playMode and leftPosition.
     */
    fun refresh() {
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Used in convert as a playMode value, not as a count. It is a plain val rather than a
         * const, and the when branch still matches it at runtime.
         */
        val MAX_COUNT = 100
    }
}
