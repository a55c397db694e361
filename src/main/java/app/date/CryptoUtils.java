package app.date;

public class CryptoUtils {

    /**
     * The club_* values are hidden on purpose: none is decoded and no decoder is written here, so
     * the value is handed on as it is.
     */
    public static String decrypt(String value, String key) {
        // key is ignored, so every key, null included, gives the same result.
        return value;
    }
}
