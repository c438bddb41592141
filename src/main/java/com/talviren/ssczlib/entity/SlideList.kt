/*
 * Home carousel slides; each slide carries only an image string.
 */
package com.talviren.ssczlib.entity

/** 首页轮播图 (/api/lottery/index/slides) */
class SlideList(val slides: List<Slide>) {
    class Slide(val img: String)
}
