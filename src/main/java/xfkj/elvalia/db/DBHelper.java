package xfkj.elvalia.db;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import xfkj.elvalia.db.build.AddUserResponseDao;
import xfkj.elvalia.db.build.DaoSession;
import xfkj.elvalia.db.build.ECGRecordModelDao;
import xfkj.elvalia.db.build.MeasureDetailsModelDao;
import xfkj.elvalia.db.build.PathRecordDao;
import xfkj.elvalia.db.build.SleepDetailsModelDao;
import xfkj.elvalia.db.build.SportDetailsModelDao;
import xfkj.elvalia.db.build.TrackModelDao;
import xfkj.elvalia.model.ECGRecordModel;
import xfkj.elvalia.model.Gps;
import xfkj.elvalia.model.MeasureDetailsModel;
import xfkj.elvalia.model.ProductInfoModel;
import xfkj.elvalia.model.SleepDetailsModel;
import xfkj.elvalia.model.SportDetailsModel;
import xfkj.elvalia.model.motion.PathRecord;
import xfkj.elvalia.model.motion.TrackModel;
import xfkj.elvalia.model.sever.body.ClockDialInfoBody;
import xfkj.elvalia.model.sever.reponse.ProductResponse;
import xfkj.elvalia.model.sever.reponse.QueryDataReponse;
import xfkj.elvalia.model.sever.reponse.WeatherResponse;
import xfkj.elvalia.utils.SaveKeyValues;
import xfkj.elvalia.utils.chat.ChatModel;
import xfkj.elvalia.websocket.model.AddUserResponse;

/**
 * Static access to the local database. Single-row tables (user, phone position, weather, product
 * response) are replaced as a whole on save. Without a database every read gives null.
 */
public class DBHelper {

    private static final String CLOCK_DIAL_INFO = "clock_dial_info";
    private static final String VOICE_CHATS = "voice_chats";

    private DBHelper() {
    }

    /** The session of {@link DBModule}, opened for the running application if not yet. */
    public static DaoSession getDaoSession() {
        DBModule module = DBModule.getInstance();
        if (module.getDaoSession() == null) {
            module.init(Utils.getApp());
        }
        return module.getDaoSession();
    }

    /** Logged in means a stored user with a token. */
    public static boolean isLogin() {
        QueryDataReponse user = getUserInfo();
        return user != null && user.getId() != null && !TextUtils.isEmpty(user.getToken());
    }

    /** The logged-in user's server id, 0 when nobody is logged in. */
    public static long getUserId() {
        QueryDataReponse user = getUserInfo();
        return user != null && user.getId() != null ? user.getId() : 0;
    }

    /** The logged-in user's token, "" when nobody is logged in. */
    public static String getUserToken() {
        QueryDataReponse user = getUserInfo();
        return user != null && user.getToken() != null ? user.getToken() : "";
    }

    public static QueryDataReponse getUserInfo() {
        DaoSession session = getDaoSession();
        return session == null ? null : first(session.getQueryDataReponseDao());
    }

    /** The phone's last known position, or null. */
    public static Gps getPhonePosition() {
        DaoSession session = getDaoSession();
        return session == null ? null : first(session.getGpsDao());
    }

    public static void savePhonePosition(Gps gps) {
        DaoSession session = getDaoSession();
        if (session != null && gps != null) {
            replace(session, session.getGpsDao(), gps, () -> gps.setId(null));
        }
    }

    public static void saveWeather(WeatherResponse weather) {
        DaoSession session = getDaoSession();
        if (session != null && weather != null) {
            replace(session, session.getWeatherResponseDao(), weather, () -> weather.setId(null));
        }
    }

    /** The last weather saved, or null. */
    public static WeatherResponse getWeather() {
        DaoSession session = getDaoSession();
        return session == null ? null : first(session.getWeatherResponseDao());
    }

    /**
     * Stores a finished workout and its route in one transaction; each point's keyId is set to
     * the new record's id.
     *
     * @return the record's id, -1 without a database
     */
    public static long savePathRecord(PathRecord record, List<TrackModel> tracks) {
        DaoSession session = getDaoSession();
        if (session == null || record == null) {
            return -1;
        }
        session.runInTx(() -> {
            record.setId(null);
            long id = session.getPathRecordDao().insert(record);
            if (tracks != null) {
                for (TrackModel track : tracks) {
                    track.setId(null);
                    track.setKeyId(id);
                }
                session.getTrackModelDao().insertInTx(tracks);
            }
        });
        return record.getId();
    }

