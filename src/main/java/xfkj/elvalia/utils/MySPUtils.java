package xfkj.elvalia.utils;

import com.blankj.utilcode.util.SPUtils;

/**
 * Named settings of the app.
 * Values that belong to the bound watch (its addresses, name, firmware, capabilities, today's data
 * and the user's body values that are sent to it) are kept in SaveKeyValues, under the same keys
 * ProtocolPacker reads, so clearSaveKeyValues wipes them together with the watch settings. The
 * app's own settings (privacy consent, area, skin, sport options, cached server values) are kept
 * in SPUtils and survive that wipe.
 */
public class MySPUtils {
    private static final String KEY_AGREE_PROTOCOL = "agree_protocol";
    private static final String KEY_AREA = "area";
    private static final String KEY_CHANGE_SKIN = "change_skin";
    private static final String KEY_FIRST_LAUNCH = "first_launch_confirmed";
    private static final String KEY_CACHE_EMAIL = "cache_email";
    private static final String KEY_SKIP = "skip_login";
    private static final String KEY_KEEP_SCREEN = "sport_keep_screen";
    private static final String KEY_VOICE_PLAY = "sport_voice_play";
    private static final String KEY_GOOGLE_MAP = "google_map";
    private static final String KEY_INSTRUCTION_URL = "equipment_instruction_url";
    private static final String KEY_PRODUCT_INFO_TIME = "product_info_request_time";
    private static final String KEY_WEATHER_TIME = "weather_request_time";

    private static final String KEY_BLE_ADDRESS = "bluetooth_address";
    private static final String KEY_CLASSIC_MAC = "classic_mac";
    private static final String KEY_BLE_NAME = "bluetooth_name";
    private static final String KEY_BLE_NAME_MAC = "bluetooth_name_mac";
    private static final String KEY_PUSH_RESOURCE = "push_resource";
    private static final String KEY_SOFT_VERSION = "soft_version";
    private static final String KEY_PLARM_TYPE = "plarm_type";
    private static final String KEY_SUPPORT_WEATHER = "support_weather";
    private static final String KEY_SUPPORT_VOICE_PLAY = "support_voice_play";
    private static final String KEY_DISTANCE_UNIT = "distance_unit";
    private static final String KEY_REAL_STEPS = "real_steps";
    private static final String KEY_REAL_CAL = "real_cal";
    private static final String KEY_REAL_DISTANCE = "real_distance";

    /**
     * Shortest time between two weather requests.
     */
    private static final long WEATHER_INTERVAL_MS = 30 * 60 * 1000L;

    private static SPUtils sp() {
        return SPUtils.getInstance();
    }

    // ---- privacy, area, login ----

    public static boolean isAgreeProtocol() {
        return sp().getBoolean(KEY_AGREE_PROTOCOL, false);
    }

    public static void setAgreeProtocol() {
        sp().put(KEY_AGREE_PROTOCOL, true);
    }

    /**
     * The user's area: 0 China, 1 elsewhere, -1 not chosen yet.
     */
    public static int getArea() {
        return sp().getInt(KEY_AREA, -1);
    }

    public static void saveArea(int area) {
        sp().put(KEY_AREA, area);
    }

    /**
     * Records that the first-run data access notice was confirmed.
     */
    public static void firstLaunch() {
        sp().put(KEY_FIRST_LAUNCH, true);
    }

    public static String getCacheEmail() {
        return sp().getString(KEY_CACHE_EMAIL, "");
    }

    /**
     * Remembers the last e-mail address used to log in, for the login screen.
     */
    public static void setCacheEmail(String email) {
        sp().put(KEY_CACHE_EMAIL, email == null ? "" : email);
    }

    /**
     * Whether the user chose to use the app without an account on the login screen.
     */
    public static boolean isSkip() {
        return sp().getBoolean(KEY_SKIP, false);
    }

    public static void setSkip(boolean skip) {
        sp().put(KEY_SKIP, skip);
    }

