/*
 * Shows up to three ranking entries, each with a name, a winnings amount and a game name, in a
 * fixed three-row layout. newInstance stores the list in the arguments bundle, and onViewCreated
 * reads that same bundle back to fill the rows, so both must use the same key.
 */
package com.talviren.ssczlib.module.game.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talviren.commonlib.base.BaseFragment
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.HomeRankResponse

class RankFragment : BaseFragment() {
    companion object {
        /**
         * The ArrayList is stored as a Serializable under the key "list", which onViewCreated
         * reads back with the same key.
         */
        fun newInstance(list: ArrayList<HomeRankResponse.RanksBean>): BaseFragment =
            RankFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("list", list)
                }
            }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent, so layout params from the root of s_fragment_rank are not
        // applied; the lint warning about this is suppressed.
        return inflater.inflate(R.layout.s_fragment_rank, null)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            val list = it.getSerializable("list") as ArrayList<*>
            // A row is filled only if the list reaches its index: with two entries, rows 1 and 2
            // are set and row 3 keeps its layout text, and entries past the third are ignored.
            if (list.isNotEmpty()) {
                val rank = list[0] as HomeRankResponse.RanksBean
                requireView().findViewById<TextView>(R.id.tv_1_1).text = rank.name
                // Money is joined into a fixed winnings label, so a money value of 500 reads as 中奖
                // 500元.
                requireView().findViewById<TextView>(R.id.tv_1_2).text = "中奖 " + rank.money + "元"
                requireView().findViewById<TextView>(R.id.tv_1_3).text = rank.gameName
            }
            if (list.size > 1) {
                val rank = list[1] as HomeRankResponse.RanksBean
                requireView().findViewById<TextView>(R.id.tv_2_1).text = rank.name
                requireView().findViewById<TextView>(R.id.tv_2_2).text = "中奖 " + rank.money + "元"
                requireView().findViewById<TextView>(R.id.tv_2_3).text = rank.gameName
            }
            if (list.size > 2) {
                val rank = list[2] as HomeRankResponse.RanksBean
                requireView().findViewById<TextView>(R.id.tv_3_1).text = rank.name
                requireView().findViewById<TextView>(R.id.tv_3_2).text = "中奖 " + rank.money + "元"
                requireView().findViewById<TextView>(R.id.tv_3_3).text = rank.gameName
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
