package com.talviren.ttzclib.module.gamek3.api

import com.talviren.ttzclib.entity.account.Balance
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import com.talviren.ttzclib.entity.gamek3.K3NewLotteryResponce
import com.talviren.ttzclib.entity.gamek3.K3PlayGameResponce
import com.talviren.ttzclib.entity.http.HttpRootResult

import d.a.e_2

import i.b.c_2
import i.b.o

interface LotteryApi {

    /**
     * The game type is sent under the key "id" here but "type" in the other calls; number and bet
     * go out as the strings given.
     */
    @o(a = "/Api/Ajax/bet_request")
    @i.b.e_2
    fun playGame(@c_2(a = "id") gameType: Int, @c_2(a = "number") number: String, @c_2(a = "bet") bet: String): e_2<HttpRootResult<K3PlayGameResponce>>

    @o(a = "/Api/Ajax/lottery_bet")
    @i.b.e_2
    fun placeBet(@c_2(a = "type") gameType: Int): e_2<HttpRootResult<K3GameResponce>>

    @o(a = "/Api/Ajax/lottery_time")
    @i.b.e_2
    fun fetchLotteryTime(@c_2(a = "type") id: Int): e_2<HttpRootResult<K3NewLotteryResponce>>

    @o(a = "/Api/User/updateUser")
    fun refreshBalance(): e_2<HttpRootResult<Balance>>

}
