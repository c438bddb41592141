package com.talviren.ttzclib.module.gamek3.api

import com.talviren.ttzclib.entity.gamek3.K3HomeResponce
import com.talviren.ttzclib.entity.gamek3.MessageRes
import com.talviren.ttzclib.entity.http.HttpRootResult

import d.a.e_2

import i.b.k
import i.b.o

import java.util.ArrayList

interface HomeApi {
    /**
     * Marks the home response as cacheable by any cache for 86400 seconds, which is one day.
     */
    @k(a = ["Cache-Control:public,max-age=86400"])
    @o(a = "/Api/Ajax/index")
    fun fetchHome(): e_2<HttpRootResult<K3HomeResponce>>

    @o(a = "/Api/User/message")
    fun fetchMessages(): e_2<HttpRootResult<ArrayList<MessageRes>>>
}