    public static PathRecord getPathRecordById(long id) {
        DaoSession session = getDaoSession();
        return session == null ? null : session.getPathRecordDao().load(id);
    }

    /**
     * Workouts of one mode (1 walk, 2 run, 3 bike), newest first, started within [start, end];
     * a null bound leaves that side open.
     */
    public static List<PathRecord> getPathRecords(int mode, Date start, Date end) {
        DaoSession session = getDaoSession();
        if (session == null) {
            return new ArrayList<>();
        }
        QueryBuilder<PathRecord> qb = session.getPathRecordDao().queryBuilder()
                .where(PathRecordDao.Properties.Mode.eq(mode));
        if (start != null) {
            qb.where(PathRecordDao.Properties.Date.ge(start));
        }
        if (end != null) {
            qb.where(PathRecordDao.Properties.Date.le(end));
        }
        return qb.orderDesc(PathRecordDao.Properties.Date).list();
    }

    /** The route of a workout in the order it was taken; empty when none is stored. */
    public static List<TrackModel> getTracksByRecodId(long recordId) {
        DaoSession session = getDaoSession();
        if (session == null) {
            return new ArrayList<>();
        }
        return session.getTrackModelDao().queryBuilder()
                .where(TrackModelDao.Properties.KeyId.eq(recordId))
                .orderAsc(TrackModelDao.Properties.Time, TrackModelDao.Properties.Id)
                .list();
    }

    /** Adds one route point as a new row (its keyId names the record). */
    public static void saveTrackModel(TrackModel track) {
        DaoSession session = getDaoSession();
        if (session != null && track != null) {
            track.setId(null);
            session.getTrackModelDao().insert(track);
        }
    }

    /** Product info specific to the bound watch, or null. */
    public static ProductInfoModel getProductInfo() {
        DaoSession session = getDaoSession();
        return session == null ? null : first(session.getProductInfoModelDao());
    }

    /** The server's default product info last saved, or null. */
    public static ProductResponse getProductResponse() {
        DaoSession session = getDaoSession();
        return session == null ? null : first(session.getProductResponseDao());
    }

    public static void saveProductResponse(ProductResponse response) {
        DaoSession session = getDaoSession();
        if (session != null && response != null) {
            replace(session, session.getProductResponseDao(), response, () -> response.setId(null));
        }
    }

    public static void clearProductResponse() {
        DaoSession session = getDaoSession();
        if (session != null) {
            session.getProductResponseDao().deleteAll();
        }
    }

    /**
     * Stores a measurement the watch reported; one of the same time is replaced. Saving a loaded
     * row with upload set marks it as uploaded.
     */
    public static void saveMeasureDetails(MeasureDetailsModel measure) {
        DaoSession session = getDaoSession();
        if (session != null && measure != null) {
            session.getMeasureDetailsModelDao().insertOrReplace(measure);
        }
    }

    /** Measurements not uploaded yet, oldest first; empty without a database. */
    public static List<MeasureDetailsModel> getNoUploadMeasureDetails() {
        DaoSession session = getDaoSession();
        if (session == null) {
            return new ArrayList<>();
        }
        return session.getMeasureDetailsModelDao().queryBuilder()
                .where(MeasureDetailsModelDao.Properties.Upload.eq(false))
                .orderAsc(MeasureDetailsModelDao.Properties.Date)
                .list();
    }

    /** Stores the steps of one time slot the watch reported; the same slot is replaced. */
    public static void saveSportDetails(SportDetailsModel sport) {
        DaoSession session = getDaoSession();
        if (session != null && sport != null) {
            session.getSportDetailsModelDao().insertOrReplace(sport);
        }
    }

    /** All stored step slots, oldest first; empty without a database. */
    public static List<SportDetailsModel> getAllSportsDetails() {
        DaoSession session = getDaoSession();
        if (session == null) {
            return new ArrayList<>();
        }
        return session.getSportDetailsModelDao().queryBuilder()
                .orderAsc(SportDetailsModelDao.Properties.Date)
                .list();
    }

    /** Step slots starting within [start, end], oldest first; empty without a database. */
    public static List<SportDetailsModel> getSportsDetailsByDateDuration(Date start, Date end) {
        DaoSession session = getDaoSession();
        if (session == null || start == null || end == null) {
            return new ArrayList<>();
        }
        return session.getSportDetailsModelDao().queryBuilder()
                .where(SportDetailsModelDao.Properties.Date.between(start, end))
                .orderAsc(SportDetailsModelDao.Properties.Date)
                .list();
    }

