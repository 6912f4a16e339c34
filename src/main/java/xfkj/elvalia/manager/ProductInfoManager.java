/*
 * Decides when to fetch product info from the server, stores a successful result through DBHelper
 * with a timestamp in MySPUtils, and announces it as a ProductResponseEvent on the EventBus. One
 * lazily created instance registers itself with the EventBus when it is constructed, so it starts
 * receiving SoftVersionEvent as soon as getInstance is first called. Callers can use
 * requestProductInfoIfNeeded, which applies the 24-hour and stored-data checks, or call
 * requestProductInfo directly; a SoftVersionEvent takes the direct path. dispatchCachedProductInfo
 * re-sends whatever is stored, and clearCache clears both the database copy and the MySPUtils
 * product-info cache.
 */
package xfkj.elvalia.manager;

import android.util.Log;

import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.event.ProductResponseEvent;
import xfkj.elvalia.event.SoftVersionEvent;
import xfkj.elvalia.model.sever.reponse.BaseResponse;
import xfkj.elvalia.model.sever.reponse.ProductResponse;
import xfkj.elvalia.utils.EventBusUtils;
import xfkj.elvalia.utils.MySPUtils;

/**
 * 产品信息管理类
 * 负责处理产品信息的缓存和请求逻辑
 */
public class ProductInfoManager {

    private static final String TAG = "ProductInfoManager";
    private static final String CACHE_KEY_LAST_REQUEST_TIME = "last_product_info_request_time";
    private static final String CACHE_KEY_PRODUCT_INFO = "cached_product_info";
    /**
     * This is 24 h in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. The test in
     * shouldRequestProductInfo is strict, so a gap of exactly 86,400,000 ms still counts as valid
     * and 86,400,001 ms does not.
     */
    private static final long CACHE_VALID_DURATION = 24 * 60 * 60 * 1000L;

    /**
     * volatile lets the unsynchronized first null test in getInstance see a fully constructed
     * object that another thread published.
     */
    private static volatile ProductInfoManager instance;
    private Gson gson;

