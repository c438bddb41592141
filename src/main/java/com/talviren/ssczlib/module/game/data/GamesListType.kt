/*
 * Gson type token for a list of lottery items, used by loadHomeGames.
 */
package com.talviren.ssczlib.module.game.data

import com.google.gson.reflect.TypeToken
import com.talviren.ssczlib.entity.GameList

class GamesListType : TypeToken<ArrayList<GameList.LotteryItem>>()
