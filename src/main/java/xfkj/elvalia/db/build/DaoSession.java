package xfkj.elvalia.db.build;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import xfkj.elvalia.model.Gps;
import xfkj.elvalia.model.ProductInfoModel;
import xfkj.elvalia.model.sever.reponse.ProductResponse;
import xfkj.elvalia.model.sever.reponse.QueryDataReponse;
import xfkj.elvalia.model.sever.reponse.WeatherResponse;

/**
 * Holds one DAO per entity of the schema. In the form greenDAO's generator writes (no generator
 * runs in this build).
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig queryDataReponseDaoConfig;
    private final DaoConfig gpsDaoConfig;
    private final DaoConfig weatherResponseDaoConfig;
    private final DaoConfig productResponseDaoConfig;
    private final DaoConfig productInfoModelDaoConfig;

    private final QueryDataReponseDao queryDataReponseDao;
    private final GpsDao gpsDao;
    private final WeatherResponseDao weatherResponseDao;
    private final ProductResponseDao productResponseDao;
    private final ProductInfoModelDao productInfoModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        queryDataReponseDaoConfig = daoConfigMap.get(QueryDataReponseDao.class).clone();
        queryDataReponseDaoConfig.initIdentityScope(type);

        gpsDaoConfig = daoConfigMap.get(GpsDao.class).clone();
        gpsDaoConfig.initIdentityScope(type);

        weatherResponseDaoConfig = daoConfigMap.get(WeatherResponseDao.class).clone();
        weatherResponseDaoConfig.initIdentityScope(type);

        productResponseDaoConfig = daoConfigMap.get(ProductResponseDao.class).clone();
        productResponseDaoConfig.initIdentityScope(type);

        productInfoModelDaoConfig = daoConfigMap.get(ProductInfoModelDao.class).clone();
        productInfoModelDaoConfig.initIdentityScope(type);

        queryDataReponseDao = new QueryDataReponseDao(queryDataReponseDaoConfig, this);
        gpsDao = new GpsDao(gpsDaoConfig, this);
        weatherResponseDao = new WeatherResponseDao(weatherResponseDaoConfig, this);
        productResponseDao = new ProductResponseDao(productResponseDaoConfig, this);
        productInfoModelDao = new ProductInfoModelDao(productInfoModelDaoConfig, this);

        registerDao(QueryDataReponse.class, queryDataReponseDao);
        registerDao(Gps.class, gpsDao);
        registerDao(WeatherResponse.class, weatherResponseDao);
        registerDao(ProductResponse.class, productResponseDao);
        registerDao(ProductInfoModel.class, productInfoModelDao);
    }

    public void clear() {
        queryDataReponseDaoConfig.clearIdentityScope();
        gpsDaoConfig.clearIdentityScope();
        weatherResponseDaoConfig.clearIdentityScope();
        productResponseDaoConfig.clearIdentityScope();
        productInfoModelDaoConfig.clearIdentityScope();
    }

    public QueryDataReponseDao getQueryDataReponseDao() {
        return queryDataReponseDao;
    }

    public GpsDao getGpsDao() {
        return gpsDao;
    }

    public WeatherResponseDao getWeatherResponseDao() {
        return weatherResponseDao;
    }

    public ProductResponseDao getProductResponseDao() {
        return productResponseDao;
    }

    public ProductInfoModelDao getProductInfoModelDao() {
        return productInfoModelDao;
    }
}
