/*
 * The card list itself may be null; each card pairs an id and bank code with the holder name and
 * card number.
 */
package com.talviren.ssczlib.entity

/**
 * 提款银行卡列表 (/api/lottery/user/cardList)
 */
class CardList(val cards: MutableList<CardInfo>?) {
    class CardInfo(val id: Int, val bankCode: String, val userName: String, val cardNumber: String)
}
