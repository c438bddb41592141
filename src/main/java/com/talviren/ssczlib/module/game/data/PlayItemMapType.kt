/*
 * Gson type token for the per-game play item map kept in preferences.
 */
package com.talviren.ssczlib.module.game.data

import com.google.gson.reflect.TypeToken
import com.talviren.ssczlib.entity.GameData

class PlayItemMapType : TypeToken<HashMap<String, ArrayList<GameData.GameItem>>>()
