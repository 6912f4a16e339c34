package xfkj.elvalia.db;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

import xfkj.elvalia.db.build.DaoSession;
import xfkj.elvalia.model.Gps;
import xfkj.elvalia.model.ProductInfoModel;
import xfkj.elvalia.model.sever.reponse.ProductResponse;
import xfkj.elvalia.model.sever.reponse.QueryDataReponse;
import xfkj.elvalia.model.sever.reponse.WeatherResponse;

/**
 * Static access to the local database. Single-row tables (user, phone position, weather, product
 * response) are replaced as a whole on save. Without a database every read gives null.
 */
public class DBHelper {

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
