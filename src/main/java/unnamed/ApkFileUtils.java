/*
 * Static file helpers: stream an InputStream into a file, recursively delete a path, measure the
 * size of a path, and format a byte count. The helpers do not depend on each other.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 文件工具：写入、删除、统计大小
 */
public class ApkFileUtils {

    /**
     * 把输入流写入文件，写完关闭两端；失败返回false
     */
    public static boolean writeFile(File file, InputStream in) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if the folder is still missing, FileOutputStream
            // throws and the method returns false.
            parent.mkdirs();
        }
        // Try-with-resources closes both the caller's stream and the output on every path, so the
        // caller must not reuse in.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除文件或整个目录
     */
    public static void deleteFile(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        // Children go first because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * 文件或目录（含子目录）的字节数，不存在为0
     */
    public static long getFileSize(String path) {
        return path == null ? 0 : size(new File(path));
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        // Without a listing, a regular file contributes its length and a missing path contributes
        // 0.
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    /**
     * 1023 -> "1023B"，2048 -> "2.00KB"，3145728 -> "3.00MB"
     */
    public static String formatFileSize(long size) {
        // For example, 1536 is below 1024 * 1024, so it becomes 1536 / 1024 = 1.5, printed
        // "1.50KB". Locale.US keeps the decimal point a dot.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024d);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024d * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024d * 1024 * 1024));
    }
}
