/*
 * Declares three game type constants, with NONE listed first.
 */
package com.talviren.ttzclib.module.gamek3.gametype

enum class GameType {
    NONE,
    SSC,
    CQ_NC
}