    private ProductInfoManager() {
        this.gson = new Gson();
        // 初始化时注册EventBus监听
        EventBusUtils.register(this);
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from each building, and so each registering, an instance. destroy leaves the field set,
     * so a later call returns the same object without registering it again.
     */
    public static ProductInfoManager getInstance() {
        if (instance == null) {
            synchronized (ProductInfoManager.class) {
                if (instance == null) {
                    instance = new ProductInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检查是否需要请求产品信息
     * 距上次成功请求超过24小时或数据库中没有产品信息时需要请求
     */
    public boolean shouldRequestProductInfo() {
        // Only a successful response updates this timestamp (see onNext), so after a failed or
        // errored request the check keeps reporting that a request is due.
        long lastRequestTime = getLastRequestTime();
        long currentTime = System.currentTimeMillis();

        // 检查是否超过24小时
        if (currentTime - lastRequestTime > CACHE_VALID_DURATION) {
            Log.i(TAG, "产品信息缓存已过期，需要重新请求");
            return true;
        }

        // 检查是否有缓存数据
        if (DBHelper.getProductResponse() == null) {
            Log.i(TAG, "数据库中没有产品信息，需要请求");
            return true;
        }

        Log.i(TAG, "产品信息缓存有效，无需请求");
        return false;
    }

    /**
     * 请求产品信息
     * 仅在缓存过期或没有缓存数据时发起请求
     */
    public void requestProductInfoIfNeeded() {
        if (shouldRequestProductInfo()) {
            requestProductInfo();
        } else {
            Log.i(TAG, "产品信息缓存有效，跳过请求");
        }
    }

    /**
     * 发起产品信息请求
     */
    public void requestProductInfo() {
        Log.i(TAG, "开始请求产品信息");

        // This guard reads DBHelper.getProductInfo, not the getProductResponse used by the other
        // checks. When it returns non-null, the method returns before any network call and posts
        // no event, even when called from onSoftVersionEvent.
        if (DBHelper.getProductInfo() != null) {
            Log.e(TAG, "产品图信息不为空，不请求默认产品图信息");
            return;
        }

        // The method returns at once; the result arrives later through this observer.
        HttpHelper.getInstance().queryProductInfo(new Observer<BaseResponse<ProductResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i(TAG, "产品信息请求开始");
            }

            @Override
            public void onNext(BaseResponse<ProductResponse> response) {
                Log.i(TAG, "产品信息请求响应: " + response.toString());

                // A response counts only when isSuccess is true and data is non-null. Otherwise
                // the error message, or a fallback text, is logged and nothing is stored,
                // timestamped or posted.
                if (response.isSuccess() && response.getData() != null) {
                    // 缓存数据
                    cacheProductInfo(response.getData());
                    updateLastRequestTime();

                    Log.i(TAG, "产品信息请求成功并已缓存");

                    // 请求成功后，直接发送事件通知有最新数据
                    ProductResponseEvent event = new ProductResponseEvent(response.getData(), false, "network_request");
                    EventBusUtils.post(event);
                    Log.i(TAG, "产品信息事件已分发: " + event.toString());
                } else {
                    Log.e(TAG, "产品信息请求失败: " +
                            (response.getError() != null ? response.getError().getMessage() : "未知错误"));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged. Nothing is retried here and the timestamp is left
                // unchanged.
                Log.e(TAG, "产品信息请求异常: " + e.getMessage());
            }

            @Override
            public void onComplete() {
                Log.i(TAG, "产品信息请求完成");
            }
        });
    }

    /**
     * 获取缓存的产品信息
     */
    public ProductResponse getCachedProductInfo() {
        // 从数据库获取
        ProductResponse dbData = DBHelper.getProductResponse();
        // The database is read on every call, and null is returned when nothing is stored.
        if (dbData != null) {
            return dbData;
        }

        return null;
    }

    /**
     * 手动分发缓存的产品信息事件
     * 用于通知订阅者当前有可用的数据
     */
    public void dispatchCachedProductInfo(String source) {
        // source is passed through unchanged so subscribers can tell which caller asked for the
        // re-send. Nothing is posted when the database holds no product response.
        ProductResponse cachedData = getCachedProductInfo();
        if (cachedData != null) {
            ProductResponseEvent event = new ProductResponseEvent(cachedData, true, source);
            EventBusUtils.post(event);
            Log.i(TAG, "缓存产品信息事件已分发: " + event.toString());
        } else {
            Log.i(TAG, "没有缓存的产品信息可分发");
        }
    }

    /**
     * 清除缓存，强制下次请求
     */
    public void clearCache() {
        // After this, shouldRequestProductInfo finds no stored response and returns true even
        // within the 24-hour window.
        DBHelper.clearProductResponse();
        MySPUtils.clearProductInfoCache();
        Log.i(TAG, "产品信息缓存已清除");
    }

    /**
     * 缓存产品信息
     */
    private void cacheProductInfo(ProductResponse data) {
        // A null payload is ignored without a log line; onNext already filters out null data
        // before it calls this.
        if (data != null) {
            // 保存到数据库
            DBHelper.saveProductResponse(data);
            Log.i(TAG, "产品信息已保存到数据库");
        }
    }

    /**
     * 更新最后请求时间
     */
    private void updateLastRequestTime() {
        MySPUtils.saveProductInfoRequestTime(System.currentTimeMillis());
    }

    /**
     * 获取最后请求时间
     */
    private long getLastRequestTime() {
        return MySPUtils.getProductInfoRequestTime();
    }

    /**
     * 监听SoftVersionEvent事件
     * 判断是否是首次连接，如果是首次连接则请求产品信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoftVersionEvent(SoftVersionEvent event) {
        // Runs on the main thread. A first connection skips the 24-hour check but still stops if
        // product info is already stored. Until a default product info has been fetched, every
        // version read counts as the first connection (HardwareInfoReader sends first=false).
        Log.i(TAG, "收到SoftVersionEvent事件: " + event.toString());

        if (event.isFirst() || getCachedProductInfo() == null) {
            Log.i(TAG, "首次连接，强制请求产品信息");
            // 首次连接时强制请求，忽略缓存有效性
            requestProductInfo();
        } else {
            Log.i(TAG, "非首次连接，不请求");
        }
    }

    /**
     * 释放资源，取消EventBus注册
     */
    public void destroy() {
        EventBusUtils.unregister(this);
        Log.i(TAG, "ProductInfoManager已注销EventBus监听");
    }

    /**
     * 产品信息回调接口
     */
    public interface ProductInfoCallback {
        void onSuccess(ProductResponse data);

        void onError(String message);
    }
}
