package com.talviren.ttzclib.entity.gamek3

/** The answer of /Api/Ajax/index (the home page); also cached as JSON. qipai: the chess games of home page 0. */
class K3HomeResponce(val android: String, val kf: String, val slide: List<SlideBean>, val content: ContentBean?,
                     val lottery: List<LotteryBean>, val publicity: PublicityBean, val qipai: List<LotteryBean>?) {
    /**
     * content and qipai may be null; every other field is non-null.
     */
    class SlideBean(val thumb: String, val content: String)

    class ContentBean(val content: String)

    class PublicityBean(val thumb: String, val info: String, val title: String)

    /**
     * Mutable with defaults: id and type 0, thumb and title empty, and info null when missing.
     */
    class LotteryBean {
        var id: Int = 0
        var type: Int = 0
        var thumb: String = ""
        var info: String? = null
        var title: String = ""
    }
}
