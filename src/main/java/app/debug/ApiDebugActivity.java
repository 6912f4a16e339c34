/*
 * Debug screen where most click handlers each send one backend request through the HttpHelper
 * singleton and log what comes back under one shared tag. The upload handlers read rows from
 * DBHelper and stop with a toast when there are none. Otherwise they turn the rows into JSON with
 * a date-formatted Gson and post the string, while the load handlers only log the responses. The
 * habit handlers share mHabbits: habbit_1 fills it from the server, and habbit_3, 4, 6 and 7 do
 * nothing until it has entries, then act on the first habit of its first entry. Login, file
 * conversion, weather and instruction handlers pass fixed sample inputs, or just this activity, to
 * helper singletons.
 */
package app.debug;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.GsonBuilder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.base.NewBaseActivity;
import xfkj.elvalia.databinding.ActivityApiDebugBinding;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.MeasureDetailsModel;
import xfkj.elvalia.model.RealStepsModel;
import xfkj.elvalia.model.SleepDetailsModel;
import xfkj.elvalia.model.SportDetailsModel;
import xfkj.elvalia.model.UserHabbitConfigModel;
import xfkj.elvalia.model.UserHabbitCustomModel;
import xfkj.elvalia.model.UserHabbitDetailsModel;
import xfkj.elvalia.model.UserHabbitModel;
import xfkj.elvalia.model.UserHabbitSignModel;
import xfkj.elvalia.model.sever.reponse.BaseResponse;
import xfkj.elvalia.model.sever.reponse.Instructions;
import xfkj.elvalia.model.sever.reponse.RegisterOfEmail;
import xfkj.elvalia.utils.DownloadMannager;
import xfkj.elvalia.utils.LoginHelper;
import xfkj.elvalia.utils.MySPUtils;

/**
 * Each public method taking a single View has the signature Android needs for an onClick attribute
 * in XML layout, so the buttons of this screen can call them directly; none of them reads the View
 * argument.
 */
public class ApiDebugActivity extends NewBaseActivity<ActivityApiDebugBinding> {

    /**
     * Every Log call in this screen uses this tag, so filtering logcat on it collects all of its
     * output.
     */
    private final String TAG = "B";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is handled here; any activity result goes only to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initListener() {

    }

    /**
     * 注册
     *
     * @param view
     */
    public void register(View view) {
        // Registers with a fixed sample address and password. The observer only logs each RxJava
        // stage, so the response is visible only in logcat and nothing on screen changes.
        HttpHelper.getInstance().registerOfEmail("test.user@mail.example", "PASSWORD", new Observer<BaseResponse<RegisterOfEmail>>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i(TAG, "=================>>onSubscribe");
            }

            @Override
            public void onNext(BaseResponse<RegisterOfEmail> registerOfEmailBaseResponse) {
                Log.i(TAG, "=================>>onNext:" + registerOfEmailBaseResponse.toString());
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "=================>>onError:" + e.toString());
            }