    // ---- skin and sport options ----

    public static boolean isChangeSkin() {
        return sp().getBoolean(KEY_CHANGE_SKIN, false);
    }

    public static void changeSkin(boolean change) {
        sp().put(KEY_CHANGE_SKIN, change);
    }

    public static boolean isKeepScreen() {
        return sp().getBoolean(KEY_KEEP_SCREEN, false);
    }

    public static void setKeepScreen(boolean keep) {
        sp().put(KEY_KEEP_SCREEN, keep);
    }

    public static boolean isVoicePlay() {
        return sp().getBoolean(KEY_VOICE_PLAY, false);
    }

    public static void setVoicePlay(boolean play) {
        sp().put(KEY_VOICE_PLAY, play);
    }

    /**
     * Google map for sport tracks; the application turns it off when Google services are missing.
     */
    public static boolean isGoogleMap() {
        return sp().getBoolean(KEY_GOOGLE_MAP, true);
    }

    public static void setGoogleMap(boolean googleMap) {
        sp().put(KEY_GOOGLE_MAP, googleMap);
    }

    // ---- cached server values ----

    public static String getEquipmentInstructionUrl() {
        return sp().getString(KEY_INSTRUCTION_URL, "");
    }

    public static void setEquipmentInstructionUrl(String url) {
        sp().put(KEY_INSTRUCTION_URL, url == null ? "" : url);
    }

    public static void saveProductInfoRequestTime(long time) {
        sp().put(KEY_PRODUCT_INFO_TIME, time);
    }

    /**
     * Time of the last product info download, 0 when none.
     */
    public static long getProductInfoRequestTime() {
        return sp().getLong(KEY_PRODUCT_INFO_TIME, 0L);
    }

    public static void clearProductInfoCache() {
        sp().remove(KEY_PRODUCT_INFO_TIME);
    }

    /**
     * True when the weather was never requested or the last request is at least 30 minutes old.
     */
    public static boolean isAllowGetWeatherByDistMins() {
        long last = sp().getLong(KEY_WEATHER_TIME, 0L);
        long now = System.currentTimeMillis();
        return last <= 0 || now < last || now - last >= WEATHER_INTERVAL_MS;
    }

    /**
     * Records when the weather was requested, for isAllowGetWeatherByDistMins.
     */
    public static void saveWeatherRequestTime(long time) {
        sp().put(KEY_WEATHER_TIME, time);
    }

    // ---- the bound watch ----

    /**
     * BLE address of the bound watch, "" when none.
     */
    public static String getBluetoothAddress() {
        return SaveKeyValues.getStringValues(KEY_BLE_ADDRESS, "");
    }

    public static void setBluetoothAddress(String address) {
        SaveKeyValues.putStringValues(KEY_BLE_ADDRESS, address == null ? "" : address);
    }

    /**
     * Classic (BR/EDR) address of the bound watch, "" when the watch has not reported one.
     */
    public static String getClassicMac() {
        return SaveKeyValues.getStringValues(KEY_CLASSIC_MAC, "");
    }

    public static void setClassicMac(String mac) {
        SaveKeyValues.putStringValues(KEY_CLASSIC_MAC, mac == null ? "" : mac);
    }

    /**
     * Keeps the advertised name of the watch being bound ("bluetooth_name", shown in feedback).
     */
    public static void cacheBluetoothName(String mac, String name) {
        SaveKeyValues.putStringValues(KEY_BLE_NAME, name == null ? "" : name);
        SaveKeyValues.putStringValues(KEY_BLE_NAME_MAC, mac == null ? "" : mac);
    }

    /**
     * Hex string from the watch with one byte per message app it can show.
     */
    public static String getPushResource() {
        return SaveKeyValues.getStringValues(KEY_PUSH_RESOURCE, "");
    }

    public static void setPushResource(String pushResource) {
        SaveKeyValues.putStringValues(KEY_PUSH_RESOURCE, pushResource == null ? "" : pushResource);
    }

