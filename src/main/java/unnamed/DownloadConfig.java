/*
 * Holds the settings for one download: source URL, target folder and file name, a byte limit, a
 * retry count and three timeouts. When no file name is set, getFileName derives one as the MD5 hex
 * string of the URL and stores it in fileName, so later calls and isValid see the same name.
 * isValid needs the URL, the save path and a usable file name. canContinue compares the byte count
 * passed to setDownloadedBytes with the limit, unless force is set.
 */
package unnamed;

import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;

/**
 * 下载参数配置
 */
public class DownloadConfig {
    // 网络url,必填
    public String url;
    // 下载文件名,默认由url生成文件名
    public String fileName;
    // 已下载多少字节了
    public long downloadedBytes = 0;
    // 最大下载字节,默认300k
    public long maxBytes = 300 * 1024;
    // 是否强制下载（为true不会管 最大下载字节 这个限制）
    public boolean force = false;
    // 保存路径,必填
    public String savePath = null;
    // 失败重试次数
    public int retryCount = 0;
    // 网络连接超时时间
    public int connectTimeout = 10 * 1000;
    // 读取超时时间
    public int readTimeout = 10 * 1000;
    // 写入超时时间
    public int writeTimeout = 10 * 1000;

    public boolean isValid() {
        // Because the checks short-circuit, getFileName only runs once url and savePath are set,
        // so validating also fixes the derived name into fileName.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath) || TextUtils.isEmpty(getFileName())) {
            // 重要信息为空,无法进行下载
            return false;
        }

        return true;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        if (TextUtils.isEmpty(fileName)) {
            // The derived name is kept, so a later setUrl does not change it. For example, if the
            // first call stores the digest of one URL and the URL then changes, the old name stays
            // until setFileName clears or replaces it.
            fileName = EncryptUtils.encryptMD5ToString(url);
        }

        return fileName;
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * 获取下载的最大尺寸
     */
    public long getMaxSize() {
        return maxBytes;
    }

    /**
     * 获取下载重试次数
     */
    public int getRetryCount() {
        return retryCount;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    /**
     * 判断是否可以继续下载
     * @return true: 可以继续下载, false: 不能继续下载
     */
    public boolean canContinue() {
        if (force) {
            return true;
        }

        // The test is strictly greater. With the default limit of 300 * 1024 = 307200, a count of
        // exactly 307200 may continue, while 307201 stops.
        if (downloadedBytes > this.maxBytes) {
            return false;
        }
        return true;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public void setMaxSize(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setForce(boolean isForce) {
        this.force = isForce;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }
}