            @Override
            public void onComplete() {
                Log.i(TAG, "=================>>onComplete");
            }
        });
    }


    /**
     * 邮箱登录
     *
     * @param view
     */
    public void login(View view) {

        // No observer is passed for the email login, so this screen logs nothing about it; the
        // activity itself is handed over as the last argument.
        LoginHelper.getInstance().loginOfEmail("test.user@mail.example", "PASSWORD", this);

    }

    /**
     * FB登录
     *
     * @param view
     */
    public void login_fb(View view) {

        // Only the activity is passed, with no credentials or callback, so this method learns
        // nothing about the login outcome.
        LoginHelper.getInstance().loginOfFB(this);

    }

    /**
     * 微信登录
     *
     * @param view
     */
    public void login_wx(View view) {
        LoginHelper.getInstance().loginOfWX(this);
    }

    /**
     * qq登录
     *
     * @param view
     */
    public void login_qq(View view) {
    }

    /**
     * 微博登录
     *
     * @param view
     */
    public void login_wb(View view) {
    }

    /***
     * 下载心率血压
     *
     * @param view
     */
    public void load_blood_heart(View view) {
        // Every callback writes the same fixed marker, so logcat shows which stages ran but never
        // the downloaded measurements.
        HttpHelper.getInstance().loadHeartBlood(new Observer<BaseResponse<List<MeasureDetailsModel>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i(TAG, "ddddddddddddddddddddddd");
            }

            @Override
            public void onNext(BaseResponse<List<MeasureDetailsModel>> listBaseResponse) {
                Log.i(TAG, "ddddddddddddddddddddddd");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "ddddddddddddddddddddddd");
            }

            @Override
            public void onComplete() {
                Log.i(TAG, "ddddddddddddddddddddddd");
            }
        });

    }

    /**
     * 上传心率血压
     *
     * @param view
     */
    public void upload_blood_heart(View view) {

        // Only measurements that are not yet uploaded are selected; size() is called directly, so
        // DBHelper must return an empty list rather than null when there are none.
        List<MeasureDetailsModel> list = DBHelper.getNoUploadMeasureDetails();

        // An empty list stops here with a toast, so the request is never sent with an empty JSON
        // array.
        if (list.size() <= 0) {
            ToastUtils.showShort("没有需要上传的数据");
            return;
        }


        // json2Str already logs the JSON, so this payload appears twice in logcat under the same
        // tag.
        String data = json2Str(list);
        Log.i(TAG, "blood heart:" + data);

        // On success the response is only logged; this method changes no local rows.
        HttpHelper.getInstance().uploadHeartBlood(data, new Observer<BaseResponse<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<String> baseResponse) {
                // BaseResponse.toString decides what is logged, including whether the data list is
                // printed.
                Log.i(TAG, baseResponse.toString());
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, e.toString());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 上传步数
     *
     * @param view
     */
    public void upload_steps(View view) {

        // Unlike the heart and blood upload, this takes every stored sports row and not only the
        // ones that have not been sent.
        List<SportDetailsModel> list = DBHelper.getAllSportsDetails();
        if (list.size() <= 0) {
            ToastUtils.showShort("没有需要上传的步数信息");
            return;
        }
        // The list is serialized inline with the same date format as the other uploads.
        HttpHelper.getInstance().uploadSteps(json2Str(list), new Observer<BaseResponse<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<String> baseResponse) {
                Log.i(TAG, baseResponse.toString());
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, e.toString());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 加载步数
     *
     * @param view
     */
    public void load_blood_steps(View view) {
        // Downloaded steps are only logged; nothing is written to the local database.
        HttpHelper.getInstance().loadSteps(new Observer<BaseResponse<List<SportDetailsModel>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<List<SportDetailsModel>> listBaseResponse) {
                Log.i(TAG, listBaseResponse.toString());
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 上传睡眠
     *
     * @param view
     */
    public void upload_sleep(View view) {

        // Rows come back in ascending date order, and Gson keeps list order, so the JSON array is
        // ordered by date as well.
        List<SleepDetailsModel> list = DBHelper.getAllSleepDetailsDatasByDateAsc();
        if (list.size() <= 0) {
            ToastUtils.showShort("没有需要上传的睡眠信息");
            return;
        }
        // Same flow as the steps upload: empty check, serialize, post, log the response or the
        // error.
        HttpHelper.getInstance().uploadSleep(json2Str(list), new Observer<BaseResponse<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<String> baseResponse) {
                Log.i(TAG, baseResponse.toString());
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, e.toString());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 加载睡眠
     *
     * @param view
     */
    public void load_sleep(View view) {
        // The sleep response is only logged; the local sleep rows stay as they are.
        HttpHelper.getInstance().loadSleep(new Observer<BaseResponse<List<SleepDetailsModel>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<List<SleepDetailsModel>> listBaseResponse) {
                Log.i(TAG, listBaseResponse.toString());
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Builds a new Gson on each call, with Date fields written as fourteen digits running from
     * year down to second with no separators, per yyyyMMddHHmmss. Other field types follow Gson
     * defaults, and the date setting stays with this one instance, so other Gson users keep their
     * own formats.
     */
    private String json2Str(Object data) {

        String s = new GsonBuilder().setDateFormat("yyyyMMddHHmmss").create().toJson(data);

        Log.i(TAG, "gson data:" + s);

        return s;
    }

    /**
     * 上传实时步数
     *
     * @param view
     */
    public void upload_real_steps(View view) {
        // Sends three fixed sample numbers; no observer is passed, so nothing about the result is
        // logged here.
        HttpHelper.getInstance().uploadRealSteps(10000, 1000, 100000);
    }

    /**
     * 加载实时步数
     *
     * @param view
     */
    public void load_real_steps(View view) {
        // The downloaded real-time step model is logged through its toString, with a separate
        // prefix for failure.
        HttpHelper.getInstance().getRealSteps(new Observer<BaseResponse<RealStepsModel>>() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<RealStepsModel> model) {
                Log.i(TAG, "下载实时步数：" + model.toString());
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "下载实时步数失败：" + e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Habit configs from the last successful habbit_1 load. It starts empty, so the id-based habit
     * handlers do nothing until that load succeeds, and each later success replaces the whole list
     * instead of merging into it.
     */
    List<UserHabbitConfigModel> mHabbits = new ArrayList<>();

    /**
     * 加载用户习惯
     *
     * @param view
     */
    public void habbit_1(View view) {
        HttpHelper.getInstance().loadUserHabbitConfig(new Observer<BaseResponse<List<UserHabbitConfigModel>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<List<UserHabbitConfigModel>> listDefaultHabbitListResponse) {
                Log.i(TAG, "加载用户习惯:" + listDefaultHabbitListResponse.toString());
                // Only a response that reports success replaces mHabbits; a failed one keeps the
                // previous list, so earlier ids stay usable.
                if (listDefaultHabbitListResponse.isSuccess()) {
                    mHabbits = listDefaultHabbitListResponse.getData();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "加载用户习惯失败:" + e.toString());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 保存用户习惯
     *
     * @param view
     */
    public void habbit_2(View view) {
        // Saves a custom habit by name, using a fixed sample string as that name.
        String habbit = "游泳";
        HttpHelper.getInstance().saveUserHabbit(habbit, new Observer<BaseResponse<UserHabbitCustomModel>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<UserHabbitCustomModel> userHabbitCustomModelBaseResponse) {
                Log.i(TAG, "保存用户习惯:" + userHabbitCustomModelBaseResponse.toString());
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "保存用户习惯失败:" + e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 添加用户习惯
     *
     * @param view
     */
    public void habbit_3(View view) {
        // Runs only once mHabbits has entries. The first entry must also hold at least one habit,
        // because its first habit's id is read with no further check.
        if (mHabbits.size() > 0) {
            // For configs [A{habits [h1, h2]}, B{habits [h3]}] this gives h1's id; habbit_3, 4, 6
            // and 7 all choose this same habit.
            long id = mHabbits.get(0).getHabbits().get(0).getHabbitId();
            HttpHelper.getInstance().createUserHabbit(id, new Observer<BaseResponse<UserHabbitCustomModel>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseResponse<UserHabbitCustomModel> addHabbitResponseBaseResponse) {
                    Log.i(TAG, "添加习惯:" + addHabbitResponseBaseResponse.toString());
                }

                @Override
                public void onError(Throwable e) {
                    Log.i(TAG, "添加习惯失败:" + e.toString());
                }

                @Override
                public void onComplete() {

                }
            });
        }

    }

    /**
     * 删除用户习惯
     *
     * @param view
     */
    public void habbit_4(View view) {
        // Same precondition as habbit_3, so a delete right after an add targets the habit just
        // added.
        if (mHabbits.size() > 0) {
            long id = mHabbits.get(0).getHabbits().get(0).getHabbitId();
            HttpHelper.getInstance().deleteUserHabbit(id, new Observer<BaseResponse<String>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseResponse<String> deleteHabbitResponseBaseResponse) {
                    Log.i(TAG, "删除用户习惯:" + deleteHabbitResponseBaseResponse.toString());
                }

                @Override
                public void onError(Throwable e) {
                    Log.i(TAG, "删除用户习惯失败:" + e.toString());
                }

                @Override
                public void onComplete() {

                }
            });
        }

    }

    /**
     * 查询用户习惯列表
     *
     * @param view
     */
    public void habbit_5(View view) {
        // Does not need mHabbits, so it works before habbit_1 has run.
        HttpHelper.getInstance().queryUserHabbitList(new Observer<BaseResponse<List<UserHabbitModel>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<List<UserHabbitModel>> listBaseResponse) {
                Log.i(TAG, "查询用户列表:" + listBaseResponse.toString());
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "查询用户列表失败:" + e.toString());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 查询详细习惯
     *
     * @param view
     */
    public void habbit_6(View view) {
        // Asks for the details of the same first habit used by add, delete and sign.
        if (mHabbits.size() > 0) {
            long id = mHabbits.get(0).getHabbits().get(0).getHabbitId();
            HttpHelper.getInstance().queryUserHabbitListDetails(id, new Observer<BaseResponse<UserHabbitDetailsModel>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseResponse<UserHabbitDetailsModel> userHabbitDetailsModelBaseResponse) {
                    Log.i(TAG, "查询详细习惯:" + userHabbitDetailsModelBaseResponse.toString());
                }

                @Override
                public void onError(Throwable e) {
                    Log.i(TAG, "查询详细习惯失败:" + e.toString());
                }

                @Override
                public void onComplete() {

                }
            });
        }

    }

    /**
     * 签到习惯
     *
     * @param view
     */
    public void habbit_7(View view) {
        // Signs in the first habit of the first config, chosen exactly as in habbit_3.
        if (mHabbits.size() > 0) {
            long id = mHabbits.get(0).getHabbits().get(0).getHabbitId();
            HttpHelper.getInstance().signUserHabbit(id, new Observer<BaseResponse<UserHabbitSignModel>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseResponse<UserHabbitSignModel> userHabbitSignModelBaseResponse) {
                    Log.i(TAG, "签到习惯:" + userHabbitSignModelBaseResponse.toString());
                }

                @Override
                public void onError(Throwable e) {
                    Log.i(TAG, "签到习惯失败:" + e.toString());
                }

                @Override
                public void onComplete() {

                }
            });
        }

    }


    public void onClickWuTongYun1(View view) {

    }

    public void onClickBmp16to8(View view){
        // Lists the app's external pictures directory and converts only the first file returned. A
        // null or empty listing skips the request, and which file counts as first depends on the
        // order FileUtils returns.
        List<File> files = FileUtils.listFilesInDir(PathUtils.getExternalAppPicturesPath());
        if (!CollectionUtils.isEmpty(files)){
            // The flag is passed as true, and all listener methods are empty, so the outcome of
            // the conversion is not reported here.
            HttpHelper.getInstance().bmp16Convert8BitByNetwork(files.get(0), true, new DownloadMannager.DownLoadListener() {
                @Override
                public void onStartDownload(String name) {

                }

                @Override
                public void onSuccess(String name, String savePath) {

                }

                @Override
                public void onFailed(String name, String msg) {

                }
            });
        }
    }
    /**
     * LeShare 数据接口调试
     * @param view
     */
    public void onClickLeShareAPI(View view) {
        // All request parameters are fixed sample values. The map is typed String to String, so
        // numeric values such as the request time and the coordinates are added as text.
        Map<String,String> map = new HashMap<>(9);
        // The fixed integer is turned into its decimal string before it goes into the map.
        map.put("reqTime", String.valueOf(1624008199));
        map.put("unionId","YOUR_UNION_ID");
        map.put("manufactor","WATCH");
        map.put("version","SmartWatches1.0");
        map.put("signType","RSA");
        map.put("seqNo","G16843955567763195334017644");
        map.put("longitude","233.34333333");
        map.put("latitude","22.343040334433");
        map.put("cellInfo","460,0,24679,123876613,-88");
        map.put("ip","8.8.8.8");
        // Takes a raw OkHttp Callback instead of an Rx observer, so success and failure arrive as
        // onResponse and onFailure.
        HttpHelper.getInstance().getLeShareData(map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: " );
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.i(TAG, "onResponse: " + response);
                // Closing the response frees its body and the connection it holds once the status
                // line has been logged.
                response.close();
            }
        });
    }

    public void onClickWeather1(View view){
        // Passes false as the only flag; nothing is returned or observed in this method.
        HttpHelper.getInstance().getWeatherForecast(false);
    }

    public void onClickWeather2(View view){
        HttpHelper.getInstance().getWeather2(false);
    }

    public void onClickDeviceMatch(View view) {
        // Every callback is empty, so the match status is neither logged nor shown.
        HttpHelper.getInstance().queryDeviceMathStatus(new Observer<BaseResponse<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<String> stringBaseResponse) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void onClickLH(View view){
        // The millisecond timestamp gives each press its own temporary file: a press at N
        // milliseconds writes temp_lh_dial_N.bin.
        String fileName = "temp_lh_dial_" + TimeUtils.getNowMills() + ".bin";
        String filePath = xfkj.elvalia.utils.PathUtils.getPrivoViaPath() + fileName;
        File file = new File(filePath);
        // Creates any missing parent directories before the asset copy writes its file there.
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        // Copies a bundled asset to the new path, and the File made above is then handed to the
        // conversion request.
        ResourceUtils.copyFileFromAssets("xxxxxxxxx.bin",filePath);
        HttpHelper.getInstance().convertLHDial(file, new DownloadMannager.DownLoadListener() {
            @Override
            public void onStartDownload(String name) {
                Log.i(TAG, "LH表盘转换开始: " + name);
            }

            @Override
            public void onSuccess(String name, String savePath) {
                Log.i(TAG, "LH表盘转换成功: " + name);
            }

            @Override
            public void onFailed(String name, String msg) {
                Log.e(TAG, "LH表盘转换失败: " + name);
            }
        });
    }

    public void onClickInstruction(View view){
        // Text that is not empty is stored as the software version before the request, and an
        // empty field leaves the stored version unchanged. Entering 1.2 stores 1.2, and the
        // request runs in either case.
        String version = binding.etInstruction.getText().toString();
        if (!TextUtils.isEmpty(version)){
            MySPUtils.saveSoftVersion(version);
        }
        HttpHelper.getInstance().getAppInstruction(new Observer<BaseResponse<Instructions>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<Instructions> instructionsResponse) {
                // GsonUtils writes the whole response as JSON, so nested instruction fields show
                // in the log without relying on toString.
                Log.i(TAG,"说明书:"+GsonUtils.toJson(instructionsResponse));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
