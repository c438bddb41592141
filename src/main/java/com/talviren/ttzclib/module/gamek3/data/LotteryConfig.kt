/*
 * Holds shared constants for the lottery screens, such as request and status codes, game type ids,
 * preference keys and drawable tables, plus helpers built on them. The preference helpers read and
 * write one private SharedPreferences file, storing a service link and, as Gson JSON keyed per
 * game code, the last betting choices. The display helpers turn a TextView's number text into a
 * background drawable, either by looking it up in the colour lists or by arithmetic. Other helpers
 * map game types to asset JSON files or to live icons, and format numbers and durations.
 */
package com.talviren.ttzclib.module.gamek3.data

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talviren.commonlib.base.CommonLib
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlin.math.abs

object LotteryConfig {

    /**
     * 登录请求码
     */
    val loginRequestCode: Int = 10000

    /**
     * 滴答时钟
     */
    val tickInterval: Long = 1000L

    /**
     * BalancePoller compares response codes with this value to decide when to notify its status
     * listeners instead of updating the balance.
     */
    val sessionInvalidCode: Int = 501

    //region 游戏种类编号
    /**
     * 赛车
     */
    val typePk = "1"

    /**
     * 时时彩
     */
    private val typeSsc = "3"

    /**
     * 快三
     */
    val typeK3 = "4"

    /**
     * 28
     */
    val type28 = "2"

    /**
     * 重庆农场
     */
    val typeCqnc = "100"

    /**
     * 六合彩
     */
    val typeHe6 = "6"

    /**
     * 香港6合彩
     */
    private const val hk6Code = 70

    /**
     * 安徽快3
     */
    private const val ahk3Code = 77

    /**
     * 北京快3
     */
    private const val bjk3Code = 75

    /**
     * 广西快3
     */
    private const val gxk3Code = 76

    /**
     * 河北快3
     */
    private const val hebk3Code = 78

    /**
     * 湖北快3
     */
    private const val hubk3Code = 79

    /**
     * 江苏快3
     */
    private const val jsk3Code = 10

    /**
     * 重庆农场
     */
    val cqncCode = 61

    //endregion

    //region sp
    /**
     * sp 链接地址
     */
    private val urlPrefKey = "sp_kf"

    /**
     * sp name
     */
    private val prefsName = "ACONST"

    /**
     * sp 彩种数据缓存
     */
    private const val spLotteryTypesKey: String = "sp_lottery_types"

    private const val actionKey = "action"

    private const val actionLottery = "action_lottery"

    private const val actionService = "action_service"

    /**
     * sp 上次投注选择
     */
    private val lastPlayKeyPrefix = "last_play_choices"

    /**
     * 首页数据
     */
    val homeDataKey: String = "home_data"

    /**
     * The file is opened through the application context with the same name and mode as in
     * saveKfUrl and getKfUrl, so all three work on one preferences file.
     */
    fun getPrefs(): SharedPreferences {
        return CommonLib.getAppContext().applicationContext.getSharedPreferences(
            prefsName,
            Context.MODE_PRIVATE
        )
    }

    fun saveKfUrl(context: Context, url: String) {
        val sp: SharedPreferences = context.applicationContext
            .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        sp.edit().putString(urlPrefKey, url).apply()
    }

    fun getKfUrl(context: Context): String? {
        val sp: SharedPreferences = context.applicationContext
            .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        // Returns an empty string, not null, when nothing was saved under the key.
        return sp.getString(urlPrefKey, "")
    }
    //endregion

    //region play
    /**
     * pk 号码背景
     */
    private val pkNumBgIds: ArrayList<Int> = arrayListOf(
        R.drawable.shape_pk_color1_jx,
        R.drawable.shape_pk_color2_jx,
        R.drawable.shape_pk_color3_jx,
        R.drawable.shape_pk_color4_jx,
        R.drawable.shape_pk_color5_jx,
        R.drawable.shape_pk_color6_jx,
        R.drawable.shape_pk_color7_jx,
        R.drawable.shape_pk_color8_jx,
        R.drawable.shape_pk_color9_jx,
        R.drawable.shape_pk_color10_jx,
    )
    /**
     * ssc 特殊号码
     */
    private val sscSpecialNums: ArrayList<Int> = arrayListOf(
        0, 13, 14, 27
    )
    /**
     * 28 rgb
     */
    val redNums: ArrayList<String> = arrayListOf(
        "01", "02", "07", "08",
        "1", "2", "7", "8",
        "12", "13", "18", "19", "23", "24", "29", "30", "34", "35", "40", "45", "46",
    )
    /**
     * The three colour lists are matched by exact string, so a number matches with or without a
     * leading zero only where both forms are listed, such as "03" and "3".
     */
    val blueNums: ArrayList<String> = arrayListOf(
        "03", "04", "09",
        "3", "4", "9", "10", "14", "15", "20", "25", "26", "31",
        "36", "37", "41", "42", "47", "48",
    )

