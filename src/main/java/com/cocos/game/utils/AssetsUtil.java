/*
 * Reads text assets. initAssets returns a whole asset as one string, and getAssetPropParams parses
 * params.properties from that string. Failures in either are only logged, so callers get empty or
 * partial results instead of exceptions.
 */
package com.cocos.game.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class AssetsUtil {
    private static final String CLASS_TAG = "AssetsUtil";
    private static final String ASSET_FILE_NAME_PARAMS = "params.properties";

    /**
     * Whole text of an asset file, read as UTF-8 with its line breaks kept. A read failure is
     * logged and leaves what was read so far, empty when the file cannot be opened.
     */
    public static String initAssets(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        // try-with-resources closes the asset stream even when a read throws. The charset is named
        // so the text never depends on the platform default.
        try (Reader reader = new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8)) {
            char[] buffer = new char[1024];
            int count;
            // read returns -1 only at end of stream. The last chunk may be shorter than 1024, so
            // only the first count chars are appended.
            while ((count = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, count);
            }
        } catch (IOException e) {
            Log.e("SdkGameImp", CLASS_TAG + ".initAssets >> read failed : " + fileName);
        }
        return builder.toString();
    }

    /**
     * Key/value pairs of the params.properties asset, such as Game_SubChannel_Mark and
     * Game_AN_Code.
     */
    public static Properties getAssetPropParams(Context context) {
        Properties properties = new Properties();
        try {
            // Loading from a Reader keeps the UTF-8 decoding done above, where load(InputStream)
            // would read ISO-8859-1. An empty text gives empty Properties, so every lookup returns
            // null.
            properties.load(new StringReader(initAssets(context, ASSET_FILE_NAME_PARAMS)));
        } catch (IOException e) {
            Log.e("SdkGameImp", CLASS_TAG + ".getAssetPropParams >> load failed");
        }
        return properties;
    }
}
