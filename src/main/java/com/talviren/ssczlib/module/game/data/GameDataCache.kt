/*
 * Loads home and game screen data as JSON and parses it with Gson. Each loader first tries a
 * cached string from CacheUtils and falls back to a bundled asset when the cache is empty. The
 * object also holds number-to-drawable tables for styling draw number views, along with small
 * formatting and math helpers. It saves each game's play selections to private SharedPreferences
 * as JSON, and the matching load must use the same game name and the same regular or 6h variant.
 * The TypeToken classes in this package give Gson the generic list and map types.
 */
package com.talviren.ssczlib.module.game.data

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import com.google.gson.Gson
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.utils.CacheUtils
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.CategoryResponse
import com.talviren.ssczlib.entity.GameData
import com.talviren.ssczlib.entity.GameList
import com.talviren.ssczlib.entity.RankList
import com.talviren.ssczlib.entity.LotteryResult
import com.talviren.ssczlib.entity.NoticeList
import com.talviren.ssczlib.entity.SlideList
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlin.math.abs

object GameDataCache {

    /**
     * Ten backgrounds, indexed by a number from 1 to 10 minus one in setPkNumberBackground.
     */
    private val gamePkNumBgIds = arrayListOf(R.drawable.s_shape_pk_color1_jx, R.drawable.s_shape_pk_color2_jx, R.drawable.s_shape_pk_color3_jx, R.drawable.s_shape_pk_color4_jx, R.drawable.s_shape_pk_color5_jx, R.drawable.s_shape_pk_color6_jx, R.drawable.s_shape_pk_color7_jx, R.drawable.s_shape_pk_color8_jx, R.drawable.s_shape_pk_color9_jx, R.drawable.s_shape_pk_color10_jx)
    /**
     * Matching is on exact text, so the lists hold both padded and unpadded forms of small numbers
     * ("07" and "7"); text found in none of the three lists gets no color.
     */
    private val redNumbers = arrayListOf("01", "02", "07", "08", "1", "2", "7", "8", "12", "13", "18", "19", "23", "24", "29", "30", "34", "35", "40", "45", "46")
    private val blueNumbers = arrayListOf("03", "04", "09", "3", "4", "9", "10", "14", "15", "20", "25", "26", "31", "36", "37", "41", "42", "47", "48")
    private val greenNumbers = arrayListOf("05", "06", "5", "6", "11", "16", "17", "21", "22", "27", "28", "32", "33", "38", "39", "43", "44", "49")

    /**
     * A getter, so each access fetches the store from the application context; every saved choice
     * lives in the "SSZ_TAG" file.
     */
    private val prefs get() = CommonLib.getContext().applicationContext.getSharedPreferences("SSZ_TAG", Context.MODE_PRIVATE)
    private val diceValues = arrayOf("1", "2", "3", "4", "5", "6")
    fun getDiceValues() = diceValues
    /**
     * The order follows face values 1 to 6, which diceIcon relies on.
     */
    val diceIcons = arrayOf(R.drawable.ic_dice_1, R.drawable.ic_dice_2, R.drawable.ic_dice_3, R.drawable.ic_dice_4, R.drawable.ic_dice_5, R.drawable.ic_dice_6)
    val bigDoubleDragonLabels = arrayListOf("大", "双", "龙")

    // home
    fun loadHomeSlide(context: Context): SlideList {
        // A null or empty cache counts as a miss; the passed context is used only for the cache,
        // while the asset is read through the application context.
        var jsonStr = CacheUtils.getCache(context, "home_slide")
        if (TextUtils.isEmpty(jsonStr)) jsonStr = readAsset("s_home_slide.json", CommonLib.getContext().applicationContext)
        return Gson().fromJson(jsonStr, SlideList::class.java)
    }

    fun loadHomeGames(context: Context): ArrayList<GameList.LotteryItem> {
        var jsonStr = CacheUtils.getCache(context, "home_game")
        if (TextUtils.isEmpty(jsonStr)) jsonStr = readAsset("s_home_game.json", CommonLib.getContext().applicationContext)
        // The TypeToken subclass keeps the element type, which a plain class literal would not
        // give Gson for a generic list.
        return Gson().fromJson(jsonStr, GamesListType().type)
    }