    val greenNums: ArrayList<String> = arrayListOf(
        "05", "06",
        "5", "6", "11", "16", "17", "21", "22", "27", "28", "32", "33",
        "38", "39", "43", "44", "49",
    )
    /**
     * k3
     */
    val diceValues: Array<String> = arrayOf("1","2","3","4","5","6")
    /**
     * The images are in the same order as diceValues, so index 0 holds the one-pip image.
     */
    val diceImageIds: Array<Int> = arrayOf(
        R.drawable.ic_dice_1,
        R.drawable.ic_dice_2,
        R.drawable.ic_dice_3,
        R.drawable.ic_dice_4,
        R.drawable.ic_dice_5,
        R.drawable.ic_dice_6,
    )
    //endregion

    //region utils
    /**
     * 去除末尾的 0 和小数点
     */
    fun stripTrailingZeros(string: String): String {
        var str = String(string.toByteArray(Charsets.UTF_8), Charsets.UTF_8)
        // Removes every trailing zero of a decimal, then a dangling point: "2.50" gives "2.5",
        // "3.00" gives "3", "40" stays "40".
        while (str.contains(".") && str.endsWith("0")) str = str.removeSuffix("0")
        if (str.endsWith(".")) str = str.removeSuffix(".")
        return str
    }

    /**
     * 加载彩种数据
     */
    fun loadCacheJson(type: String, context: Context): String {
        // Any type that matches none of the branches, typeK3 included, reads cache_k3.json.
        return when (type) {
            typePk -> {
                readAssetText("cache_pk.json",context)
            }
            typeSsc -> {
                readAssetText("cache_ssc.json",context)
            }
            typeCqnc-> {
                readAssetText("cache_cqnc.json",context)
            }
            type28 -> {
                readAssetText("cache_28.json",context)
            }
            typeHe6->{
                readAssetText("cache_6he.json",context)
            }
            else ->{
                readAssetText("cache_k3.json",context)
            }
        }
    }

