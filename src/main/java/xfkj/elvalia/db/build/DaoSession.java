/*
 * Builds, for one database connection, a DAO for each of twelve entity types and lets callers
 * reach them either through typed getters or through the entity-class lookup inherited from
 * AbstractDaoSession. The constructor runs three ordered passes. First it copies each entity's
 * DaoConfig out of the supplied map and gives the copy an identity scope of the requested type.
 * Then it builds each DAO on its copy, and finally it registers each DAO under its entity class.
 * The configs stay as fields because clear() reaches the identity scopes through them.
 */
package xfkj.elvalia.db.build;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import xfkj.elvalia.model.ECGRecordModel;
import xfkj.elvalia.model.Gps;
import xfkj.elvalia.model.MeasureDetailsModel;
import xfkj.elvalia.model.ProductInfoModel;
import xfkj.elvalia.model.SleepDetailsModel;
import xfkj.elvalia.model.SportDetailsModel;
import xfkj.elvalia.model.motion.PathRecord;
import xfkj.elvalia.model.motion.TrackModel;
import xfkj.elvalia.model.sever.reponse.ProductResponse;
import xfkj.elvalia.model.sever.reponse.QueryDataReponse;
import xfkj.elvalia.model.sever.reponse.WeatherResponse;
import xfkj.elvalia.websocket.model.AddUserResponse;

