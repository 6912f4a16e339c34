package xfkj.elvalia.utils;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.ble.manager.ProtocolPacker;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.sever.reponse.BaseResponse;
import xfkj.elvalia.model.sever.reponse.Weather2Response;
import xfkj.elvalia.model.sever.reponse.WeatherResponse;

/**
 * Fetches the weather for the stored phone position, keeps it and hands it to the watch.
 */
public class WeatherProxy {
    private static final String TAG = "WeatherProxy";
    private static volatile Weather2Response weather2;

    /**
     * Requests the weather at the stored phone position. On success it is saved
     * (DBHelper.saveWeather, MySPUtils.saveWeatherRequestTime) and, while the watch is connected and
     * supports weather, sent to it.
     *
     * @param isForce true requests even when the last request is less than 30 minutes old
     */
    public static void getWeatherFromNetwork(boolean isForce) {
        if (!isForce && !MySPUtils.isAllowGetWeatherByDistMins()) {
            return;
        }
        HttpHelper.getInstance().getWeather(new Observer<BaseResponse<WeatherResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse<WeatherResponse> response) {
                WeatherResponse weather = response.getData();
                if (!response.isSuccess() || weather == null) {
                    Log.w(TAG, "weather refused: " + response.getError());
                    return;
                }
                DBHelper.saveWeather(weather);
                MySPUtils.saveWeatherRequestTime(System.currentTimeMillis());
                sendToWatch(weather);
            }

            @Override
            public void onError(Throwable e) {
                Log.w(TAG, "weather failed: " + e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Weather frame 0x12/0x20 with {@code [min °C][max °C][condition][current °C]} (signed bytes),
     * the layout of WatchUpgradeActivity's test frame {e7, 1e, type, 00}.
     */
    private static void sendToWatch(WeatherResponse weather) {
        if (Constant.BleState != 1 || Constant.mService == null || !MySPUtils.isSupportWeather()) {
            return;
        }
        byte[] value = {
                toByte(weather.getTempMin()),
                toByte(weather.getTempMax()),
                (byte) weather.getWeatherCode(),
                toByte(weather.getTemperature())
        };
        Constant.mService.commandPoolWrite(ProtocolPacker.getWeatherInfoValue(value), "天气");
    }

    private static byte toByte(int temperature) {
        return (byte) Math.max(-128, Math.min(127, temperature));
    }

    /** The coming days' weather last fetched by HttpHelper.getWeather2, or null. */
    public static Weather2Response getWeather2Response() {
        return weather2;
    }

    public static void setWeather2Response(Weather2Response response) {
        weather2 = response;
    }
}