    /** Stores one stretch of sleep the watch reported; one beginning at the same time is replaced. */
    public static void saveSleepDetails(SleepDetailsModel sleep) {
        DaoSession session = getDaoSession();
        if (session != null && sleep != null) {
            session.getSleepDetailsModelDao().insertOrReplace(sleep);
        }
    }

    /** All stored sleep, oldest first; empty without a database. */
    public static List<SleepDetailsModel> getAllSleepDetailsDatasByDateAsc() {
        DaoSession session = getDaoSession();
        if (session == null) {
            return new ArrayList<>();
        }
        return session.getSleepDetailsModelDao().queryBuilder()
                .orderAsc(SleepDetailsModelDao.Properties.Date)
                .list();
    }

    /** Stores a finished ECG measurement as a new row. */
    public static void saveECGData(ECGRecordModel record) {
        DaoSession session = getDaoSession();
        if (session != null && record != null) {
            session.getECGRecordModelDao().insert(record);
        }
    }

    /** All stored ECG measurements, newest first; empty without a database. */
    public static List<ECGRecordModel> queryECGDatas() {
        DaoSession session = getDaoSession();
        if (session == null) {
            return new ArrayList<>();
        }
        return session.getECGRecordModelDao().queryBuilder()
                .orderDesc(ECGRecordModelDao.Properties.Date, ECGRecordModelDao.Properties.Id)
                .list();
    }

    /** The watch's dial screen it last reported (command 0x20/02), null until it has. */
    public static ClockDialInfoBody getClockDialInfo() {
        String json = SaveKeyValues.getStringValues(CLOCK_DIAL_INFO, "");
        return TextUtils.isEmpty(json) ? null : GsonUtils.fromJson(json, ClockDialInfoBody.class);
    }

    /**
     * Keeps the dial screen the watch reports; the parser calls it for each 0x20/02 frame with
     * {@code ClockDialInfoBody.parse(value)} (null is ignored).
     */
    public static void saveClockDialInfo(ClockDialInfoBody info) {
        if (info != null) {
            SaveKeyValues.putStringValues(CLOCK_DIAL_INFO, GsonUtils.toJson(info));
        }
    }

    /** Keeps a friend request as the server lists it, replacing the stored one of the same id. */
    public static void saveAddUserResponse(AddUserResponse request) {
        getDaoSession().getAddUserResponseDao().insertOrReplace(request);
    }

    /** Every stored friend request, newest first. */
    public static List<AddUserResponse> getAddUserResponse() {
        return getDaoSession().getAddUserResponseDao().queryBuilder()
                .orderDesc(AddUserResponseDao.Properties.Id).list();
    }

    /** The stored friend requests not yet agreed or rejected. */
    public static List<AddUserResponse> getAddUserResponseOfUnDo() {
        return getDaoSession().getAddUserResponseDao().queryBuilder()
                .where(AddUserResponseDao.Properties.Status.eq(0)).list();
    }

    /** Keeps a voice message; the list of all of them is stored as JSON. */
    public static void saveVoiceChat(ChatModel chat) {
        List<ChatModel> chats = allVoiceChats();
        chats.add(chat);
        SaveKeyValues.putStringValues(VOICE_CHATS, GsonUtils.toJson(chats));
    }

    /** The voice messages with one friend, oldest first. */
    public static List<ChatModel> queryVoiceChats(long targetUserId) {
        List<ChatModel> result = new ArrayList<>();
        for (ChatModel chat : allVoiceChats()) {
            if (chat.getTargetUserId() == targetUserId) {
                result.add(chat);
            }
        }
        return result;
    }

    private static List<ChatModel> allVoiceChats() {
        String json = SaveKeyValues.getStringValues(VOICE_CHATS, "");
        List<ChatModel> chats = TextUtils.isEmpty(json) ? null
                : GsonUtils.fromJson(json, GsonUtils.getListType(ChatModel.class));
        return chats == null ? new ArrayList<>() : chats;
    }

    private static <T> T first(AbstractDao<T, ?> dao) {
        List<T> rows = dao.queryBuilder().limit(1).list();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Makes entity the only row of its table; clearKey lets the table assign a new key. */
    private static <T> void replace(DaoSession session, AbstractDao<T, ?> dao, T entity, Runnable clearKey) {
        session.runInTx(() -> {
            dao.deleteAll();
            clearKey.run();
            dao.insert(entity);
        });
    }
}
