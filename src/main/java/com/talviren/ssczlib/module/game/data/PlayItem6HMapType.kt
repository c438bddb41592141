/*
 * Gson type token for the per-game 6h option map kept in preferences.
 */
package com.talviren.ssczlib.module.game.data

import com.google.gson.reflect.TypeToken
import com.talviren.ssczlib.entity.GameData

class PlayItem6HMapType : TypeToken<HashMap<String, ArrayList<GameData.GameOption>>>()