    public static String getSoftVersion() {
        return SaveKeyValues.getStringValues(KEY_SOFT_VERSION, "");
    }

    public static void saveSoftVersion(String version) {
        SaveKeyValues.putStringValues(KEY_SOFT_VERSION, version == null ? "" : version);
    }

    /**
     * Chip platform of the watch; 1 is Telink.
     */
    public static int getPlarmType() {
        return SaveKeyValues.getIntValues(KEY_PLARM_TYPE, 0);
    }

    public static void setPlarmType(int type) {
        SaveKeyValues.putIntValues(KEY_PLARM_TYPE, type);
    }

    public static boolean isSupportWeather() {
        return SaveKeyValues.getIntValues(KEY_SUPPORT_WEATHER, 1) == 1;
    }

    public static void setSupportWeather(boolean support) {
        SaveKeyValues.putIntValues(KEY_SUPPORT_WEATHER, support ? 1 : 0);
    }

    /**
     * Whether the watch can read out the caller's name.
     */
    public static boolean isSurpportVoicePlay() {
        return SaveKeyValues.getIntValues(KEY_SUPPORT_VOICE_PLAY, 0) == 1;
    }

    public static void setSurpportVoicePlay(boolean support) {
        SaveKeyValues.putIntValues(KEY_SUPPORT_VOICE_PLAY, support ? 1 : 0);
    }

    /**
     * Removes every watch value and setting kept in SaveKeyValues.
     */
    public static void clearSaveKeyValues() {
        SaveKeyValues.clearAllValues();
    }

    // ---- the user's body values and units, as sent to the watch ----

    /**
     * 1 male, 0 female.
     */
    public static int getGender() {
        return SaveKeyValues.getIntValues("gender", 1);
    }

    public static int getAge() {
        return SaveKeyValues.getIntValues("age", 25);
    }

    /**
     * Height in cm.
     */
    public static int getHeight() {
        return SaveKeyValues.getIntValues("height", 170);
    }

    /**
     * Weight in kg.
     */
    public static int getWeight() {
        return SaveKeyValues.getIntValues("weight", 65);
    }

    /**
     * Stores gender (1 male, 0 female), age, height (cm) and weight (kg).
     */
    public static void saveBodyValues(int gender, int age, int height, int weight) {
        SaveKeyValues.putIntValues("gender", gender);
        SaveKeyValues.putIntValues("age", age);
        SaveKeyValues.putIntValues("height", height);
        SaveKeyValues.putIntValues("weight", weight);
    }

    /**
     * 0 metric, 1 imperial.
     */
    public static int getDistanceUnit() {
        return SaveKeyValues.getIntValues(KEY_DISTANCE_UNIT, 0);
    }

    public static void setDistanceUnit(int unit) {
        SaveKeyValues.putIntValues(KEY_DISTANCE_UNIT, unit);
    }

    // ---- today's totals reported by the watch ----

    /**
     * Today's steps as last reported by the watch ("real_steps").
     */
    public static int getRealSteps() {
        return SaveKeyValues.getIntValues(KEY_REAL_STEPS, 0);
    }

    /**
     * Today's calories in kcal ("real_cal").
     */
    public static int getRealCal() {
        return SaveKeyValues.getIntValues(KEY_REAL_CAL, 0);
    }

    /**
     * Today's distance in km as a decimal string ("real_distance"), "0" when none.
     */
    public static String getRealDistance() {
        return SaveKeyValues.getStringValues(KEY_REAL_DISTANCE, "0");
    }

    /**
     * Keeps today's totals: steps, calories (kcal) and distance, given in metres and kept in km.
     */
    public static void saveRealSteps(int steps, int cal, int metres) {
        SaveKeyValues.putIntValues(KEY_REAL_STEPS, steps);
        SaveKeyValues.putIntValues(KEY_REAL_CAL, cal);
        SaveKeyValues.putStringValues(KEY_REAL_DISTANCE, String.valueOf(metres / 1000f));
    }
}
