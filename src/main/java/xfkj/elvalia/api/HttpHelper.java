package xfkj.elvalia.api;

import xfkj.elvalia.websocket.model.AddUserResponse;
import xfkj.elvalia.websocket.model.ChatSendMsgBody;
import xfkj.elvalia.websocket.model.WatchUserResponse;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.privovia.PrivoViaCategory;

import xfkj.elvalia.R;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.db.build.DaoSession;
import xfkj.elvalia.model.Gps;
import xfkj.elvalia.model.MeasureDetailsModel;
import xfkj.elvalia.model.RealStepsModel;
import xfkj.elvalia.model.SleepDetailsModel;
import xfkj.elvalia.model.SportDetailsModel;
import xfkj.elvalia.model.UserHabbitConfigModel;
import xfkj.elvalia.model.UserHabbitCustomModel;
import xfkj.elvalia.model.UserHabbitDetailsModel;
import xfkj.elvalia.model.UserHabbitModel;
import xfkj.elvalia.model.UserHabbitSignModel;
import xfkj.elvalia.model.motion.PathRecord;
import xfkj.elvalia.model.sever.Register2Response;
import xfkj.elvalia.model.sever.body.SocialLoginBody;
import xfkj.elvalia.model.sever.body.FeedbackBody;
import xfkj.elvalia.model.sever.reponse.AdviceResponse;
import xfkj.elvalia.model.sever.reponse.AvatarTokenResponse;
import xfkj.elvalia.model.sever.reponse.BaseResponse;
import xfkj.elvalia.model.sever.reponse.FeedbackResponse;
import xfkj.elvalia.model.sever.reponse.Instructions;
import xfkj.elvalia.model.sever.reponse.PrivoViaDetailsResponse;
import xfkj.elvalia.model.sever.reponse.PrivoViaResponse;
import xfkj.elvalia.model.sever.reponse.ProductResponse;
import xfkj.elvalia.model.sever.reponse.QueryDataReponse;
import xfkj.elvalia.model.sever.reponse.RegisterOfEmail;
import xfkj.elvalia.model.sever.reponse.AuthorizedQrcodeResponse;
import xfkj.elvalia.model.sever.reponse.QueryStepsRankResponse;
import xfkj.elvalia.model.sever.reponse.Weather2Response;
import xfkj.elvalia.model.sever.reponse.WeatherResponse;
import xfkj.elvalia.utils.DownloadMannager;
import xfkj.elvalia.utils.MySPUtils;
import xfkj.elvalia.utils.SaveKeyValues;
import xfkj.elvalia.utils.WeatherProxy;

/**
 * Client of the app's server. Each call runs on an I/O thread and reaches the given observer on
 * the main thread: a server answer (also a failed one, isSuccess() false with getError()) goes to
 * onNext, a network failure or an answer that is not the JSON envelope to onError. Requests carry
 * the logged-in user's token ("Authorization") and id ("X-User-Id").
 */
public class HttpHelper {
    private static final String TAG = "HttpHelper";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static volatile HttpHelper instance;
    private static volatile String baseUrl;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    /** Reads records back in the date form they are uploaded in (CommonUtils, ApiDebugActivity). */
    private final Gson uploadGson = new GsonBuilder().setDateFormat("yyyyMMddHHmmss").create();

    private HttpHelper() {
    }

    public static HttpHelper getInstance() {
        if (instance == null) {
            synchronized (HttpHelper.class) {
                if (instance == null) {
                    instance = new HttpHelper();
                }
            }
        }
        return instance;
    }

    /** Overrides the server address of the string resource api_base_url; null goes back to it. */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    private static String baseUrl() {
        String url = baseUrl != null ? baseUrl : Utils.getApp().getString(R.string.api_base_url);
        return url.endsWith("/") ? url : url + "/";
    }

    /** Reports this start of the app; the server counts launches per user. */
    public void launchApp() {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("appVersion", AppUtils.getAppVersionName());
        body.put("phoneModel", Build.MODEL);
        body.put("osVersion", Build.VERSION.RELEASE);
        fire("launchApp", call(() -> post("app/launch", body), Integer.class), null);
    }