    fun readAssetText(fileName: String, context: Context): String {
        val result: StringBuilder = StringBuilder()
        try {
            // Lines are joined without separators, and reading stops at the first empty line or at
            // the end of the file. An IOException is printed, and whatever was read before it is
            // returned.
            BufferedReader(
                InputStreamReader(context.assets.open(fileName))
            ).use { reader ->
                var line = reader.readLine()
                while (!TextUtils.isEmpty(line)) {
                    result.append(line)
                    line = reader.readLine()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return result.toString()
    }

    /**
     * 根据彩种编号获取直播图标
     */
    fun getLiveImageRes(type: Int): Int {
        // These are the numeric game codes, not the string type ids above, and any code not listed
        // falls back to live_default.
        return when(type){
            1 ->{
                R.mipmap.live_cqssc
            }
            10 ->{
                R.mipmap.live_jsk3
            }
            50 ->{
                R.mipmap.live_bjsc
            }
            61 ->{
                R.mipmap.live_cqnc
            }
            70 ->{
                R.mipmap.live_hk6h
            }
            71 ->{
                R.mipmap.live_jnd28
            }
            72 ->{
                R.mipmap.live_jssc
            }
            73 ->{
                R.mipmap.live_flssc
            }
            66 -> {
                R.mipmap.live_pcdd
            }
            75 ->{
                R.mipmap.live_bjk3
            }
            76 ->{
                R.mipmap.live_gxk3
            }
            77 ->{
                R.mipmap.live_ahk3
            }
            78 ->{
                R.mipmap.live_hebk3
            }
            79 ->{
                R.mipmap.live_hubk3
            }
            55 ->{
                R.mipmap.live_luck_boat
            }
            80 ->{
                R.mipmap.live_xjssc
            }
            81 ->{
                R.mipmap.live_cjsc
            }
            else ->{
                R.mipmap.live_default
            }
        }
    }

    /**
     *
     * @param seconds 秒数
     */
    fun formatDuration(seconds: Int): String {
        // 3725 seconds gives minute 62 and second 5; because minute reaches 60, the result is
        // "01:02:05". 125 seconds stays in the short branch and gives "02:05".
        val second: Int = seconds % 60

        var minute: Int = seconds / 60

        if (minute >= 60) {
            val hour: Int = minute / 60
            minute = minute % 60

            return String.format("%02d", hour) +
                    ":" + String.format("%02d", minute) + ":" + String.format("%02d", second)
        } else {
            return String.format("%02d", minute) + ":" + String.format("%02d", second)
        }
    }

    fun setPkNumBackground(textView: TextView) {
        // Non-numeric text falls back to 1, and the value is clamped to 1..10 before indexing
        // pkNumBgIds, so "12" gets the tenth drawable and "0" gets the first.
        var num = 1
        try {
            num = textView.text.toString().toInt()
        } catch (e: Exception) {
            num = 1
        }
        if (num > 10) {
            num = 10
        }
        if (num < 1) {
            num = 1
        }
        val imgId = pkNumBgIds[num - 1]
        textView.setBackgroundResource(imgId)
    }

    fun setSscNumBackground(textView: TextView) {
        var num = 1
        try {
            num = textView.text.toString().toInt()
        } catch (e: Exception) {
            num = 1
        }
        // The listed special numbers get their own shape. Other numbers pick a colour from the
        // remainder after dividing by 3, so 5 gives 2 and the blue shape.
        if (sscSpecialNums.contains(num)) {
            textView.setBackgroundResource(R.drawable.shape_game_num_ssc)
            return
        }
        when (num % 3) {
            0 -> textView.setBackgroundResource(R.drawable.shape_game_num_28_red)
            1 -> textView.setBackgroundResource(R.drawable.shape_game_num_28_green)
            2 -> textView.setBackgroundResource(R.drawable.shape_game_num_28_blue)
        }
    }

    fun getDiceImageId(num:Int): Int {

        return diceImageIds[ abs(num%6)]
    }

    fun setNum28Background(textView: TextView) {
        // Text found in none of the lists leaves the background unchanged.
        if (redNums.contains(textView.text.toString())) {
            textView.setBackgroundResource(R.drawable.shape_game_num_28_red)
            return
        }
        if (greenNums.contains(textView.text.toString())) {
            textView.setBackgroundResource(R.drawable.shape_game_num_28_green)
            return
        }
        if (blueNums.contains(textView.text.toString())) {
            textView.setBackgroundResource(R.drawable.shape_game_num_28_blue)
            return
        }
    }

    fun setHe6BallBackground(textView: TextView) {
        var numStr = textView.text.toString()
        // Only one leading zero is removed, so "07" is looked up as "7" and matches redNums.
        if(numStr.startsWith("0")){
            numStr = numStr.removePrefix("0")
        }
        if (redNums.contains(numStr)) {
            textView.setBackgroundResource(R.drawable.he6_ball_red)
            return
        }
        if (greenNums.contains(numStr)) {
            textView.setBackgroundResource(R.drawable.he6_ball_green)
            return
        }
        if (blueNums.contains(numStr)) {
            textView.setBackgroundResource(R.drawable.he6_ball_blue)
            return
        }
    }

    /**
     * 保存上次投注选择
     */
    fun savePlayItems(type: Int, playItemMaps: HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>) {
        val sp = getPrefs()
        // The key is the prefix with the game code appended, so each code keeps its own saved
        // choices and does not overwrite another's.
        sp.edit().putString("$lastPlayKeyPrefix$type", Gson().toJson(playItemMaps)).apply()
    }

    /**
     * 加载上次投注选择
     */
    fun loadPlayItems(type: Int): HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>? {
        val sp = getPrefs()
        val str = sp.getString("$lastPlayKeyPrefix$type", "")
        // Returns null when nothing was stored, when the stored text is empty, or when Gson cannot
        // parse it into the map.
        try {
            return if (TextUtils.isEmpty(str)) {
                null
            } else {
                Gson().fromJson(
                    str,
                    object : TypeToken<HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>>() {}.type
                )
            }
        } catch (e: Exception) {
            return null
        }
    }

    fun checkString(string: String) {
    }
}