/**
 * Holds one DAO per entity of the schema. In the form greenDAO's generator writes (no generator
 * runs in this build).
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each entity's DaoConfig; they hold the identity scopes the DAOs work
     * with, and clear() empties those scopes through these references.
     */
    private final DaoConfig queryDataReponseDaoConfig;
    private final DaoConfig gpsDaoConfig;
    private final DaoConfig weatherResponseDaoConfig;
    private final DaoConfig addUserResponseDaoConfig;
    private final DaoConfig productResponseDaoConfig;
    private final DaoConfig productInfoModelDaoConfig;
    private final DaoConfig pathRecordDaoConfig;
    private final DaoConfig trackModelDaoConfig;
    private final DaoConfig measureDetailsModelDaoConfig;
    private final DaoConfig sportDetailsModelDaoConfig;
    private final DaoConfig sleepDetailsModelDaoConfig;
    private final DaoConfig eCGRecordModelDaoConfig;

    /**
     * One DAO per entity, created once in the constructor and returned unchanged by the getters,
     * so repeated getter calls hand back the same instance.
     */
    private final QueryDataReponseDao queryDataReponseDao;
    private final GpsDao gpsDao;
    private final WeatherResponseDao weatherResponseDao;
    private final AddUserResponseDao addUserResponseDao;
    private final ProductResponseDao productResponseDao;
    private final ProductInfoModelDao productInfoModelDao;
    private final PathRecordDao pathRecordDao;
    private final TrackModelDao trackModelDao;
    private final MeasureDetailsModelDao measureDetailsModelDao;
    private final SportDetailsModelDao sportDetailsModelDao;
    private final SleepDetailsModelDao sleepDetailsModelDao;
    private final ECGRecordModelDao eCGRecordModelDao;

    /**
     * daoConfigMap must hold an entry for every one of the twelve DAO classes. A missing key makes
     * get return null, and the following clone call throws NullPointerException before any DAO
     * exists. type selects the identity-scope kind that all twelve configs receive.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning first means initIdentityScope changes only this session's copy, and the config
        // held in the map stays as it was for any other session built from it.
        queryDataReponseDaoConfig = daoConfigMap.get(QueryDataReponseDao.class).clone();
        queryDataReponseDaoConfig.initIdentityScope(type);

        gpsDaoConfig = daoConfigMap.get(GpsDao.class).clone();
        gpsDaoConfig.initIdentityScope(type);

        weatherResponseDaoConfig = daoConfigMap.get(WeatherResponseDao.class).clone();
        weatherResponseDaoConfig.initIdentityScope(type);
        addUserResponseDaoConfig = daoConfigMap.get(AddUserResponseDao.class).clone();
        addUserResponseDaoConfig.initIdentityScope(type);

        productResponseDaoConfig = daoConfigMap.get(ProductResponseDao.class).clone();
        productResponseDaoConfig.initIdentityScope(type);

        productInfoModelDaoConfig = daoConfigMap.get(ProductInfoModelDao.class).clone();
        productInfoModelDaoConfig.initIdentityScope(type);

        pathRecordDaoConfig = daoConfigMap.get(PathRecordDao.class).clone();
        pathRecordDaoConfig.initIdentityScope(type);

        trackModelDaoConfig = daoConfigMap.get(TrackModelDao.class).clone();
        trackModelDaoConfig.initIdentityScope(type);

        measureDetailsModelDaoConfig = daoConfigMap.get(MeasureDetailsModelDao.class).clone();
        measureDetailsModelDaoConfig.initIdentityScope(type);

        sportDetailsModelDaoConfig = daoConfigMap.get(SportDetailsModelDao.class).clone();
        sportDetailsModelDaoConfig.initIdentityScope(type);

        sleepDetailsModelDaoConfig = daoConfigMap.get(SleepDetailsModelDao.class).clone();
        sleepDetailsModelDaoConfig.initIdentityScope(type);

        eCGRecordModelDaoConfig = daoConfigMap.get(ECGRecordModelDao.class).clone();
        eCGRecordModelDaoConfig.initIdentityScope(type);

        // The configs are fully initialized before this pass because each DAO reads its config,
        // identity scope included, when it is constructed. Creating a DAO before its
        // initIdentityScope call would tie it to a config not yet set up.
        queryDataReponseDao = new QueryDataReponseDao(queryDataReponseDaoConfig, this);
        gpsDao = new GpsDao(gpsDaoConfig, this);
        weatherResponseDao = new WeatherResponseDao(weatherResponseDaoConfig, this);
        addUserResponseDao = new AddUserResponseDao(addUserResponseDaoConfig, this);
        productResponseDao = new ProductResponseDao(productResponseDaoConfig, this);
        productInfoModelDao = new ProductInfoModelDao(productInfoModelDaoConfig, this);
        pathRecordDao = new PathRecordDao(pathRecordDaoConfig, this);
        trackModelDao = new TrackModelDao(trackModelDaoConfig, this);
        measureDetailsModelDao = new MeasureDetailsModelDao(measureDetailsModelDaoConfig, this);
        sportDetailsModelDao = new SportDetailsModelDao(sportDetailsModelDaoConfig, this);
        sleepDetailsModelDao = new SleepDetailsModelDao(sleepDetailsModelDaoConfig, this);
        eCGRecordModelDao = new ECGRecordModelDao(eCGRecordModelDaoConfig, this);

        // Registration maps each entity class to its DAO so AbstractDaoSession's generic methods,
        // such as insert(entity) or load(Class, key), find the right DAO from the object's class.
        // An entity type left out here could still be used through its getter, but not through
        // those generic methods.
        registerDao(QueryDataReponse.class, queryDataReponseDao);
        registerDao(Gps.class, gpsDao);
        registerDao(WeatherResponse.class, weatherResponseDao);
        registerDao(AddUserResponse.class, addUserResponseDao);
        registerDao(ProductResponse.class, productResponseDao);
        registerDao(ProductInfoModel.class, productInfoModelDao);
        registerDao(PathRecord.class, pathRecordDao);
        registerDao(TrackModel.class, trackModelDao);
        registerDao(MeasureDetailsModel.class, measureDetailsModelDao);
        registerDao(SportDetailsModel.class, sportDetailsModelDao);
        registerDao(SleepDetailsModel.class, sleepDetailsModelDao);
        registerDao(ECGRecordModel.class, eCGRecordModelDao);
    }

    /**
     * Empties the identity scope of every entity. Where the scope type caches entities, objects
     * loaded earlier through this session are no longer handed back, and the next load builds
     * fresh objects from the rows. The rows themselves are untouched.
     */
    public void clear() {
        queryDataReponseDaoConfig.clearIdentityScope();
        gpsDaoConfig.clearIdentityScope();
        weatherResponseDaoConfig.clearIdentityScope();
        addUserResponseDaoConfig.clearIdentityScope();
        productResponseDaoConfig.clearIdentityScope();
        productInfoModelDaoConfig.clearIdentityScope();
        pathRecordDaoConfig.clearIdentityScope();
        trackModelDaoConfig.clearIdentityScope();
        measureDetailsModelDaoConfig.clearIdentityScope();
        sportDetailsModelDaoConfig.clearIdentityScope();
        sleepDetailsModelDaoConfig.clearIdentityScope();
        eCGRecordModelDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the field set in the constructor; no DAO is created lazily.
     */
    public QueryDataReponseDao getQueryDataReponseDao() {
        return queryDataReponseDao;
    }

    public GpsDao getGpsDao() {
        return gpsDao;
    }

    public WeatherResponseDao getWeatherResponseDao() {
        return weatherResponseDao;
    }

    public AddUserResponseDao getAddUserResponseDao() {
        return addUserResponseDao;
    }

    public ProductResponseDao getProductResponseDao() {
        return productResponseDao;
    }

    public ProductInfoModelDao getProductInfoModelDao() {
        return productInfoModelDao;
    }

    public PathRecordDao getPathRecordDao() {
        return pathRecordDao;
    }

    public TrackModelDao getTrackModelDao() {
        return trackModelDao;
    }

    public MeasureDetailsModelDao getMeasureDetailsModelDao() {
        return measureDetailsModelDao;
    }

    public SportDetailsModelDao getSportDetailsModelDao() {
        return sportDetailsModelDao;
    }

    public SleepDetailsModelDao getSleepDetailsModelDao() {
        return sleepDetailsModelDao;
    }

    public ECGRecordModelDao getECGRecordModelDao() {
        return eCGRecordModelDao;
    }
}
