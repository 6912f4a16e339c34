/*
 * Parses a JSON asset into an array of ECG points with Gson, the asset name being the numeric id
 * plus ".json". The id last loaded is kept in a static field shared by every instance, and callers
 * read it back through getCurDataKey after building a loader with a random id.
 */
package app.ecg;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seeker.luckychart.model.ECGPointValue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Random;

/**
 * Loads ECG points from one of seven JSON assets named "<id>.json", the one given or one picked at
 * random.
 */
public class EcgDataLoader {
    /**
     * The ids to pick from; nextInt(7) yields an index from 0 to 6, one per entry.
     */
    private static Integer[] assetIds = new Integer[]{1001, 1002, 1003, 1004, 1005, 1006, 1007};
    /**
     * Static, so it holds the id of whichever loader was built last, across all instances and
     * threads.
     */
    private static int mCurDataKey = 1001;
    private ECGPointValue[] values;

    public EcgDataLoader(Context context) {
        this(context, assetIds[new Random().nextInt(7)]);
    }

    /** Loads the trace of that asset id. */
    public EcgDataLoader(Context context, int key) {
        mCurDataKey = key;

        String json = readAsset(context, mCurDataKey + ".json");

        Gson gson = new Gson();
        Type type = new TypeToken<ECGPointValue[]>() {
        }.getType();
        this.values = gson.fromJson(json, type);
    }

    private static String readAsset(Context context, String assetName) {
        StringBuilder sb = new StringBuilder();
        String line;
        AssetManager am = context.getAssets();
        // 打开并读取json文件
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(am.open(assetName)))) {
            // Lines are appended without separators, which JSON parsing tolerates.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            // On a read failure the stack trace is printed and whatever text was read so far is
            // returned.
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Same pick as the no-key constructor, without loading anything.
     */
    public static int random() {
        return assetIds[new Random().nextInt(7)];
    }

    public static int getCurDataKey() {
        return mCurDataKey;
    }

    public ECGPointValue[] getValues() {
        return values;
    }

}
