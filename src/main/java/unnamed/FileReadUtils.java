package unnamed;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests for request signing and for checking a downloaded file.
 */
public class FileReadUtils {

    /** The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits. */
    public static String digest(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // "& 0xff" stops negative bytes from sign-extending; %02x pads each byte to two
                // digits, e.g. 0x0a gives "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
    }

    /** The MD5 of the file's bytes in Base64, or null when it can't be read. */
    public static String getFileMd5(File file) {
        try {
            // The whole file is read into memory. Base64.DEFAULT appends a line break, so any
            // value compared with this must be encoded with the same flags.
            return Base64.encodeToString(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath())), Base64.DEFAULT);
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