    /**
     * Asks whether ads are shown and keeps the answer under "show_adv" ("0" shown, "1" not), for
     * the next start.
     */
    public void loadAdvShowStatus() {
        fire("loadAdvShowStatus", call(() -> get("app/adv"), String.class), data -> {
            if (data != null) {
                SaveKeyValues.putStringValues("show_adv", data);
            }
        });
    }

    /**
     * Fetches today's steps the server holds for the user and keeps them when they are more than
     * the phone has (e.g. after a reinstall): "real_steps", "real_cal" (ints) and
     * "real_distance" (km as text).
     */
    public void getRealSteps() {
        fire("getRealSteps", realSteps(), data -> {
            if (data != null && today().equals(data.getDate()) && data.getSteps() > MySPUtils.getRealSteps()) {
                MySPUtils.saveRealSteps(data.getSteps(), data.getCal(), data.getDistance());
            }
        });
    }

    public void getRealSteps(Observer<BaseResponse<RealStepsModel>> observer) {
        realSteps().subscribe(observer);
    }

    private Observable<BaseResponse<RealStepsModel>> realSteps() {
        return call(() -> get("steps/real", "date", today()), RealStepsModel.class);
    }

    /** Uploads today's steps, calories and distance (metres). */
    public void uploadRealSteps(int steps, int cal, int distance) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("steps", steps);
        body.put("cal", cal);
        body.put("distance", distance);
        body.put("date", today());
        fire("uploadRealSteps", call(() -> post("steps/real", body), RealStepsModel.class), null);
    }

    /** Today's ranking of the users' uploaded steps, most steps first. */
    public void queryStepsRank(Observer<BaseResponse<List<QueryStepsRankResponse>>> observer) {
        callList(() -> get("steps/rank", "date", today()), QueryStepsRankResponse.class).subscribe(observer);
    }

    /** The share of users with fewer steps today than the user, in thousandths of a percent. */
    public void getBeatCount(Observer<BaseResponse<Integer>> observer) {
        call(() -> get("steps/beat", "date", today()), Integer.class).subscribe(observer);
    }

    /** The WeChat sport ticket for the watch of the given MAC (12 hex digits, no colons). */
    public void getAuthorizedQrcode(String mac, Observer<BaseResponse<AuthorizedQrcodeResponse>> observer) {
        call(() -> get("wx/qrcode", "mac", mac), AuthorizedQrcodeResponse.class).subscribe(observer);
    }

    /** As call, for an answer whose data is a list of itemType. */
    private <T> Observable<BaseResponse<List<T>>> callList(Callable<Request> request, Class<T> itemType) {
        Type type = TypeToken.getParameterized(BaseResponse.class,
                TypeToken.getParameterized(List.class, itemType).getType()).getType();
        return Observable.fromCallable(() -> this.<List<T>>execute(request.call(), type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Uploads heart-rate and blood-pressure measurements, a JSON array. */
    public void uploadHeartBlood(String json, Observer<BaseResponse<String>> observer) {
        call(() -> postJson("data/heartBlood", json), String.class).subscribe(observer);
    }

    /** Uploads step details, a JSON array. */
    public void uploadSteps(String json, Observer<BaseResponse<String>> observer) {
        call(() -> postJson("data/steps", json), String.class).subscribe(observer);
    }

    /** Uploads sleep details, a JSON array. */
    public void uploadSleep(String json, Observer<BaseResponse<String>> observer) {
        call(() -> postJson("data/sleep", json), String.class).subscribe(observer);
    }

    /** The heart-rate and blood-pressure measurements the user uploaded. */
    public void loadHeartBlood(Observer<BaseResponse<List<MeasureDetailsModel>>> observer) {
        loadUploads("heartBlood", MeasureDetailsModel.class).subscribe(observer);
    }

    /** The step details the user uploaded. */
    public void loadSteps(Observer<BaseResponse<List<SportDetailsModel>>> observer) {
        loadUploads("steps", SportDetailsModel.class).subscribe(observer);
    }

    /** The sleep details the user uploaded. */
    public void loadSleep(Observer<BaseResponse<List<SleepDetailsModel>>> observer) {
        loadUploads("sleep", SleepDetailsModel.class).subscribe(observer);
    }

    private <T> Observable<BaseResponse<List<T>>> loadUploads(String kind, Class<T> itemType) {
        Type type = TypeToken.getParameterized(BaseResponse.class,
                TypeToken.getParameterized(List.class, itemType).getType()).getType();
        return Observable.fromCallable(() -> this.<List<T>>execute(get("data/" + kind), type, uploadGson))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The habit catalogue: its categories, each with its habits. */
    public void loadUserHabbitConfig(Observer<BaseResponse<List<UserHabbitConfigModel>>> observer) {
        callList(() -> get("habbit/config"), UserHabbitConfigModel.class).subscribe(observer);
    }

    /** Adds a habit the user names to the user's list. */
    public void saveUserHabbit(String name, Observer<BaseResponse<UserHabbitCustomModel>> observer) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("name", name);
        call(() -> post("habbit/custom", body), UserHabbitCustomModel.class).subscribe(observer);
    }

    /** Adds the catalogue's habit of this id to the user's list. */
    public void createUserHabbit(long habbitId, Observer<BaseResponse<UserHabbitCustomModel>> observer) {
        call(() -> post("habbit/create", habbit(habbitId)), UserHabbitCustomModel.class).subscribe(observer);
    }

    /** Takes the habit of this id off the user's list. */
    public void deleteUserHabbit(long habbitId, Observer<BaseResponse<String>> observer) {
        call(() -> post("habbit/delete", habbit(habbitId)), String.class).subscribe(observer);
    }

    /** The habits on the user's list. */
    public void queryUserHabbitList(Observer<BaseResponse<List<UserHabbitModel>>> observer) {
        callList(() -> get("habbit/list"), UserHabbitModel.class).subscribe(observer);
    }

    /** A habit of the user's list with the days it was signed off. */
    public void queryUserHabbitListDetails(long habbitId, Observer<BaseResponse<UserHabbitDetailsModel>> observer) {
        call(() -> get("habbit/details", "habbitId", String.valueOf(habbitId)), UserHabbitDetailsModel.class)
                .subscribe(observer);
    }

    /** Signs a habit of the user's list off for today (once a day). */
    public void signUserHabbit(long habbitId, Observer<BaseResponse<UserHabbitSignModel>> observer) {
        Map<String, Object> body = habbit(habbitId);
        body.put("date", today());
        call(() -> post("habbit/sign", body), UserHabbitSignModel.class).subscribe(observer);
    }

    private static Map<String, Object> habbit(long habbitId) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("habbitId", habbitId);
        return body;
    }

    /** Uploads a finished workout with its points (PathRecord.posList); the server keeps it by id. */
    public void uploadSportRecord(PathRecord record) {
        fire("uploadSportRecord", call(() -> post("sport/record", record), PathRecord.class), null);
    }

    /** A workout the user uploaded, with its points, by the record's id. */
    public void loadHistorySportDetails(long recordId, Observer<BaseResponse<PathRecord>> observer) {
        call(() -> get("sport/record", "id", String.valueOf(recordId)), PathRecord.class).subscribe(observer);
    }

    /** Tells the server which watch (its MAC, "" for none) the user has bound. */
    public void updateDevid(String devid) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("devid", devid == null ? "" : devid);
        fire("updateDevid", call(() -> post("user/devid", body), String.class), null);
    }

    /**
     * Registers an email account and sends it the verify mail; for an account with this email and
     * password that exists already, only the verify mail is sent again.
     */
    public void registerOfEmail(String email, String pwd, Observer<BaseResponse<RegisterOfEmail>> observer) {
        call(() -> post("user/register/email", credentials(email, pwd)), RegisterOfEmail.class).subscribe(observer);
    }

    /** Registers an email account and sends it the verify mail; an email registered already is refused. */
    public void registerOfEmail2(String email, String pwd, Observer<BaseResponse<Register2Response>> observer) {
        call(() -> post("user/register/email2", credentials(email, pwd)), Register2Response.class).subscribe(observer);
    }

    /** Logs in with email and password; the data is the user with the token of the new session. */
    public void loginOfEmail(String email, String pwd, Observer<BaseResponse<QueryDataReponse>> observer) {
        call(() -> post("user/login/email", credentials(email, pwd)), QueryDataReponse.class).subscribe(observer);
    }

    /** Logs in with an account of a sign-in service (made on its first log-in); data as loginOfEmail. */
    public void loginOfSocial(SocialLoginBody body, Observer<BaseResponse<QueryDataReponse>> observer) {
        call(() -> post("user/login/social", body), QueryDataReponse.class).subscribe(observer);
    }

    /** Sends the password-reset mail to the account of this email. */
    public void resetPasswordOfEmail(String email, Observer<BaseResponse<String>> observer) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("email", email);
        call(() -> post("user/password/reset", body), String.class).subscribe(observer);
    }

    /** Ends the session: the stored user is forgotten at once, then the server drops the token. */
    public void loginOut() {
        Request request = post("user/logout", new LinkedHashMap<>());
        DaoSession session = DBHelper.getDaoSession();
        if (session != null) {
            session.getQueryDataReponseDao().deleteAll();
        }
        fire("loginOut", call(() -> request, String.class), null);
    }

    private static Map<String, Object> credentials(String email, String pwd) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("email", email);
        body.put("password", pwd);
        return body;
    }

    /** The manual's address for the watch's software version and the phone's language. */
    public void getAppInstruction(Observer<BaseResponse<Instructions>> observer) {
        call(() -> get("app/instruction", "version", MySPUtils.getSoftVersion(),
                "lang", Locale.getDefault().getLanguage()), Instructions.class).subscribe(observer);
    }

    /** The weather at the stored phone position; without a position it ends in onError. */
    public void getWeather(Observer<BaseResponse<WeatherResponse>> observer) {
        call(() -> weatherRequest("weather"), WeatherResponse.class).subscribe(observer);
    }

    /** The weather, kept and sent to the watch: WeatherProxy.getWeatherFromNetwork under this name. */
    public void getWeatherForecast(boolean isForce) {
        WeatherProxy.getWeatherFromNetwork(isForce);
    }

    /**
     * Fetches the coming days' weather at the stored phone position and keeps it for
     * WeatherProxy.getWeather2Response.
     *
     * @param isForce true requests even when the one kept is less than 30 minutes old
     */
    public void getWeather2(boolean isForce) {
        Weather2Response kept = WeatherProxy.getWeather2Response();
        if (!isForce && kept != null && System.currentTimeMillis() - kept.getUpdateTime() < 30 * 60 * 1000L) {
            return;
        }
        fire("getWeather2", call(() -> weatherRequest("weather/forecast"), Weather2Response.class),
                WeatherProxy::setWeather2Response);
    }

    private Request weatherRequest(String path) {
        Gps gps = DBHelper.getPhonePosition();
        if (gps == null) {
            throw new IllegalStateException("no phone position yet");
        }
        return get(path, "lat", String.valueOf(gps.getLatitude()),
                "lon", String.valueOf(gps.getLongitude()), "city", gps.getCity());
    }

    /**
     * Whether the bound watch is the user's at the server: "1" bound to the user, "2" to another
     * user, "0" to nobody.
     */
    public void queryDeviceMathStatus(Observer<BaseResponse<String>> observer) {
        call(() -> get("device/match", "mac", MySPUtils.getBluetoothAddress()), String.class).subscribe(observer);
    }

    /**
     * Has the server turn a 16-bit BMP into an 8-bit (256-colour) one, dithered or not, and
     * downloads it beside the file as name_8bit.bmp.
     */
    public void bmp16Convert8BitByNetwork(File bmp, boolean dither, DownloadMannager.DownLoadListener listener) {
        convertByNetwork("convert/bmp8?dither=" + dither, bmp, "_8bit.bmp", listener);
    }

    /** Has the server convert an LH dial to the watch's dial form; downloaded beside it as name_converted.bin. */
    public void convertLHDial(File dial, DownloadMannager.DownLoadListener listener) {
        convertByNetwork("convert/lhDial", dial, "_converted.bin", listener);
    }

    /**
     * Uploads the file to a conversion of the server, which answers the address of the result,
     * and downloads that; the listener hears the download, or the failure (with the file's name).
     */
    private void convertByNetwork(String path, File file, String suffix, DownloadMannager.DownLoadListener listener) {
        String name = file.getName();
        String base = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
        call(() -> {
            if (!file.isFile()) {
                throw new IOException("no file " + file);
            }
            byte[] bytes = FileIOUtils.readFile2BytesByStream(file);
            return withUser(new Request.Builder().url(baseUrl() + path)
                    .post(RequestBody.create(MediaType.get("application/octet-stream"), bytes))).build();
        }, String.class).subscribe(response -> {
            if (response.isSuccess()) {
                DownloadMannager download = new DownloadMannager();
                download.setDownLoadListener(listener);
                download.download(response.getData(), new File(file.getParentFile(), base + suffix).getPath());
            } else {
                listener.onFailed(name, String.valueOf(response.getError()));
            }
        }, e -> listener.onFailed(name, e.toString()));
    }

    /**
     * Posts the parameters as a form to the LeShare partner data API (at the server's address);
     * the callback hears its answer on an OkHttp thread.
     */
    public void getLeShareData(Map<String, String> params, Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        client.newCall(new Request.Builder().url(baseUrl() + "leshare/data").post(form.build()).build())
                .enqueue(callback);
    }

    /** The default product info for the watch's software version. */
    public void queryProductInfo(Observer<BaseResponse<ProductResponse>> observer) {
        call(() -> get("product/info", "version", MySPUtils.getSoftVersion()), ProductResponse.class)
                .subscribe(observer);
    }

    /** Sends a feedback of the logged-in user. */
    public void uploadFeedback(FeedbackBody body, Observer<BaseResponse<FeedbackResponse>> observer) {
        call(() -> post("feedback", body), FeedbackResponse.class).subscribe(observer);
    }

    /** The logged-in user's feedback with its replies, newest first. */
    public void getAdviceList(Observer<BaseResponse<List<AdviceResponse>>> observer) {
        callList(() -> get("feedback/list"), AdviceResponse.class).subscribe(observer);
    }

    /** A token for uploading a file to the cloud store (QiLiuYunUtils). */
    public void getQiLiuYunToken(Observer<BaseResponse<AvatarTokenResponse>> observer) {
        call(() -> get("upload/token"), AvatarTokenResponse.class).subscribe(observer);
    }

    /** The watch-theme store: its categories, each with its themes. */
    public void queryPrivoViaCategories(Observer<BaseResponse<List<PrivoViaCategory>>> observer) {
        this.<List<PrivoViaCategory>>callOf(() -> get("privovia/categories"),
                TypeToken.getParameterized(List.class, PrivoViaCategory.class).getType()).subscribe(observer);
    }

    /** Every theme of the store in one list. */
    public void queryPrivoViaList(Observer<BaseResponse<List<PrivoViaResponse>>> observer) {
        this.<List<PrivoViaResponse>>callOf(() -> get("privovia/list"),
                TypeToken.getParameterized(List.class, PrivoViaResponse.class).getType()).subscribe(observer);
    }

    /** One theme's details, with the address of its .bin. */
    public void queryPrivoViaDetails(long id, Observer<BaseResponse<PrivoViaDetailsResponse>> observer) {
        call(() -> get("privovia/details", "id", String.valueOf(id)), PrivoViaDetailsResponse.class).subscribe(observer);
    }

    /** The logged-in user's friends. */
    public void queryWatchUserList(Observer<BaseResponse<List<WatchUserResponse>>> observer) {
        callList(() -> get("friend/list"), WatchUserResponse.class).subscribe(observer);
    }

    /** The friend requests to the logged-in user, with their status. */
    public void queryAddUserList(Observer<BaseResponse<List<AddUserResponse>>> observer) {
        callList(() -> get("friend/requests"), AddUserResponse.class).subscribe(observer);
    }

    /** Fetches the friend requests and keeps them in the local database. */
    public void queryAddUserList() {
        fire("queryAddUserList", callList(() -> get("friend/requests"), AddUserResponse.class), list -> {
            for (AddUserResponse request : list) {
                DBHelper.saveAddUserResponse(request);
            }
        });
    }

    /** Asks the user of this id to become a friend. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void requestAddWatchUser(Observer<BaseResponse> observer, Long userId) {
        call(() -> post("friend/request", friend(userId)), String.class).subscribe((Observer) observer);
    }

    /** Agrees to the friend request of this user; the data is the request as agreed. */
    public void agreeFrend(Observer<BaseResponse<AddUserResponse>> observer, long userId) {
        call(() -> post("friend/agree", friend(userId)), AddUserResponse.class).subscribe(observer);
    }

    /** Rejects the friend request of this user. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void rejectFrend(Observer<BaseResponse> observer, long userId) {
        call(() -> post("friend/reject", friend(userId)), String.class).subscribe((Observer) observer);
    }

    /** Ends the friendship with this user. */
    public void deleteFriend(long userId, Observer<BaseResponse<String>> observer) {
        call(() -> post("friend/delete", friend(userId)), String.class).subscribe(observer);
    }

    /** Sends a voice message to a friend. */
    public void sendWatchMsg(ChatSendMsgBody body) {
        fire("sendWatchMsg", call(() -> post("chat/send", body), String.class), null);
    }

    private static Map<String, Object> friend(long userId) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("userId", userId);
        return body;
    }

    /** Like call, for data of a generic type such as a list. */
    private <T> Observable<BaseResponse<T>> callOf(Callable<Request> request, Type dataType) {
        Type type = TypeToken.getParameterized(BaseResponse.class, dataType).getType();
        return Observable.fromCallable(() -> this.<T>execute(request.call(), type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private <T> Observable<BaseResponse<T>> call(Callable<Request> request, Class<T> dataType) {
        Type type = TypeToken.getParameterized(BaseResponse.class, dataType).getType();
        return Observable.fromCallable(() -> this.<T>execute(request.call(), type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Runs a call nobody waits for: logs the outcome and hands the data of a success to onData. */
    private <T> void fire(String what, Observable<BaseResponse<T>> call, Consumer<T> onData) {
        call.subscribe(response -> {
            Log.i(TAG, what + ": " + response);
            if (response.isSuccess() && onData != null) {
                onData.accept(response.getData());
            }
        }, e -> Log.w(TAG, what + " failed: " + e));
    }

    private <T> BaseResponse<T> execute(Request request, Type type) throws IOException {
        return execute(request, type, gson);
    }

    private <T> BaseResponse<T> execute(Request request, Type type, Gson gson) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            String text = body != null ? body.string() : "";
            BaseResponse<T> result = null;
            try {
                result = gson.fromJson(text, type);
            } catch (JsonParseException e) {
                Log.w(TAG, "not an API answer: " + e);
            }
            if (result == null) {
                throw new IOException("HTTP " + response.code() + " from " + request.url());
            }
            return result;
        }
    }

    /** A GET of path with the given name, value query pairs (null values left out). */
    private Request get(String path, String... query) {
        HttpUrl.Builder url = HttpUrl.get(baseUrl() + path).newBuilder();
        for (int i = 0; i + 1 < query.length; i += 2) {
            if (query[i + 1] != null) {
                url.addQueryParameter(query[i], query[i + 1]);
            }
        }
        return withUser(new Request.Builder().url(url.build())).build();
    }

    private Request post(String path, Object body) {
        return postJson(path, gson.toJson(body));
    }

    private Request postJson(String path, String json) {
        return withUser(new Request.Builder().url(baseUrl() + path)
                .post(RequestBody.create(JSON, json))).build();
    }

    private static Request.Builder withUser(Request.Builder builder) {
        if (DBHelper.isLogin()) {
            builder.header("Authorization", DBHelper.getUserToken());
            builder.header("X-User-Id", String.valueOf(DBHelper.getUserId()));
        }
        return builder;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
