/*
 * Collects lock-screen trace lines in one static buffer between startLog and saveLog, numbering
 * each line, then appends the text to the local file lock_screen.txt. While no session is open,
 * append calls return at once and don't reach LogUtils either.
 */
package unnamed;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.text.DateFormat;

/**
 * 锁屏跟踪日志
 */
public final class ScreenLockLogger {

    public static int lineCount;
    public static StringBuffer logBuffer;

    /** 结束日志 */
    public static void saveLog() {
        if (logBuffer == null) {
            return;
        }
        logBuffer.append("--- 锁屏结束 ---\r\n");

        LogUtils.saveLocal("lock_screen.txt").append(logBuffer.toString());
        // Clearing the buffer ends the session, so later appends are ignored until startLog runs
        // again.
        logBuffer = null;
    }

    /**
     * 添加调试日志
     *
     * @param tag 日志标签
     * @param msg 日志信息
     */
    public static void appendLog(String tag, String msg) {
        if (logBuffer == null) {
            return;
        }
        LogUtils.logd(tag, msg);
        logBuffer.append(lineCount++).append(':').append(msg).append('\n');
    }

    /**
     * 开启行为日志
     */
    public static void startLog() {
        // Calling startLog again before saveLog keeps the earlier text, adds a new header and
        // restarts numbering at 1.
        if (logBuffer == null) {
            logBuffer = new StringBuffer();
        }

        String timeStamp = DateFormat.getDateTimeInstance().format(Long.valueOf(System.currentTimeMillis()));
        logBuffer.append("--- 锁屏开始 ---\n").append(timeStamp).append("\n");
        lineCount = 1;
    }

    /**
     * 添加错误日志
     *
     * @param msg       日志信息
     */
    public static void appendErrorLog(String tag, String msg) {
        if (logBuffer == null) {
            return;
        }
        LogUtils.loge(null, msg);
        logBuffer.append(lineCount++).append(':').append(msg).append('\n');
    }
}
