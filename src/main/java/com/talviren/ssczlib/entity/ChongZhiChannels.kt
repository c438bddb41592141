package com.talviren.ssczlib.entity

/**
 * 充值通道列表 (/api/lottery/pay/channels)
 */
class ChongZhiChannels(val channels: MutableList<ChannelsBean>?) {

    /**
     * options may be null. Each option carries its own minimum and maximum amount.
     */
    class ChannelsBean(val name: String, val options: List<OptionsBean>?) {

        /** 通道档位: id 即 showNum, type 即 channel; payType "rengong" 为人工充值 */
        class OptionsBean(val id: Int, val type: Int, val name: String, val remark: String,
                          val minAmount: Int, val maxAmount: Int, val payType: String)
    }
}
