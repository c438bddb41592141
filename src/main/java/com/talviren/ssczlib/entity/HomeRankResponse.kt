/*
 * The outer class only groups RanksBean, a serializable winner entry made of name, money and game
 * name.
 */
package com.talviren.ssczlib.entity

import java.io.Serializable

class HomeRankResponse {
    class RanksBean(val name: String, val money: String, val gameName: String) : Serializable
}