    fun loadHomeNotice(context: Context): NoticeList {
        var jsonStr = CacheUtils.getCache(context, "home_notice")
        if (TextUtils.isEmpty(jsonStr)) jsonStr = readAsset("s_home_notice.json", CommonLib.getContext().applicationContext)
        return Gson().fromJson(jsonStr, NoticeList::class.java)
    }

    fun loadHomeRank(context: Context): RankList {
        var jsonStr = CacheUtils.getCache(context, "home_rank")
        if (TextUtils.isEmpty(jsonStr)) jsonStr = readAsset("s_home_rank.json", CommonLib.getContext().applicationContext)
        return Gson().fromJson(jsonStr, RankList::class.java)
    }

    // game
    fun loadGameCategories(context: Context): CategoryResponse {
        var jsonStr = CacheUtils.getCache(context, "game_categories")
        if (TextUtils.isEmpty(jsonStr)) jsonStr = readAsset("s_game_categories.json", CommonLib.getContext().applicationContext)
        return Gson().fromJson(jsonStr, CategoryResponse::class.java)
    }

    fun loadGameItems(category: String, game: String): GameData {
        // The cache key is the game name followed directly by "items", with no separator; category
        // only selects the fallback asset.
        var jsonStr = CacheUtils.getCache(CommonLib.getContext().applicationContext, "${game}items")
        // An unknown category yields "", which is then handed to Gson.
        if (TextUtils.isEmpty(jsonStr)) jsonStr = gameItemsAsset(category)
        return Gson().fromJson(jsonStr, GameData::class.java)
    }

    /**
     * Category "hk" maps to the asset file named with 6h.
     */
    private fun gameItemsAsset(category: String) = when (category) {
        "ssc" -> readAsset("s_game_items_ssc.json", CommonLib.getContext().applicationContext)
        "pk" -> readAsset("s_game_items_pk.json", CommonLib.getContext().applicationContext)
        "28" -> readAsset("s_game_items_28.json", CommonLib.getContext().applicationContext)
        "k3" -> readAsset("s_game_items_k3.json", CommonLib.getContext().applicationContext)
        "hk" -> readAsset("s_game_items_6h.json", CommonLib.getContext().applicationContext)
        else -> ""
    }

    fun loadGameResult(category: String, game: String): LotteryResult {
        // Same cache-then-asset pattern as loadGameItems, keyed by the game name plus "result".
        var jsonStr = CacheUtils.getCache(CommonLib.getContext().applicationContext, "${game}result")
        if (TextUtils.isEmpty(jsonStr)) jsonStr = gameLastResultAsset(category)
        return Gson().fromJson(jsonStr, LotteryResult::class.java)
    }

    private fun gameLastResultAsset(category: String) = when (category) {
        "ssc" -> readAsset("s_game_last_result_ssc.json", CommonLib.getContext().applicationContext)
        "pk" -> readAsset("s_game_last_result_pk.json", CommonLib.getContext().applicationContext)
        "28" -> readAsset("s_game_last_result_28.json", CommonLib.getContext().applicationContext)
        "k3" -> readAsset("s_game_last_result_k3.json", CommonLib.getContext().applicationContext)
        "hk" -> readAsset("s_game_last_result_6h.json", CommonLib.getContext().applicationContext)
        else -> ""
    }

    private fun readAsset(path: String, context: Context): String {
        val result = StringBuilder()
        try {
            BufferedReader(InputStreamReader(context.assets.open(path))).use { br ->
                var line = br.readLine()
                // Reading stops at the first empty line or at end of stream (readLine returns
                // null). Lines are joined with no newline between them, which leaves JSON content
                // intact.
                while (!TextUtils.isEmpty(line)) {
                    result.append(line); line = br.readLine()
                }
            }
        } catch (e: IOException) {
            // On a missing or unreadable asset the error is only printed, and whatever was read so
            // far is returned, possibly "".
            e.printStackTrace()
        }
        return result.toString()
    }

    // ========== common util ==========
    fun formatDuration(duration: Int): String {
        // Duration is in seconds. For example, 3725 gives second 5 and min 62, which becomes
        // "01:02:05", while 125 gives "02:05". %02d pads but never truncates, so 100 hours prints
        // as "100".
        val second = duration % 60
        val min = duration / 60
        return if (min >= 60) {
            val hour = min / 60
            val minutes = min % 60
            String.format("%02d", hour) + ":" +
                    String.format("%02d", minutes) + ":" +
                    String.format("%02d", second)
        } else {
            String.format("%02d", min) + ":" +
                    String.format("%02d", second)
        }
    }

