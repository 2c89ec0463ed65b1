/*
 * Downloads theme and wallpaper files. startDownload hands one theme file at a time to the system
 * DownloadManager and keeps its id in the static downloadId, where -1 means nothing is queued;
 * cancelDownload removes that download and resets the id. cacheWallpaper and saveImageTo have
 * Glide fetch a URL as a cached file and copy it to a path. cacheWallpaper copies to a fixed path
 * and then marks the theme's image as downloaded. saveImageTo copies to a given path and reports
 * the copied file, or null, to its callback.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obraren.callshow.base.bean.ThemeData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class WallpaperDownloader {

    /**
     * 下载任务id
     */
    public static long downloadId = -1;

    public static long startDownload(String url) {
        // Any earlier download is removed first, so only one theme download is tracked and a new
        // call abandons the previous one.
        cancelDownload();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 支持下载的网络类型
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // 通知栏风格
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 保存目录
        File targetFile = new File(PathUtil.getThemeDownloadPath());
        // Deletes any earlier theme file so the download starts with an empty destination.
        if (targetFile.exists()) {
            targetFile.delete();
        }

        request.setDestinationUri(Uri.fromFile(targetFile));
        // 下载通知标题
        request.setTitle("主题");

        // 获取下载管理器
        DownloadManager downloadManager = (DownloadManager) Utils.getApp().getSystemService(Context.DOWNLOAD_SERVICE);
        // 将下载请求添加到下载队列中
        try {
            // The id is stored only once enqueue succeeds. On failure it stays -1, as
            // cancelDownload left it, and -1 is returned.
            downloadId = downloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return downloadId;
    }

    public static long getDownloadId() {
        return downloadId;
    }

    /**
     * 取消下载
     */
    public static void cancelDownload() {
        if (downloadId == -1) {
            return;
        }
        DownloadManager downloadManager = (DownloadManager) Utils.getApp().getSystemService(Context.DOWNLOAD_SERVICE);
        // Ids below -1 are not removed from DownloadManager but are still reset to -1.
        if (downloadId >= 0) {
            downloadManager.remove(downloadId);
        }
        downloadId = -1;
    }

    public static void cacheWallpaper(String url) {
        Glide.with(Utils.getApp()).asFile()
                .load(url)
                .into(new CustomTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> transition) {
                        File targetFile = new File(PathUtil.getWallpaperImagePath());
                        if (targetFile.exists()) {
                            targetFile.delete();
                        }
                        try (FileChannel inChannel = new FileInputStream(file).getChannel();
                             FileChannel outChannel = new FileOutputStream(targetFile).getChannel()) {
                            // transferFrom copies from position 0 up to the source's size in
                            // bytes. Try-with-resources closes both channels afterwards.
                            outChannel.transferFrom(inChannel, 0, inChannel.size());
                            // Success is recorded in the theme data only after the copy returns;
                            // any exception skips this and leaves the flag as it was.
                            ThemeData data = PathUtil.getThemeData();
                            data.setImageDownloadSuccess(true);
                            PathUtil.saveThemeData(data);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Nothing from the resource is held after copying, so there is nothing to
                    // release.
                    @Override
                    public void onLoadCleared(@Nullable Drawable drawable) {

                    }
                });
    }

    public static void saveImageTo(String url, String targetPath, Callback2<File> callback){
        Glide.with(Utils.getApp()).asFile()
                .load(url)
                .into(new CustomTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> transition) {
                        File targetFile = new File(targetPath);
                        if (targetFile.exists()) {
                            targetFile.delete();
                        }
                        try (FileChannel inChannel = new FileInputStream(file).getChannel();
                             FileChannel outChannel = new FileOutputStream(targetFile).getChannel()) {
                            outChannel.transferFrom(inChannel, 0, inChannel.size());
                            // The callback gets the copied file on success and null on an open or
                            // copy failure; a null callback is allowed.
                            if (callback != null) {
                                callback.accept(targetFile);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.accept(null);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.accept(null);
                            }
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable drawable) {

                    }
                });
    }
}
