/*
 * Shows a list of selectable server lines, measures the round-trip time to each, and switches the
 * app to the chosen one by restarting it. On create, a resource is fetched from
 * CommonLib.domainListUrl and LinkListMapper turns it into a stream of Link items. Each item that
 * needs it is pinged with pingHost before it reaches the main thread, where it becomes a row in
 * llContainer. Tapping a row asks for confirmation, stores that line's address in
 * Preferences.serverUrl and relaunches HomeActivity before killing the process. The stream is
 * bound to the DESTROY event, and its completion decides the final status message.
 */
package com.talviren.ttzclib.module.chessgames

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.util.loge
import com.talviren.commonlib.util.setOnClick
import com.talviren.commonlib.utils.AppUtils
import com.talviren.commonlib.utils.Preferences
import com.talviren.commonlib.utils.StringDecoder
import com.talviren.commonlib.weight.dialog.CommonDialog
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.SystemApi
import com.talviren.ttzclib.entity.http.DomainLinks
import com.talviren.ttzclib.entity.http.Link
import com.talviren.ttzclib.entity.http.ToggleResource
import com.talviren.ttzclib.module.gamek3.activity.HomeActivity
import com.talviren.ttzclib.network.RetrofitClient
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit

class ChangeNetEnvActivity : BaseActivity() {

