package com.talviren.ssczlib.entity

class CardList(val cards: List<CardInfo> = emptyList()) {
    class CardInfo(val id: Int = 0, val bankCode: String = "", val userName: String = "", val cardNumber: String = "")
}