    fun setPkNumberBackground(textView: TextView) {
        // Non-numeric text keeps the default 1. The clamp below keeps the index in 0..9, so "12"
        // gets the tenth background and "abc" the first.
        var num = 1
        try {
            num = textView.text.toString().toInt()
        } catch (ignore: Exception) {
        }
        if (num > 10) {
            num = 10
        }
        if (num < 1) {
            num = 1
        }
        textView.setBackgroundResource(gamePkNumBgIds[num - 1])
    }

    /**
     * Takes the face value: 1..6 give ic_dice_1..ic_dice_6; abs of the remainder maps any other
     * int, including a negative one, to 0..5.
     */
    fun diceIcon(index: Int) = diceIcons[abs((index - 1) % 6)]

    fun setNumberBackground(numView: TextView): Boolean {
        val num: String = numView.text.toString()
        // Red is tested before green and blue. It returns true only when a background was set, and
        // on false the view's background is left as it was.
        return when {
            redNumbers.contains(num) -> {
                numView.setBackgroundResource(R.drawable.s_shape_game_num_6h_red)
                true
            }
            greenNumbers.contains(num) -> {
                numView.setBackgroundResource(R.drawable.s_shape_game_num_6h_green)
                true
            }
            blueNumbers.contains(num) -> {
                numView.setBackgroundResource(R.drawable.s_shape_game_num_6h_blue)
                true
            }
            else -> false
        }
    }

    fun isValidNumber(txt: String): Boolean {
        // Accepts "0" as well, even though "0" has no color in setNumberBackground.
        return redNumbers.contains(txt) || greenNumbers.contains(txt) || blueNumbers.contains(txt) || txt == "0"
    }

    fun combinations(n: Int, r: Int): Int {
        // Returns 0 when r exceeds n. For example, combinations(5, 2) is 120 / (2 * 6) = 10.
        // Factorials are Long, which holds exact values only up to 20!.
        return if (n >= r) (factorial(n) / (factorial(r) * factorial(n - r))).toInt() else 0
    }

    private fun factorial(n: Int): Long {
        // Any n at or below 1, including negatives, returns 1.
        return if (n <= 1) 1 else n * factorial(n - 1)
    }

    // drops trailing zeros after a decimal point, then a trailing decimal point ("10" stays "10")
    fun stripTrailingZeros(string: String): String {
        var str = String(string.toByteArray(Charsets.UTF_8), Charsets.UTF_8)
        // For example, "2.50" becomes "2.5", and "3.00" becomes "3." before the check below trims
        // it to "3".
        while (str.contains(".") && str.endsWith("0")) {
            str = str.substringBeforeLast("0")
        }
        if (str.endsWith(".")) {
            str = str.substringBeforeLast(".")
        }
        return str
    }

    fun savePlayChoices(game: String, playItemMaps: HashMap<String, ArrayList<GameData.GameItem>>) {
        // The key is the prefix followed directly by the game name; apply() commits the write in
        // the background.
        prefs.edit().putString("last_play_choices$game", Gson().toJson(playItemMaps)).apply()
    }

    fun savePlayChoices6h(game: String, playItem6HMap: HashMap<String, ArrayList<GameData.GameOption>>) {
        prefs.edit().putString("last_play_choices_6h$game", Gson().toJson(playItem6HMap)).apply()
    }

    fun loadPlayChoices(game: String): HashMap<String, ArrayList<GameData.GameItem>>? {
        // A missing key reads as "" and returns null, and so does a parse failure, so callers see
        // both as no saved choices.
        val json = prefs.getString("last_play_choices$game", "")
        return try {
            if (!TextUtils.isEmpty(json)) Gson().fromJson<HashMap<String, ArrayList<GameData.GameItem>>>(json, PlayItemMapType().type) else null
        } catch (e: Exception) {
            null
        }
    }

    fun loadPlayChoices6h(game: String): HashMap<String, ArrayList<GameData.GameOption>>? {
        // Uses a separate key prefix and element type from loadPlayChoices, so the 6h map and the
        // regular map for one game don't overwrite each other.
        val json = prefs.getString("last_play_choices_6h$game", "")
        return try {
            if (!TextUtils.isEmpty(json)) Gson().fromJson<HashMap<String, ArrayList<GameData.GameOption>>>(json, PlayItem6HMapType().type) else null
        } catch (e: Exception) {
            null
        }
    }

}
