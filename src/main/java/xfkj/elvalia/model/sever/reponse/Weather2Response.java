package xfkj.elvalia.model.sever.reponse;

import java.util.List;

/** The coming days' weather at the phone's position (°C), today first; kept by WeatherProxy. */
public class Weather2Response {
    private String city;
    /** When the server computed it, epoch millis. */
    private long updateTime;
    private List<Day> days;

    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public String toString() {
        return "Weather2Response{city='" + city + "', days=" + days + '}';
    }

    /** One day: date yyyy-MM-dd, condition as in WeatherResponse, lowest and highest temperature. */
    public static class Day {
        private String date;
        private String weather;
        private int weatherCode;
        private int tempMin;
        private int tempMax;

        @Override
        public String toString() {
            return date + " " + weather + " " + tempMin + "~" + tempMax;
        }
    }
}
