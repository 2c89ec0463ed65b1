/*
 * Android service that brings an APK to the path named in the intent and starts its installation.
 * If a file already exists there and its MD5 contains the value stored under the download URL, it
 * installs at once. Otherwise it builds a DownloadTask and runs it. The listener's callbacks share
 * the notifier, the update runner and the progress updater. taskEnd verifies the file against the
 * server's Content-Md5 header, stores the hash when it matches, and then tears everything down and
 * stops the service.
 */
package com.obraren.callshow.service

import android.app.IntentService
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import androidx.core.content.FileProvider

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend
import com.obraren.callshow.util.ArithHelper

import java.io.File

import unnamed.CallShowSettings
import unnamed.DownloadNotifier
import unnamed.EventRunner
import unnamed.FileReadUtils
import unnamed.Logger

class UpdateApkService @JvmOverloads constructor(name: String? = "UpdateApkService") : IntentService(name) {
    private var downloadTask: DownloadTask? = null
    /**
     * Set anew by each intent; installApk and getPendingIntent read it later to locate the APK.
     */
    private var downloadFilePath: String? = null
    // 已下载文件MD5
    private var fileMd5: String? = null

    /**
     * One Runnable reused for every update; its progress field also remembers the last posted
     * percent.
     */
    private val progressUpdater = ProgressUpdater()
    /**
     * Created in startDownload and taskStart, then quit and nulled in taskEnd, so they exist only
     * while a download runs.
     */
    private var updateEvent: EventRunner? = null
    private var notifier: DownloadNotifier? = null

    override fun onHandleIntent(intent: Intent?) {
        val downloadUrl: String? = intent?.getStringExtra("downloadUrl")
        downloadFilePath = intent?.getStringExtra("downloadFilePath")

        // A missing or empty URL or path skips all work and stops the service.
        if (!TextUtils.isEmpty(downloadFilePath) && !TextUtils.isEmpty(downloadUrl)) {

            // md5
            val md5: String = CallShowSettings.getString(downloadUrl)

            // 已下载文件
            val file = File(downloadFilePath)
            if (file.exists()) {
                // Newlines are stripped so the hash can be compared as a plain string with the
                // stored value.
                fileMd5 = FileReadUtils.getFileMd5(file)?.replace("\n", "")
            }

            // Skips downloading only when a hash was computed and contains the value saved for
            // this URL; otherwise the file is fetched again.
            if (!TextUtils.isEmpty(fileMd5) && fileMd5!!.contains(md5)) {
                // 安装应用
                installApk()

                // 关闭服务
                this.stopSelf()
            } else {
                // downloadUrl is non-null here because the emptiness check above passed.
                prepareDownloadTask(downloadUrl!!, file)
                startDownload()
            }

        } else {
            this.stopSelf()
        }
    }

    private fun prepareDownloadTask(url: String, file: File) {
        val builder = DownloadTask.Builder(url, file)
        // Progress callbacks arrive at most once every 20 ms.
        builder.setMinIntervalMillisCallbackProcess(20)
        // With false, an already completed file for this task is downloaded again instead of being
        // reported as finished.
        builder.setPassIfAlreadyCompleted(false)
        this.downloadTask = builder.build()
    }

    private fun startDownload() {
        Logger.log("startDownloadTask")
        updateEvent = EventRunner.create("UpdateEvent")
        downloadTask?.execute(object : DownloadListener4WithSpeed() {
            // Per-download state. totalLength comes from infoReady. md5 comes from the response
            // header and stays null if the server sends none.
            private var totalLength: Long = 0
            private var md5: String? = null

            override fun taskStart(task: DownloadTask) {
                notifier = DownloadNotifier(this@UpdateApkService)
                notifier?.start()
            }

            override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: MutableMap<String, MutableList<String>>) {

            }

            override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) {
                try {
                    // Only the first Content-Md5 value is used; header-map errors are printed and
                    // ignored, leaving md5 unset.
                    if (responseHeaderFields["Content-Md5"] != null && responseHeaderFields["Content-Md5"]!!.size > 0) {
                        this.md5 = responseHeaderFields["Content-Md5"]?.get(0)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            override fun infoReady(task: DownloadTask, info: BreakpointInfo, fromBreakpoint: Boolean, model: Listener4SpeedAssistExtend.Listener4SpeedModel) {
                this.totalLength = info.totalLength
            }

            override fun progressBlock(task: DownloadTask, blockIndex: Int, currentBlockOffset: Long, blockSpeed: SpeedCalculator) {

            }

            override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) {
                // Example: 512 of 2048 bytes gives 0.25 × 100 = 25.0, posted as 25.
                val percent = ArithHelper.div(currentOffset.toDouble(), totalLength.toDouble()) * 100
                // Posts only when the whole-number percent changes; 25.3 and 25.9 both map to 25
                // and produce a single post.
                if (progressUpdater.progress != percent.toInt()) {
                    progressUpdater.progress = percent.toInt()
                    updateEvent?.post(progressUpdater)
                }
            }

            override fun blockEnd(task: DownloadTask, blockIndex: Int, info: BlockInfo?, blockSpeed: SpeedCalculator) {

            }

            override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: java.lang.Exception?, taskSpeed: SpeedCalculator) {

                val md5FileBase64: String? = if (task.file != null && task.file!!.exists()) FileReadUtils.getFileMd5(task.file!!)?.replace("\n", "") else null
                // Completion is shown only on an exact match with the header hash. Saving the hash
                // under the URL lets a later intent for that URL install without downloading.
                if (md5FileBase64 != null && md5FileBase64 == md5) {
                    notifier?.notifyComplete(getPendingIntent())
                    CallShowSettings.saveString(task.url, md5FileBase64)
                }

                // Runs on every end cause, including errors and cancellation, so the notification
                // and runner are always released before the service stops.
                notifier?.finish()
                updateEvent?.quit()
                notifier = null
                updateEvent = null
                this@UpdateApkService.stopSelf()

            }
        })
    }

    /**
     * 安装
     */
    private fun installApk() {
        val file = File(downloadFilePath)
        val intent = Intent(Intent.ACTION_VIEW)
        if (Build.VERSION.SDK_INT >= 24) {
            val uri: Uri = FileProvider.getUriForFile(applicationContext, "com.beauty.callshow.fileprovider", file)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        // 安装
        startActivity(intent)
    }

    /**
     * 获取安装的PendingIntent，并启动安装
     */
    private fun getPendingIntent(): PendingIntent? {
        val install: File = File(downloadFilePath)
        val intent: Intent
        if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
            val apkUri: Uri? = FileProvider.getUriForFile(applicationContext, "com.beauty.callshow.fileprovider", install)
            intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        } else {
            intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(Uri.fromFile(install), "application/vnd.android.package-archive")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        // FLAG_UPDATE_CURRENT reuses any PendingIntent with request code 0 and refreshes its data.
        // The installer is also launched right away, not only when the notification is tapped.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(this@UpdateApkService, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        // 安装
        this@UpdateApkService.startActivity(intent)
        return pendingIntent
    }

    /**
     * Inner class so run() reads the service's current notifier; if the notifier is null, a post
     * does nothing.
     */
    internal inner class ProgressUpdater : Runnable {
        // 百分比进度
        var progress: Int = 0

        override fun run() {
            notifier?.updateProgress(progress)
        }
    }

}
