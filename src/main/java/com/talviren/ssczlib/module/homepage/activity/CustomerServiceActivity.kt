/*
 * Hosts a web page whose address comes from a fetchCustomerService call, and lets that page attach
 * an image from the gallery or the camera. onCreate inflates the layout, and initView starts the
 * fetch, configures mKeFuWeb and makes sure the download folder exists. When the page asks for a
 * file, onShowFileChooser stores the WebView callback and showChooseDialog either launches a
 * picker activity or requests permissions. onActivityResult, onRequestPermissionsResult and the
 * dialog's cancel listener then answer the stored callback, with a Uri or with null. The two
 * callback fields and cameraFile are the state these steps share.
 */
package com.talviren.ssczlib.module.homepage.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.util.showToast
import com.talviren.commonlib.util.logError
import com.talviren.commonlib.utils.FileUtils
import com.talviren.commonlib.utils.PermissionUtils
import com.talviren.commonlib.web.CommonWebChromeClient
import com.talviren.commonlib.web.CommonWebChromeClient.FileChooserListener
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.HomeApi
import com.talviren.ssczlib.entity.CustomerService
import com.talviren.ssczlib.network.ApiClient
import com.talviren.ssczlib.network.LoadingObserver
import kotlinx.android.synthetic.main.s_activity_customer_service.*
import java.io.File