    companion object {
        /**
         * Launches this screen with no extras, since everything it shows is loaded in onCreate.
         */
        fun start(context: Context){
            context.startActivity(Intent(context,ChangeNetEnvActivity::class.java))
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_net_env)
        findViewById<TextView>(R.id.tvBack).setOnClick {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tvMessage).text = "检查网络时间稍长，请耐心等待"
        // Fetching, mapping and pinging are subscribed on Schedulers.io() and sit before
        // observeOn, so the blocking ping calls stay off the main thread; rows are added one at a
        // time as each link finishes.
        RetrofitClient.create(SystemApi::class.java).fetchResource(CommonLib.domainListUrl)
            .flatMap(LinkListMapper)
            .doOnNext {
                // Only links flagged isNeedPing are probed; LinkListMapper clears the flag on
                // default links, so their ping keeps whatever value the Link already had.
                if(it.isNeedPing){
                    it.ping = pingHost(it.url)
                }
                this@ChangeNetEnvActivity.loge(it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({
                val item = layoutInflater.inflate(R.layout.item_change_net_link,findViewById(R.id.llContainer),false)
                item.findViewById<TextView>(R.id.tvLineName).text = it.name
                // A ping of 0 shows nothing, and any negative value (-1 when no average was found,
                // -2 on an IO error) shows the timeout label; anything else is shown in
                // milliseconds, e.g. 35 gives "35 毫秒".
                item.findViewById<TextView>(R.id.tvNetState).text =
                    when (it.ping) {
                        0 -> {
                            ""
                        }
                        in Int.MIN_VALUE..-1 -> "超时"
                        else -> {
                            "${it.ping} 毫秒"
                        }
                    }
                // Ranges are checked in order, so 100 matches the first branch: 0..100 is green,
                // 101..200 is yellow, and everything else, including the negative failure codes,
                // is red.
                item.findViewById<ImageView>(R.id.ivNetState).let { iv ->
                    when(it.ping){
                        in 0..100 -> iv.setBackgroundResource(R.drawable.change_net_state_greed)
                        in 100..200 -> iv.setBackgroundResource(R.drawable.change_net_state_yellow)
                        else -> iv.setBackgroundResource(R.drawable.change_net_state_red)
                    }
                }
                findViewById<LinearLayout>(R.id.llContainer).addView(item)
                item.setOnClick { _ ->
                    CommonDialog.CommonDialogBuilder(this@ChangeNetEnvActivity)
                        .setMessage("您确定切换到线路${it.name}？切换将重启应用")
                        .setButtons("取消","确定重启")
                        .setCallback { dialog, action ->
                            if(action){
                                // A true action only closes the dialog; any other action performs
                                // the switch below.
                                dialog.dismiss()
                            }else{
                                Preferences.serverUrl = "http://${it.url}"
                                AppUtils.getInstance().restart(this@ChangeNetEnvActivity)
                                // After a 500 ms delay, HomeActivity is started with
                                // FLAG_ACTIVITY_CLEAR_TOP and the current process is killed, so
                                // the app continues in a fresh process.
                                Observable.just("")
                                    .delay(500,TimeUnit.MILLISECONDS)
                                    .subscribe {
                                        val launchIntent = Intent(this@ChangeNetEnvActivity, HomeActivity::class.java)
                                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        startActivity(launchIntent)
                                        Process.killProcess(Process.myPid())
                                        System.gc()
                                    }
                            }
                        }
                        .build().show()
                }
            },{

                // Any error from fetching, decoding or parsing ends the stream here and replaces
                // the status text with the unsupported-device message.
                this@ChangeNetEnvActivity.loge(it.message)
                findViewById<TextView>(R.id.tvMessage).text = "您当前的设备不支持切换线路"
            },{
                // Zero rows at completion means the mapper emitted nothing, for example when the
                // response code is not 1111, so the same unsupported message is shown.
                if(findViewById<LinearLayout>(R.id.llContainer).childCount == 0)
                    findViewById<TextView>(R.id.tvMessage).text = "您当前的设备不支持切换线路"
                else{
                    findViewById<TextView>(R.id.tvMessage).text = "检查完毕\n您可以选择毫秒数最低的线路进行切换，切换将重启应用"
                }
            })
    }



    /**
     * Runs the system ping command once with -w 100 as its deadline. It returns the
     * whole-millisecond part of the average round-trip time, -1 if no output line contains avg, or
     * -2 if the command cannot be started or read.
     */
    private fun pingHost(url:String):Int{
        try {
            val process = Runtime.getRuntime().exec(arrayOf("ping", "-c", "1", "-w", "100", url))
            process.inputStream.use {
                BufferedReader(InputStreamReader(it)).run {
                    //判断是否通与不通在返回值,返回的是所消耗的时间.
                    this.lineSequence().forEach {
                        if(it.contains("avg")){
                            // The search for / starts at index 20, past the slashes in the field
                            // names. For "rtt min/avg/max/mdev = 12.345/13.678/14.001/0.500 ms",
                            // start lands on the slash after 12.345 and end on the next dot, which
                            // yields 13.
                            val start = it.indexOf("/",20)
                            val end = it.indexOf(".",start)
                            return it.substring(start + 1, end).toInt()
                        }
                    }
                }
            }
            return -1
        }catch (error: IOException){
            error.printStackTrace()
            return -2
        }
    }


    /**
     * Turns the fetched resource into a flat stream of links; only a code of 1111 yields any
     * items.
     */
    object LinkListMapper:Function<ToggleResource, Observable<Link>> {

        override fun apply(toggle: ToggleResource): Observable<Link> {
            return if (toggle.code == 1111) {
                //网络切换
                val gson = Gson()
                // data goes through StringDecoder before parsing; the line and def fields each
                // hold a JSON array of links, which is parsed again with a TypeToken so the
                // generic List<Link> type is kept.
                val domainLinks = gson.fromJson(StringDecoder.decode(toggle.data),DomainLinks::class.java)
                val lineLinks = gson.fromJson<List<Link>>(domainLinks.line,object:TypeToken<List<Link>>(){}.type)
                val defLinks = (gson.fromJson<List<Link>>(domainLinks.def,object:TypeToken<List<Link>>(){}.type))
                // Default links are marked to skip pinging and are added before the line links, so
                // they appear first in the list.
                defLinks.forEach {
                    it.isNeedPing = false
                }
                Observable.fromIterable(mutableListOf<Link>().apply {
                    addAll(defLinks)
                    addAll(lineLinks)
                })
            } else {
                // An empty stream completes at once, which leads onComplete to show the
                // unsupported message.
                Observable.fromIterable(mutableListOf<Link>())
            }
        }

    }
}
