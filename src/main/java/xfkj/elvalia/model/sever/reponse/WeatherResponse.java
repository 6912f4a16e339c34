/*
 * A greenDAO entity that doubles as the server's current-weather answer: the fields are filled
 * from the answer, and the stored row keeps the reading together with the server's time. Getters
 * and setters are plain, so nothing checks ranges, codes or the order of the temperatures.
 */
package xfkj.elvalia.model.sever.reponse;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/** Current weather at the phone's position (temperatures in °C); the last one is kept locally. */
@Entity
public class WeatherResponse {
    /**
     * Autoincrement id, so each insert of an answer whose id is null adds a new row; keeping only
     * the latest reading depends on the caller removing the old row or reusing its id.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * City name exactly as the server reports it for the position.
     */
    private String city;
    /** Text of the condition, e.g. "Sunny". */
    private String weather;
    /** 0 sunny, 1 cloudy, 2 rain, 3 snow. */
    private int weatherCode;
    /**
     * Whole degrees; an int holds no fraction.
     */
    private int temperature;
    /**
     * The day's lowest temperature, with tempMax below as the highest; nothing here checks that
     * tempMin ≤ temperature ≤ tempMax.
     */
    private int tempMin;
    private int tempMax;
    /** When the server computed it, epoch millis. */
    private long updateTime;

    /**
     * Takes every column in field order, which is the form greenDAO uses to rebuild the stored
     * row.
     */
    public WeatherResponse(Long id, String city, String weather, int weatherCode, int temperature,
                           int tempMin, int tempMax, long updateTime) {
        this.id = id;
        this.city = city;
        this.weather = weather;
        this.weatherCode = weatherCode;
        this.temperature = temperature;
        this.tempMin = tempMin;
        this.tempMax = tempMax;
        this.updateTime = updateTime;
    }

    /**
     * The no-argument form greenDAO requires.
     */
    public WeatherResponse() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public String getWeather() {
        return weather;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getTempMin() {
        return tempMin;
    }

    public int getTempMax() {
        return tempMax;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public void setWeatherCode(int weatherCode) {
        this.weatherCode = weatherCode;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setTempMin(int tempMin) {
        this.tempMin = tempMin;
    }

    public void setTempMax(int tempMax) {
        this.tempMax = tempMax;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Omits id, weatherCode and updateTime, so two readings taken at different times with the same
     * values print the same text.
     */
    @Override
    public String toString() {
        return "WeatherResponse{city='" + city + "', weather='" + weather + "', temperature=" + temperature
                + ", min=" + tempMin + ", max=" + tempMax + '}';
    }
}