class CustomerServiceActivity : BaseActivity(), FileChooserListener {
    companion object CustomerServiceCompanion {
        /**
         * Needs only a Context; no extras are put in the intent.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, CustomerServiceActivity::class.java))
        }
    }
    /**
     * Kept in a field and installed in initView, so this one instance handles every page load of
     * mKeFuWeb.
     */
    private val webViewClient = CustomerServiceWebViewClient()

    /**
     * Single-Uri callback; only the branch for SDK below 21 in onActivityResult answers it with a
     * value.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Set by onShowFileChooser and answered with an array of one Uri, or with null.
     */
    private var uploadMessageArray: ValueCallback<Array<Uri>>? = null

    /**
     * Assigned just before the camera intent starts, so that onActivityResult can pass it to
     * resolveResultPath.
     */
    private var cameraFile: File? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.s_activity_customer_service)
        initView()
    }

    private fun initView() {
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so
        // onSuccess never loads a URL into a destroyed view. Nothing is loaded if kefu or its url
        // is null.
        ApiClient.createService(HomeApi::class.java).fetchCustomerService()
                .compose(RxTransformers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : LoadingObserver<CustomerService>(activity = this) {
                    override fun onSuccess(data: CustomerService) {
                        data.kefu?.url?.let {
                            mKeFuWeb.loadUrl(it)
                        }
                    }
                })

        // JavaScript must stay on for the script that CustomerServiceWebViewClient injects on each
        // resource load.
        mKeFuWeb.settings.apply {
            javaScriptEnabled = true
            allowFileAccess = true
            allowContentAccess = true
            domStorageEnabled = true
            builtInZoomControls = false // not support zoom
        }
        // The client receives this activity, which implements FileChooserListener.
        mKeFuWeb.webChromeClient = object : CommonWebChromeClient(this@CustomerServiceActivity) {}
        mKeFuWeb.webViewClient = webViewClient
        createDownloadDirectory()
    }

    /**
     * Returning true tells the WebView that this code now owns filePathCallback and will answer it
     * later.
     */
    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
        uploadMessageArray = filePathCallback
        showChooseDialog()
        return true
    }


    /**
     * mkdirs is called only when the path is missing, and its result is ignored.
     */
    private fun createDownloadDirectory() {
        val downloadDirectoryPath = FileUtils.getDownloadDirectory()
        val file = File(downloadDirectoryPath)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    /**
     * Answering with null tells the page that no file was chosen. The field is then cleared so it
     * is never answered twice. Only one callback is handled per call, and uploadMessage takes
     * precedence.
     */
    private fun resetFileCallbacks() {
        if (uploadMessage != null) {
            uploadMessage!!.onReceiveValue(null)
            uploadMessage = null

        } else if (uploadMessageArray != null) {
            uploadMessageArray!!.onReceiveValue(null)
            uploadMessageArray = null
        }
    }

    private fun showChooseDialog() {
        val builder = AlertDialog.Builder(this)
        // Dismissing the dialog with back or an outside tap would otherwise leave the callback
        // unanswered.
        builder.setOnCancelListener(CustomerServiceCancelListener())
        builder.setTitle("请选择操作")
        // which is the index of the tapped item: 0 launches the gallery and any other index
        // launches the camera.
        builder.setItems(arrayOf("相册", "拍照")) { dialog, which ->
            if (0 == which) {
                if (PermissionUtils.needsRuntimePermission() && !PermissionUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // The callback is cancelled before asking, because a granted permission does
                    // not resume the pick. The user has to choose again.
                    resetFileCallbacks()
                    requestStoragePermissions()
                    return@setItems
                }
                try {
                    val intent = FileUtils.createGalleryIntent()
                    // request code 0: pick from gallery
                    startActivityForResult(intent, 0)
                } catch (exp: Exception) {
                    // Any failure to start the picker still answers the callback with null.
                    exp.printStackTrace()
                    resetFileCallbacks()
                }

            } else {
                // Taking a photo needs both WRITE_EXTERNAL_STORAGE and CAMERA. A miss on either
                // one requests all three permissions.
                if (PermissionUtils.needsRuntimePermission()) {
                    if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        resetFileCallbacks()
                        requestStoragePermissions()
                        return@setItems
                    }

                    if (!PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
                        resetFileCallbacks()
                        requestStoragePermissions()
                        return@setItems
                    }
                }
                try {
                    cameraFile = File(FileUtils.createCameraFilePath())
                    val intent = FileUtils.createCameraIntent(this, cameraFile)
                    // request code 1: take a photo
                    startActivityForResult(intent, 1)
                } catch (exp: Exception) {
                    exp.printStackTrace()
                    // The toast tells the user to turn on camera and media access in the system
                    // settings.
                    showToast("请去\"设置\"中开启本应用的相机和图片媒体访问权限")
                    resetFileCallbacks()
                }

            }
        }
        builder.show()
    }

    /**
     * All three permissions are requested together under code 101, which
     * onRequestPermissionsResult matches.
     */
    private fun requestStoragePermissions() {
        if (!PermissionUtils.needsRuntimePermission()) {
            return
        }

        val permissions = listOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)

        PermissionUtils.requestPermissions(this, 101, permissions)
    }

    /**
     * For code 101 the callback is reset whether or not the permissions were granted, since no
     * picker is started from here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            101 -> {
                showDeniedPermissions(permissions, grantResults)
                resetFileCallbacks()
            }

            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun showDeniedPermissions(permissions: Array<String>, grantResults: IntArray) {
        if (!PermissionUtils.needsRuntimePermission()) {
            return
        }

        // Keeps the indices that were not granted and maps each to a label. For example, results
        // [granted, denied, denied] for write, read and camera give the read and camera labels,
        // joined by a comma.
        val deniedPermission = grantResults.indices
                .filter { grantResults[it] != PackageManager.PERMISSION_GRANTED }
                .joinToString(",") {
                    when (permissions[it]) {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE -> "写文件"

                        Manifest.permission.READ_EXTERNAL_STORAGE -> "读文件"

                        Manifest.permission.CAMERA -> "摄像头"
                        else -> ""
                    }
                }

        // The string is empty when everything was granted or the results array is empty, and then
        // no toast appears.
        if (deniedPermission.isNotEmpty()) {
            showToast("请允许使用\"$deniedPermission\"权限, 以正常使用APP的所有功能.")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // A cancelled picker answers both callbacks with null.
        if (resultCode != RESULT_OK) {
            uploadMessage?.onReceiveValue(null)
            uploadMessageArray?.onReceiveValue(null)
            return
        }

        when (requestCode) {
            // Gallery and camera results share one path, because resolveResultPath is given both
            // cameraFile and the result intent.
            0, 1 -> try {
                if (Build.VERSION.SDK_INT < 21) {
                    // With no pending callback there is no one to answer, so the result is
                    // dropped.
                    val result = uploadMessage ?: return

                    val sourcePath = FileUtils.resolveResultPath(this, cameraFile, data)

                    // A missing or empty path is logged and answered with null.
                    if (sourcePath.isNullOrEmpty() || !File(sourcePath).exists()) {
                        logError("sourcePath empty or not exists.")
                        resetFileCallbacks()
                    } else {
                        val uri = Uri.fromFile(File(sourcePath))
                        result.onReceiveValue(uri)
                    }
                } else if (Build.VERSION.SDK_INT >= 21) {
                    // On SDK 21 and above the array callback from onShowFileChooser is answered
                    // with a one-element array.
                    val result = uploadMessageArray ?: return

                    val sourcePath = FileUtils.resolveResultPath(this, cameraFile, data)

                    if (sourcePath.isNullOrEmpty() || !File(sourcePath).exists()) {
                        logError("sourcePath empty or not exists.")
                        resetFileCallbacks()
                    } else {
                        val uri = Uri.fromFile(File(sourcePath))
                        result.onReceiveValue(arrayOf(uri))
                    }
                }
            } catch (exp: Exception) {
                // Any exception, including one from resolveResultPath, still answers the callback
                // with null.
                exp.printStackTrace()
                resetFileCallbacks()
            }
        }
    }

    /**
     * inner gives the listener access to the activity's callback fields.
     */
    private inner class CustomerServiceCancelListener : DialogInterface.OnCancelListener {

        override fun onCancel(dialogInterface: DialogInterface) {
            resetFileCallbacks()
        }
    }
}
