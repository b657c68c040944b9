/*
 * Builds signed JSON envelopes, posts them to a backend through a Retrofit interface, and delivers
 * the parsed responses to caller callbacks on the Android main thread. Each public static method
 * passes an operation name and the caller's parameters to getBodyParam or getBodyParamObject,
 * wraps the resulting JSON string in a UTF-8 RequestBody, and hands the Observable from the
 * matching NetApi method to one of four subscribe helpers. The helpers run the request on the
 * RxJava IO scheduler and pass each response to callback.onResult; they differ in failure
 * handling, where CallBack-based variants can only show a net_error toast on the current activity
 * and CustomCallBack-based variants report through callback.onError. The showProgress flag chooses
 * the variant that routes the observer through ProgressSubscribe with a message. State shared
 * across calls is the single NetApi instance, the AppInfo.ip value read into each head, and the
 * class lock taken by the synchronized helpers.
 */
package com.zh.carbyticket.service.networks;

import app.util.AppInfo;
import app.util.GsonUtils;
import app.util.ToastUtils;
import common.lib.core.util.sign.SignUtils;
import app.util.log.LogUtils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.bean.DefaultCityResult;
import com.zh.carbyticket.data.bean.ETicketModel;
import com.zh.carbyticket.data.bean.OrderListInfoResult;
import com.zh.carbyticket.data.bean.SaleDate;
import com.zh.carbyticket.data.dao.City;
import com.zh.carbyticket.data.dao.TargetCity;
import com.zh.carbyticket.data.entity.AdvertiseConfig;
import com.zh.carbyticket.data.entity.ApliyBackTicketResult;
import com.zh.carbyticket.data.entity.BackTicketResult;
import com.zh.carbyticket.data.entity.BaseResult;
import com.zh.carbyticket.data.entity.ConfigResult;
import com.zh.carbyticket.data.entity.ContactModel;
import com.zh.carbyticket.data.entity.Evaluate;
import com.zh.carbyticket.data.entity.IndexResult;
import com.zh.carbyticket.data.entity.Label;
import com.zh.carbyticket.data.entity.LockEnsureResult;
import com.zh.carbyticket.data.entity.LockResult;
import com.zh.carbyticket.data.entity.LoginResult;
import com.zh.carbyticket.data.entity.LoginThird;
import com.zh.carbyticket.data.entity.MainIcon;
import com.zh.carbyticket.data.entity.MapDot;
import com.zh.carbyticket.data.entity.MessageModel;
import com.zh.carbyticket.data.entity.MsgResult;
import com.zh.carbyticket.data.entity.Notice;
import com.zh.carbyticket.data.entity.OpenId;
import com.zh.carbyticket.data.entity.Order;
import com.zh.carbyticket.data.entity.OrderDetailResult;
import com.zh.carbyticket.data.entity.PayCashierResult;
import com.zh.carbyticket.data.entity.PayInfoResult;
import com.zh.carbyticket.data.entity.PayMethodResult;
import com.zh.carbyticket.data.entity.Shift;
import com.zh.carbyticket.data.entity.ShiftDetailResult;
import com.zh.carbyticket.data.entity.SuccessTicketResult;
import com.zh.carbyticket.data.entity.TicketResult;
import com.zh.carbyticket.data.entity.TourismResult;
import com.zh.carbyticket.data.entity.UserInfo;
import com.zh.carbyticket.data.entity.UserInfoResult;
import com.zh.carbyticket.data.entity.WeiXinPayResultInfo;
import com.zh.carbyticket.service.interfaces.CustomCallBack;
import com.zh.carbyticket.ui.MyApplication;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every public member is static, so callers use it without creating an instance;
 * RetrofitUtils.getRetrofit supplies the Retrofit instance that builds service.
 */
public class NetWorks extends RetrofitUtils {

    /**
     * Each method POSTs a JSON RequestBody to a path resolved against the Retrofit base URL and
     * emits the parsed response. Many methods share a path such as user or ticket, so the
     * operation is told apart by the server field the wrappers put in the request head, not by the
     * path. With Retrofit's RxJava adapter the request is only made when a subscribe helper
     * subscribes.
     */
    private interface NetApi {
        /**
         * The chartered path is used by charteredBus2 alone, which charteredBus calls with server
         * name charteredBus.
         */
        @POST("chartered")
        Observable<MsgResult> charteredBus2(@Body RequestBody body);

        @POST("user")
        Observable<BaseResult> logout2(@Body RequestBody body);

        /**
         * queryPassengers2 and getPassengersV22 post to the same path and parse into the same
         * ContactModel.Passenger type; only the server name in the head, queryPassengers or
         * getPassengersV2, differs.
         */
        @POST("user")
        Observable<ContactModel.Passenger> queryPassengers2(@Body RequestBody body);

        @POST("user")
        Observable<UserInfoResult> getUserInfo2(@Body RequestBody body);

        @POST("user")
        Observable<LoginResult> login2(@Body RequestBody body);

        @POST("user")
        Observable<BaseResult> getVerificationCode2(@Body RequestBody body);

        @POST("user")
        Observable<OpenId> register2(@Body RequestBody body);

        @POST("ticket")
        Observable<SaleDate.SaleDateResult> getPreSaleDay2(@Body RequestBody body);

        @POST("user")
        Observable<LoginThird> loginExtra2(@Body RequestBody body);

        @POST("user")
        Observable<BaseResult> getPasswordByEmail2(@Body RequestBody body);

        /**
         * Called by the public ChangePhone, which sends the server name bindingPhone rather than a
         * name matching this method.
         */
        @POST("user")
        Observable<BaseResult> changePhone(@Body RequestBody body);

        @POST("config")
        Observable<TourismResult> getConfig2(@Body RequestBody body);

        @POST("user")
        Observable<OpenId> perfectPhone2(@Body RequestBody body);

        @POST("ticket")
        Observable<City.CityResult> queryAllConnStartPlace2(@Body RequestBody body);

        @POST("ticket")
        Observable<DefaultCityResult.CityResult> getLocationCity2(@Body RequestBody body);

        /**
         * Fed by lock, whose parameters are object-valued and are therefore encoded by
         * getBodyParamObject.
         */
        @POST("ticket")
        Observable<LockResult> lock2(@Body RequestBody body);

        @POST("ticket")
        Observable<TargetCity.TargetCityResult> queryTargetPlace2(@Body RequestBody body);

        @POST("ticket")
        Observable<Shift.ShiftResult> queryByCity2(@Body RequestBody body);

        @POST("ticket")
        Observable<ShiftDetailResult> getTicketInfo2(@Body RequestBody body);

        @POST("ticket")
        Observable<LockEnsureResult> queryOrderConfirmInfo2(@Body RequestBody body);

        @POST("ticket")
        Observable<TicketResult> unLock2(@Body RequestBody body);

        @POST("ticket")
        Observable<BackTicketResult> backTicket2(@Body RequestBody body);

        @POST("ticket")
        Observable<ApliyBackTicketResult> applyBackTicket2(@Body RequestBody body);

        @POST("ticket")
        Observable<Evaluate.EvaluateResult> getFeedback2(@Body RequestBody body);

        @POST("ticket")
        Observable<BaseResult> feedback2(@Body RequestBody body);

        @POST("article")
        Observable<Notice> queryNoticeDetail2(@Body RequestBody body);

        @POST("article")
        Observable<Notice.NoticeResult> queryPageNotices2(@Body RequestBody body);

        @POST("pay")
        Observable<PayInfoResult> getPayInfo2(@Body RequestBody body);

        @POST("pay")
        Observable<PayMethodResult> getPayChannel2(@Body RequestBody body);

        /**
         * Posts to the same path as getPayInfo2 and its wrapper sends the same server name
         * getPayInfo; only the Gson target type, WeiXinPayInfoResult, differs.
         */
        @POST("pay")
        Observable<WeiXinPayResultInfo.WeiXinPayInfoResult> getPayWeixinInfo2(@Body RequestBody body);

        @POST("ticket")
        Observable<OrderDetailResult> getUserOrderTicketInfo2(@Body RequestBody body);

        @POST("ticket")
        Observable<SuccessTicketResult> querySucceedTicket2(@Body RequestBody body);

        @POST("ticket")
        Observable<ETicketModel> queryETicketDetail2(@Body RequestBody body);

        @POST("ticket")
        Observable<Order.OrderResult> queryOrders2(@Body RequestBody body);

        @POST("user")
        Observable<ContactModel.Passenger> getPassengersV22(@Body RequestBody body);

        @POST("user")
        Observable<BaseResult> addPassenger2(@Body RequestBody body);

        @POST("user")
        Observable<BaseResult> updatePassenger2(@Body RequestBody body);

        @POST("user")
        Observable<BaseResult> deletePassenger2(@Body RequestBody body);

        /**
         * The only endpoint on the netdot path; queryNearbyDotStopInfo uses it with server name
         * queryDotInfo.
         */
        @POST("netdot")
        Observable<MapDot.MapResult> queryNearbyDotStopInfo2(@Body RequestBody body);

        @POST("user")
        Observable<OpenId> dynamicLogin2(@Body RequestBody body);

        @POST("article")
        Observable<Notice> queryProtocolDetail2(@Body RequestBody body);

        @POST("article")
        Observable<Notice> getAboutUsInfo2(@Body RequestBody body);

        @POST("version")
        Observable<ConfigResult> getVersionInfo2(@Body RequestBody body);

        @POST("ticket")
        Observable<Label.LabelResult> getLabels2(@Body RequestBody body);

        @POST("statistics")
        Observable<BaseResult> getClickCounts2(@Body RequestBody body);

        /**
         * Used by getIsPayCashier, which signs object-valued parameters and sends server name
         * isXzbcpaid.
         */
        @POST("commonPay")
        Observable<PayCashierResult> getIsPayCashier2(@Body RequestBody body);

        @POST("collection")
        Observable<BaseResult> updateBatchCollection2(@Body RequestBody body);

        @POST("article")
        Observable<Notice.NoticeResult> queryPageProtocols2(@Body RequestBody body);

        @POST("user")
        Observable<UserInfo> updateUserInfo2(@Body RequestBody body);

        @POST("config")
        Observable<AdvertiseConfig> getAdvertiseConfig2(@Body RequestBody body);

        @POST("user")
        Observable<BaseResult> updatePassword2(@Body RequestBody body);

        @POST("user")
        Observable<BaseResult> addPassword2(@Body RequestBody body);

        @POST("article")
        Observable<IndexResult> index2(@Body RequestBody body);

        @POST("user")
        Observable<MessageModel.MessageResult> queryMessageInfo2(@Body RequestBody body);

        @POST("config")
        Observable<OrderListInfoResult> getOrderListInfos2(@Body RequestBody body);

        /**
         * Reached from phoneFindPassword; unlike most declarations its name carries no 2 suffix.
         */
        @POST("user")
        Observable<OpenId> findPasswordByPhone(@Body RequestBody body);

        @POST("config")
        Observable<MainIcon.MainIconResult> getHomepageImageConfig2(@Body RequestBody body);
    }

    /**
     * Created once during class initialization and reused by every request method. If getRetrofit
     * or create throws here, class initialization fails and every later use of NetWorks throws.
     */
    protected final static NetApi service = RetrofitUtils.getRetrofit().create(NetApi.class);

    /**
     * 获取请求主体
     */
    private static synchronized String getBodyParam(String serverPath, Map<String, String> params) {
        // Holds the two members of the envelope, head and body, which GsonUtils.toJson2 turns into
        // one JSON object.
        Map<String, Object> all = new HashMap<>();
        // With parameters, the signature covers only the caller's parameters plus key; the head
        // fields themselves are not part of the digest.
        if (params != null) {
            // key is added only so SignUtils.getSign includes it and is removed before the map
            // becomes the body, so it is not serialized. This changes the caller's map in place:
            // the map must be mutable, and a key entry the caller already put there is overwritten
            // and then removed.
            params.put("key", "YOUR_SIGN_KEY");
            // The returned value goes into head.sign beside signType MD5; how the digest is formed
            // is decided by SignUtils.
            String sign = SignUtils.getSign(params);
            params.remove("key");
            Map<String, String> head = new HashMap<>();
            head.put("sign", sign);
            head.put("signType", "MD5");
            head.put("version", "7.3");
            // server carries the operation name each public method passes in, which is what
            // distinguishes calls that share a NetApi path.
            head.put("server", serverPath);
            head.put("token", "YOUR_API_TOKEN");
            // AppInfo.ip is read at call time, so every request carries whatever value is current
            // when it is built.
            head.put("ip", AppInfo.ip);
            all.put("head", head);
            // After key is removed the body is exactly the caller's own map object with its
            // original entries.
            all.put("body", params);
        } else {
            Map<String, String> any = new HashMap<>();
            any.put("signType", "MD5");
            any.put("version", "7.3");
            any.put("server", serverPath);
            any.put("token", "YOUR_API_TOKEN");
            any.put("ip", AppInfo.ip);
            // key goes into the head map only for signing and is removed before sign is added, so
            // it never reaches the serialized head.
            any.put("key", "YOUR_SIGN_KEY");
            String sign = SignUtils.getSign(any);
            any.remove("key");
            any.put("sign", sign);
            all.put("head", any);
            all.put("body", new HashMap<String, Object>());
        }
        // The JSON text returned here is what each wrapper passes to RequestBody.create as the
        // POST body.
        return GsonUtils.toJson2(all);
    }

    /**
     * 获取请求主体
     */
    private static synchronized String getBodyParamObject(String serverPath, Map<String, Object> params) {
        // Same envelope as the parameter branch of getBodyParam, but for a map whose values may be
        // any type, signed with SignUtils.getSignForObject. params must be non-null and mutable:
        // there is no empty-body branch, so a null map throws NullPointerException at the put
        // below.
        Map<String, Object> all = new HashMap<>();
        params.put("key", "YOUR_SIGN_KEY");
        String sign = SignUtils.getSignForObject(params);
        params.remove("key");
        Map<String, String> head = new HashMap<>();
        head.put("sign", sign);
        head.put("signType", "MD5");
        head.put("version", "7.3");
        head.put("server", serverPath);
        head.put("token", "YOUR_API_TOKEN");
        head.put("ip", AppInfo.ip);
        all.put("head", head);
        all.put("body", params);
        return GsonUtils.toJson2(all);
    }


    /**
     * 获取验证码
     *
     * @param showProgress 是否显示进度条
     */
    public static void getVerificationCode(boolean showProgress, Map<String, String> params, CallBack<BaseResult> callback) {
        // Every wrapper follows this shape: build the signed JSON, wrap it as a UTF-8 JSON body,
        // then subscribe. With showProgress the loading variant runs with a null message;
        // otherwise the CallBack overload of setSubscribe runs with showError true, so a failure
        // shows the net_error toast and the callback is not called.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("getVerificationCode", params));
        if (showProgress) {
            setSubscribeWithLoading(service.getVerificationCode2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.getVerificationCode2(requestJsonBody), callback, true);
        }
    }

    /**
     * 注册
     *
     * @param showProgress 是否显示进度条
     */
    public static void register(boolean showProgress, String message, Map<String, String> params, CallBack<OpenId> callback) {
        // message is forwarded only to the loading variant; in the background branch it is ignored
        // and a failure only toasts.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("register", params));
        if (showProgress) {
            setSubscribeWithLoading(service.register2(requestJsonBody), callback, message);
        } else {
            setSubscribe(service.register2(requestJsonBody), callback, true);
        }
    }

    /**
     * 登录
     *
     * @param showProgress 是否显示进度条
     */
    public static void login(boolean showProgress, String message, Map<String, String> params, CallBack<LoginResult> callback) {
        // The LoginResult reaches callback.onResult on the main thread; a network or parse failure
        // never reaches the callback, it only logs and may toast.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("login", params));
        if (showProgress) {
            setSubscribeWithLoading(service.login2(requestJsonBody), callback, message);
        } else {
            setSubscribe(service.login2(requestJsonBody), callback, true);
        }
    }


    /**
     * 获取用户信息
     *
     * @param showProgress 是否显示进度条
     */
    public static void getUserInfo(boolean showProgress, Map<String, String> params, CallBack<UserInfoResult> callback) {
        // The background branch passes showProgress, which is false there, as showError, so a
        // failure without progress is silent: no toast and no callback.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("getUserInfo", params));
        if (showProgress) {
            setSubscribeWithLoading(service.getUserInfo2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.getUserInfo2(requestJsonBody), callback, showProgress);
        }
    }

    /**
     * 退出登录
     *
     * @param showProgress 是否显示进度条
     */
    public static void logout(boolean showProgress, String message, Map<String, String> params, CallBack<BaseResult> callback) {
        // Uses server name logout; the message argument is used only when showProgress is true.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("logout", params));
        if (showProgress) {
            setSubscribeWithLoading(service.logout2(requestJsonBody), callback, message);
        } else {
            setSubscribe(service.logout2(requestJsonBody), callback, true);
        }
    }

    /**
     * 修改密码
     *
     * @param showProgress 是否显示进度条
     */
    public static void updatePassword(boolean showProgress, String message, Map<String, String> params, CallBack<BaseResult> callback) {
        // Follows the same pattern as login: message only with progress, toast-only failure
        // reporting.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("updatePassword", params));
        if (showProgress) {
            setSubscribeWithLoading(service.updatePassword2(requestJsonBody), callback, message);
        } else {
            setSubscribe(service.updatePassword2(requestJsonBody), callback, true);
        }
    }

    /**
     * 修改绑定手机号
     *
     * @param showProgress 是否显示进度条
     */
    public static void ChangePhone(boolean showProgress, String message, Map<String, String> params, CallBack<BaseResult> callback) {
        // The public name, the NetApi method changePhone and the server name bindingPhone all
        // differ; the server name is what selects the backend action.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("bindingPhone", params));
        if (showProgress) {
            setSubscribeWithLoading(service.changePhone(requestJsonBody), callback, message);
        } else {
            setSubscribe(service.changePhone(requestJsonBody), callback, true);
        }
    }

    /**
     * 修改用户信息
     *
     * @param showProgress 是否显示进度条
     */
    public static void updateUserInfo(boolean showProgress, Map<String, String> params, CallBack<UserInfo> callback) {
        // The response type is UserInfo rather than a result wrapper; the loading variant gets a
        // null message.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("updateUserInfo", params));
        if (showProgress) {
            setSubscribeWithLoading(service.updateUserInfo2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.updateUserInfo2(requestJsonBody), callback, true);
        }
    }

    /**
     * 邮箱找回密码
     *
     * @param showProgress 是否显示进度条
     */
    public static void getPasswordByEmail(boolean showProgress, String message, Map<String, String> params, CallBack<BaseResult> callback) {
        // Sends server name getPasswordByEmail on the user path; failure handling is toast-only.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("getPasswordByEmail", params));
        if (showProgress) {
            setSubscribeWithLoading(service.getPasswordByEmail2(requestJsonBody), callback, message);
        } else {
            setSubscribe(service.getPasswordByEmail2(requestJsonBody), callback, true);
        }
    }

    /**
     * 设置密码
     *
     * @param showProgress 是否显示进度条
     */
    public static void addPassword(boolean showProgress, String message, Map<String, String> params, CallBack<BaseResult> callback) {
        // Sends server name setPassword through NetApi.addPassword2.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("setPassword", params));
        if (showProgress) {
            setSubscribeWithLoading(service.addPassword2(requestJsonBody), callback, message);
        } else {
            setSubscribe(service.addPassword2(requestJsonBody), callback, true);
        }
    }

    /**
     * 第三方登陆验证绑定手机号处理接口
     *
     * @param showProgress 是否显示进度条
     */
    public static void loginExtra(boolean showProgress, Map<String, String> params, CallBack<LoginThird> callback) {
        // Sends server name verificationIsBingPhone and parses the reply as LoginThird.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("verificationIsBingPhone", params));
        if (showProgress) {
            setSubscribeWithLoading(service.loginExtra2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.loginExtra2(requestJsonBody), callback, true);
        }
    }

    /**
     * 获取版本信息
     *
     * @param showProgress 是否显示进度条
     */
    public static void getVersionInfo(boolean showProgress, Map<String, String> params, CallBack<ConfigResult> callback) {
        // Background failures pass showError false, so a failed version check is silent unless
        // showProgress is true.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("getVersionInfo", params));
        if (showProgress) {
            setSubscribeWithLoading(service.getVersionInfo2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.getVersionInfo2(requestJsonBody), callback, false);
        }
    }

    /**
     * 获取配置
     *
     * @param showProgress 是否显示进度条
     */
    public static void getConfig(boolean showProgress, Map<String, String> params, CallBack<TourismResult> callback) {
        // Like getVersionInfo, a background failure shows no toast; the reply is parsed as
        // TourismResult.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("getConfig", params));
        if (showProgress) {
            setSubscribeWithLoading(service.getConfig2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.getConfig2(requestJsonBody), callback, false);
        }
    }

    /**
     * 手机号找回密码
     *
     * @param showProgress 是否显示进度条
     */
    public static void phoneFindPassword(boolean showProgress, String message, Map<String, String> params, CallBack<OpenId> callback) {
        // Calls NetApi.findPasswordByPhone with server name phoneFindPassword and expects an
        // OpenId reply.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("phoneFindPassword", params));
        if (showProgress) {
            setSubscribeWithLoading(service.findPasswordByPhone(requestJsonBody), callback, message);
        } else {
            setSubscribe(service.findPasswordByPhone(requestJsonBody), callback, true);
        }
    }

    /**
     * 完善手机号
     *
     * @param showProgress 是否显示进度条
     */
    public static void perfectPhone(boolean showProgress, Map<String, String> params, CallBack<OpenId> callback) {
        // Sends server name perfectPhone and parses the reply as OpenId.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("perfectPhone", params));
        if (showProgress) {
            setSubscribeWithLoading(service.perfectPhone2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.perfectPhone2(requestJsonBody), callback, true);
        }
    }

    /**
     * 查询所有连接的出发城市
     *
     * @param showProgress 是否显示进度条
     */
    public static void queryAllConnStartPlace(boolean showProgress, CallBack<City.CityResult> callback) {
        // Passes null parameters, so getBodyParam signs the head fields and sends an empty body;
        // server name getAllStartCity.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("getAllStartCity", null));
        if (showProgress) {
            setSubscribeWithLoading(service.queryAllConnStartPlace2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.queryAllConnStartPlace2(requestJsonBody), callback, true);
        }
    }

    /**
     * 主界面
     */
    public static void index(CallBack<IndexResult> callback) {
        // No progress flag: always the silent background path, with null parameters and showError
        // false.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("index", null));
        setSubscribe(service.index2(requestJsonBody), callback, false);
    }

    /**
     * 获取到达城市
     *
     * @param showProgress 是否显示进度条
     */
    public static void queryTargetPlace(boolean showProgress, Map<String, String> params, CallBack<TargetCity.TargetCityResult> callback) {
        // Sends server name getTargetCity; failures without progress toast only.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("getTargetCity", params));
        if (showProgress) {
            setSubscribeWithLoading(service.queryTargetPlace2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.queryTargetPlace2(requestJsonBody), callback, true);
        }
    }


    /**
     * 获取班次
     *
     * @param showProgress 是否显示进度条
     */
    public static void queryByCity(boolean showProgress, Map<String, String> params, CustomCallBack<Shift.ShiftResult> callback) {
        // Takes a CustomCallBack, and the argument's declared type selects the CustomCallBack
        // overloads, so a failure reaches callback.onError in both branches.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("queryByCity", params));
        if (showProgress) {
            setSubscribeWithLoading(service.queryByCity2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.queryByCity2(requestJsonBody), callback);
        }
    }

    /**
     * 获取班次详情
     *
     * @param showProgress 是否显示进度条
     */
    public static void getTicketInfo(boolean showProgress, Map<String, String> params, CallBack<ShiftDetailResult> callback) {
        // Sends server name getTicketInfo and parses the reply as ShiftDetailResult.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("getTicketInfo", params));
        if (showProgress) {
            setSubscribeWithLoading(service.getTicketInfo2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.getTicketInfo2(requestJsonBody), callback, true);
        }
    }

    /**
     * 锁单
     *
     * @param showProgress 是否显示进度条
     */
    public static void lock(boolean showProgress, Map<String, Object> params, CallBack<LockResult> callback) {
        // Object-valued parameters go through getBodyParamObject, so params must be non-null here.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParamObject("lock", params));
        if (showProgress) {
            setSubscribeWithLoading(service.lock2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.lock2(requestJsonBody), callback, true);
        }
    }

    /**
     * 确认订单信息
     *
     * @param showProgress 是否显示进度条
     */
    public static void queryOrderConfirmInfo(boolean showProgress, Map<String, String> params, CallBack<LockEnsureResult> callback) {
        // Sends server name queryOrderConfirmInfo and parses the reply as LockEnsureResult.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("queryOrderConfirmInfo", params));
        if (showProgress) {
            setSubscribeWithLoading(service.queryOrderConfirmInfo2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.queryOrderConfirmInfo2(requestJsonBody), callback, true);
        }
    }

    /**
     * 解锁
     *
     * @param showProgress 是否显示进度条
     */
    public static void unLock(boolean showProgress, Map<String, String> params, CallBack<TicketResult> callback) {
        // Sends server name unLock; the reply type is TicketResult.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("unLock", params));
        if (showProgress) {
            setSubscribeWithLoading(service.unLock2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.unLock2(requestJsonBody), callback, true);
        }
    }


    /**
     * 退票
     *
     * @param showProgress 是否显示进度条
     */
    public static void backTicket(boolean showProgress, String message, Map<String, String> params, CallBack<BackTicketResult> callback) {
        // message is shown only through the loading variant; without progress a failure toasts and
        // the callback is not called.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("backTicket", params));
        if (showProgress) {
            setSubscribeWithLoading(service.backTicket2(requestJsonBody), callback, message);
        } else {
            setSubscribe(service.backTicket2(requestJsonBody), callback, true);
        }
    }

    /**
     * 申请退票
     *
     * @param showProgress 是否显示进度条
     */
    public static void applyBackTicket(boolean showProgress, String message, Map<String, String> params, CallBack<ApliyBackTicketResult> callback) {
        // Sends server name applyBackTicket and parses the reply as ApliyBackTicketResult.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("applyBackTicket", params));
        if (showProgress) {
            setSubscribeWithLoading(service.applyBackTicket2(requestJsonBody), callback, message);
        } else {
            setSubscribe(service.applyBackTicket2(requestJsonBody), callback, true);
        }
    }

    /**
     * 提交评价
     *
     * @param showProgress 是否显示进度条
     */
    public static void feedback(boolean showProgress, String message, Map<String, Object> params, CallBack<BaseResult> callback) {
        // Object-valued parameters are signed with getSignForObject, so params must be non-null.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParamObject("feedback", params));
        if (showProgress) {
            setSubscribeWithLoading(service.feedback2(requestJsonBody), callback, message);
        } else {
            setSubscribe(service.feedback2(requestJsonBody), callback, true);
        }
    }

    /**
     * 获取评论标签
     *
     * @param showProgress 是否显示进度条
     */
    public static void getFeedback(boolean showProgress, Map<String, String> params, CallBack<Evaluate.EvaluateResult> callback) {
        // Sends server name getFeedback and parses the reply as Evaluate.EvaluateResult.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("getFeedback", params));
        if (showProgress) {
            setSubscribeWithLoading(service.getFeedback2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.getFeedback2(requestJsonBody), callback, true);
        }
    }

    /**
     * 包车
     *
     * @param showProgress 是否显示进度条
     */
    public static void charteredBus(boolean showProgress, String message, Map<String, String> params, CallBack<MsgResult> callback) {
        // The only caller of NetApi.charteredBus2 on the chartered path.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("charteredBus", params));
        if (showProgress) {
            setSubscribeWithLoading(service.charteredBus2(requestJsonBody), callback, message);
        } else {
            setSubscribe(service.charteredBus2(requestJsonBody), callback, true);
        }
    }

    /**
     * 查询预售期
     *
     * @param showProgress 是否显示进度条
     */
    public static void getPreSaleDay(boolean showProgress, CallBack<SaleDate.SaleDateResult> callback) {
        // Passes null parameters, so the body is empty and the head is what gets signed;
        // background failures are silent because showError is false.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("getPreSaleDay", null));
        if (showProgress) {
            setSubscribeWithLoading(service.getPreSaleDay2(requestJsonBody), callback, "");
        } else {
            setSubscribe(service.getPreSaleDay2(requestJsonBody), callback, false);
        }

    }

    /**
     * 获取通知
     *
     * @param showProgress 是否显示进度条
     */
    public static void queryNoticeDetail(boolean showProgress, Map<String, String> params, CallBack<Notice> callback) {
        // Sends server name queryNoticeDetail on the article path and parses the reply as Notice.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("queryNoticeDetail", params));
        if (showProgress) {
            setSubscribeWithLoading(service.queryNoticeDetail2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.queryNoticeDetail2(requestJsonBody), callback, true);
        }
    }

    /**
     * 通知列表
     */
    public static void queryPageNotices(Map<String, String> params, CustomCallBack<Notice.NoticeResult> callback) {
        // No progress flag: always the CustomCallBack background path, so a failure goes to
        // callback.onError and shows no toast.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("queryPageNotices", params));
        setSubscribe(service.queryPageNotices2(requestJsonBody), callback);
    }

    /**
     * 生成支付信息
     *
     * @param showProgress 是否显示进度条
     */
    public static void getPayInfo(boolean showProgress, String message, Map<String, String> params, CallBack<PayInfoResult> callback) {
        // Sends server name getPayInfo and parses the reply as PayInfoResult.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("getPayInfo", params));
        if (showProgress) {
            setSubscribeWithLoading(service.getPayInfo2(requestJsonBody), callback, message);
        } else {
            setSubscribe(service.getPayInfo2(requestJsonBody), callback, true);
        }
    }


    /**
     * 生成微信支付信息
     *
     * @param showProgress 是否显示进度条
     */
    public static void getPayWeixinInfo(boolean showProgress, String message, Map<String, String> params, CallBack<WeiXinPayResultInfo.WeiXinPayInfoResult> callback) {
        // Sends the same server name, getPayInfo, as getPayInfo; the reply is parsed as
        // WeiXinPayInfoResult through a separate NetApi method.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("getPayInfo", params));
        if (showProgress) {
            setSubscribeWithLoading(service.getPayWeixinInfo2(requestJsonBody), callback, message);
        } else {
            setSubscribe(service.getPayWeixinInfo2(requestJsonBody), callback, true);
        }
    }

    /**
     * 获取支付渠道列表
     *
     * @param showProgress 是否显示进度条
     */
    public static void getPayChannel(boolean showProgress, CallBack<PayMethodResult> callback) {
        // Passes null parameters, so only the signed head is sent; server name getPayChannel.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("getPayChannel", null));
        if (showProgress) {
            setSubscribeWithLoading(service.getPayChannel2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.getPayChannel2(requestJsonBody), callback, true);
        }
    }

    /**
     * 查询车票详情
     *
     * @param showProgress 是否显示进度条
     */
    public static void getUserOrderTicketInfo(boolean showProgress, Map<String, String> params, CallBack<OrderDetailResult> callback) {
        // Sends server name getUserOrderTicketInfo and parses the reply as OrderDetailResult.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("getUserOrderTicketInfo", params));
        if (showProgress) {
            setSubscribeWithLoading(service.getUserOrderTicketInfo2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.getUserOrderTicketInfo2(requestJsonBody), callback, true);
        }
    }

    /**
     * 查询购票成功的车票
     *
     * @param showProgress 是否显示进度条
     */
    public static void querySucceedTicket(boolean showProgress, Map<String, String> params, CallBack<SuccessTicketResult> callback) {
        // Sends server name querySucceedTicket and parses the reply as SuccessTicketResult.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("querySucceedTicket", params));
        if (showProgress) {
            setSubscribeWithLoading(service.querySucceedTicket2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.querySucceedTicket2(requestJsonBody), callback, true);
        }
    }

    /**
     * 电子票详情
     *
     * @param showProgress 是否显示进度条
     */
    public static void queryETicketDetail(boolean showProgress, Map<String, String> params, CallBack<ETicketModel> callback) {
        // Sends server name queryETicketDetail and parses the reply as ETicketModel.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("queryETicketDetail", params));
        if (showProgress) {
            setSubscribeWithLoading(service.queryETicketDetail2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.queryETicketDetail2(requestJsonBody), callback, true);
        }
    }

    /**
     * 订单列表
     *
     * @param showProgress 是否显示进度条
     */
    public static void queryOrders(boolean showProgress, Map<String, String> params, CallBack<Order.OrderResult> callback) {
        // The server name is getUserOrderInfo, not a name matching the method; the reply is
        // Order.OrderResult.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("getUserOrderInfo", params));
        if (showProgress) {
            setSubscribeWithLoading(service.queryOrders2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.queryOrders2(requestJsonBody), callback, true);
        }
    }

    /**
     * 常用乘车人
     *
     * @param showProgress 是否显示进度条
     */
    public static void getPassengersV2(boolean showProgress, Map<String, String> params, CallBack<ContactModel.Passenger> callback) {
        // Sends server name getPassengersV2 through NetApi.getPassengersV22.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("getPassengersV2", params));
        if (showProgress) {
            setSubscribeWithLoading(service.getPassengersV22(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.getPassengersV22(requestJsonBody), callback, true);
        }
    }

    /**
     * 添加乘车人接口
     *
     * @param showProgress 是否显示进度条
     */
    public static void addPassenger(boolean showProgress, Map<String, String> params, CallBack<BaseResult> callback) {
        // Sends server name addPassenger; failures without progress toast only.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("addPassenger", params));
        if (showProgress) {
            setSubscribeWithLoading(service.addPassenger2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.addPassenger2(requestJsonBody), callback, true);
        }
    }

    /**
     * 修改乘车人接口
     *
     * @param showProgress 是否显示进度条
     */
    public static void updatePassenger(boolean showProgress, Map<String, String> params, CallBack<BaseResult> callback) {
        // Sends server name updatePassenger; the reply is a BaseResult.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("updatePassenger", params));
        if (showProgress) {
            setSubscribeWithLoading(service.updatePassenger2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.updatePassenger2(requestJsonBody), callback, true);
        }
    }

    /**
     * 删除乘车人接口
     *
     * @param showProgress 是否显示进度条
     */
    public static void deletePassenger(boolean showProgress, Map<String, String> params, CallBack<BaseResult> callback) {
        // The server name is delPassenger.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("delPassenger", params));
        if (showProgress) {
            setSubscribeWithLoading(service.deletePassenger2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.deletePassenger2(requestJsonBody), callback, true);
        }
    }

    /**
     * 获取附近的网点
     */
    public static void queryNearbyDotStopInfo(Map<String, String> params, CallBack<MapDot.MapResult> callback) {
        // No progress flag: always the silent background path on the netdot path with server name
        // queryDotInfo.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("queryDotInfo", params));
        setSubscribe(service.queryNearbyDotStopInfo2(requestJsonBody), callback, false);
    }

    /**
     * 动态登录
     *
     * @param showProgress 是否显示进度条
     */
    public static void dynamicLogin(boolean showProgress, String message, Map<String, String> params, CallBack<OpenId> callback) {
        // Sends server name dynamicLogin; message is used only when showProgress is true.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("dynamicLogin", params));
        if (showProgress) {
            setSubscribeWithLoading(service.dynamicLogin2(requestJsonBody), callback, message);
        } else {
            setSubscribe(service.dynamicLogin2(requestJsonBody), callback, true);
        }
    }

    /**
     * 获取法律法规页面
     *
     * @param showProgress 是否显示进度条
     */
    public static void queryProtocolDetail(boolean showProgress, Map<String, String> params, CallBack<Notice> callback) {
        // Sends server name queryProtocolDetail and parses the reply as Notice.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("queryProtocolDetail", params));
        if (showProgress) {
            setSubscribeWithLoading(service.queryProtocolDetail2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.queryProtocolDetail2(requestJsonBody), callback, true);
        }
    }

    /**
     * 关于我们
     *
     * @param showProgress 是否显示进度条
     */
    public static void getAboutUsInfo(boolean showProgress, CallBack<Notice> callback) {
        // Passes null parameters, so only the signed head is sent.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("getAboutUsInfo", null));
        if (showProgress) {
            setSubscribeWithLoading(service.getAboutUsInfo2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.getAboutUsInfo2(requestJsonBody), callback, true);
        }
    }

    /**
     * 获取用户所在城市
     */
    public static void getLocationCity(CallBack<DefaultCityResult.CityResult> callback) {
        // Passes null parameters, so the request carries only head fields, ip among them; always
        // the silent background path.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("queryDefalutCityByIp", null));
        setSubscribe(service.getLocationCity2(requestJsonBody), callback, false);
    }

    /**
     * 查询订单列表新增标签图标对照
     *
     * @param showProgress 是否显示进度条
     */
    public static void getOrderListInfos(boolean showProgress, CallBack<OrderListInfoResult> callback) {
        // Passes null parameters; background failures are silent because showError is false.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("getOrderListInfos", null));
        if (showProgress) {
            setSubscribeWithLoading(service.getOrderListInfos2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.getOrderListInfos2(requestJsonBody), callback, false);
        }
    }


    /**
     * 获取广告页
     */
    public static void getAdvertiseConfig(Map<String, String> params, CallBack<AdvertiseConfig> callback) {
        // Sends server name getAdLayerConfig; always the silent background path.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("getAdLayerConfig", params));
        setSubscribe(service.getAdvertiseConfig2(requestJsonBody), callback, false);
    }

    /**
     * 获取主界面子类按钮的icon
     */
    public static void getHomepageImageConfig(CallBack<MainIcon.MainIconResult> callback) {
        // Passes null parameters with server name getHomepageImageConfig; always silent on
        // failure.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("getHomepageImageConfig", null));
        setSubscribe(service.getHomepageImageConfig2(requestJsonBody), callback, false);
    }


    /**
     * 小站包车是否有支付中的订单
     *
     * @param showProgress 是否显示进度条
     */
    public static void getIsPayCashier(boolean showProgress, Map<String, Object> params, CallBack<PayCashierResult> callback) {
        // Object-valued parameters go through getBodyParamObject with server name isXzbcpaid, so
        // params must be non-null.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParamObject("isXzbcpaid", params));
        if (showProgress) {
            setSubscribeWithLoading(service.getIsPayCashier2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.getIsPayCashier2(requestJsonBody), callback, true);
        }
    }

    /**
     * 获取常联系人标签列表
     *
     * @param showProgress 是否显示进度条
     */
    public static void getLabels(boolean showProgress, Map<String, String> params, CallBack<Label.LabelResult> callback) {
        // Sends server name getLabels and parses the reply as Label.LabelResult.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("getLabels", params));
        if (showProgress) {
            setSubscribeWithLoading(service.getLabels2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.getLabels2(requestJsonBody), callback, true);
        }
    }


    /**
     * 选择乘车人
     *
     * @param showProgress 是否显示进度条
     */
    public static void queryPassengers(boolean showProgress, Map<String, String> params, CallBack<ContactModel.Passenger> callback) {
        // Sends server name queryPassengers; compare getPassengersV2, which shares the path and
        // reply type.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("queryPassengers", params));
        if (showProgress) {
            setSubscribeWithLoading(service.queryPassengers2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.queryPassengers2(requestJsonBody), callback, true);
        }
    }

    /**
     * 通用接口，每点击一次传一次，服务器会统计
     *
     * @param showProgress 是否显示进度条
     */
    public static void getClickCounts(boolean showProgress, Map<String, String> params, CallBack<BaseResult> callback) {
        // Background failures pass showError false, so a failed count request shows nothing.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("getClickCounts", params));
        if (showProgress) {
            setSubscribeWithLoading(service.getClickCounts2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.getClickCounts2(requestJsonBody), callback, false);
        }
    }

    /**
     * 批量收藏
     *
     * @param showProgress 是否显示进度条
     */
    public static void updateBatchCollection(boolean showProgress, Map<String, String> params, CallBack<BaseResult> callback) {
        // Sends server name updateBatchCollection on the collection path.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("updateBatchCollection", params));
        if (showProgress) {
            setSubscribeWithLoading(service.updateBatchCollection2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.updateBatchCollection2(requestJsonBody), callback, true);
        }
    }

    /**
     * 政策法规列表
     */
    public static void queryPageProtocols(boolean showProgress, Map<String, String> params, CallBack<Notice.NoticeResult> callback) {
        // Sends server name queryPageProtocols and parses the reply as Notice.NoticeResult.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("queryPageProtocols", params));
        if (showProgress) {
            setSubscribeWithLoading(service.queryPageProtocols2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.queryPageProtocols2(requestJsonBody), callback, true);
        }
    }


    /**
     * 消息列表
     */
    public static void queryMessageInfo(boolean showProgress, Map<String, String> params, CustomCallBack<MessageModel.MessageResult> callback) {
        // Takes a CustomCallBack, so both branches report failures through callback.onError; the
        // server name is queryMessageInfos.
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyParam("queryMessageInfos", params));
        if (showProgress) {
            setSubscribeWithLoading(service.queryMessageInfo2(requestJsonBody), callback, null);
        } else {
            setSubscribe(service.queryMessageInfo2(requestJsonBody), callback);
        }
    }



    /**
     * 进度条加载数据
     *
     * @param message  提示信息
     */
    private static synchronized <T> void setSubscribeWithLoading(Observable<T> observable, CustomCallBack<T> callback, String message) {
        // onCompleted does nothing; results arrive in onNext and failures in onError, both on the
        // main thread.
        Observer<T> s = new Observer<T>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Both forms of the error text are logged; they are often the same string.
                LogUtils.d("NetWorks", e.getLocalizedMessage() + "--" + e.getMessage());
                if (observable == null) {
                    if(MyApplication.getInstance().getCurrentActivity() != null) {
                        ToastUtils.showToast(MyApplication.getInstance().getCurrentActivity(), MyApplication.getInstance().getCurrentActivity().getResources().getString(R.string.net_error));
                    }

                } else {
                    // The Throwable itself is not passed on; the callback receives only an empty
                    // message string.
                    callback.onError("");
                }
            }

            @Override
            public void onNext(T t) {
                // Runs on the Android main thread because of observeOn below, so the callback may
                // touch views.
                callback.onResult(t);
            }
        };
        // subscribeOn moves the request onto the IO scheduler and observeOn moves delivery to the
        // main thread. ProgressSubscribe receives s and message, so s only gets the events
        // ProgressSubscribe passes on. The class lock is held only while subscribing, not while
        // the request runs.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscribe(s, message));
    }


    /**
     * 进度条加载数据
     *
     * @param message  提示信息
     */
    private static synchronized <T> void setSubscribeWithLoading(Observable<T> observable, CallBack<T> callback, String message) {
        // For a plain CallBack a failure is never delivered to the caller; it is logged and
        // toasted whenever an activity is current, regardless of any flag.
        Observer<T> s = new Observer<T>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d("NetWorks", e.getLocalizedMessage() + "--" + e.getMessage());
                // getCurrentActivity can be null, for example while no activity is in front, in
                // which case the failure is only logged.
                if(MyApplication.getInstance().getCurrentActivity() != null) {
                    ToastUtils.showToast(MyApplication.getInstance().getCurrentActivity(), MyApplication.getInstance().getCurrentActivity().getResources().getString(R.string.net_error));
                }

            }

            @Override
            public void onNext(T t) {
                callback.onResult(t);
            }
        };
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscribe(s, message));
    }

    /**
     * 后台加载数据
     */
    private static synchronized <T> void setSubscribe(Observable<T> observable, CustomCallBack<T> callback) {
        // Background variant for CustomCallBack: no loading wrapper and no toast, so the caller
        // must handle failures in onError.
        Observer<T> s = new Observer<T>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d("NetWorks", e.getLocalizedMessage() + "--" + e.getMessage());
                // As in the loading variant, only an empty message is sent and the Throwable stays
                // in the log.
                callback
                        .onError("");
            }

            @Override
            public void onNext(T t) {
                callback.onResult(t);
            }
        };
        // Subscribes s directly, so no ProgressSubscribe sits between the request and the
        // callbacks.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
    }

    /**
     * 后台加载数据
     *
     * @param showError 出错时是否提示
     */
    private static synchronized <T> void setSubscribe(Observable<T> observable, CallBack<T> callback, boolean showError) {
        // Background variant for CallBack: the caller learns only of success, and showError
        // decides whether a failure is visible at all.
        Observer<T> s = new Observer<T>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d("NetWorks", e.getLocalizedMessage() + "--" + e.getMessage());
                // Both conditions must hold: with showError false, or with no current activity,
                // the failure is only logged.
                if (MyApplication.getInstance().getCurrentActivity() != null && showError) {
                    ToastUtils.showToast(MyApplication.getInstance().getCurrentActivity(), MyApplication.getInstance().getCurrentActivity().getResources().getString(R.string.net_error));
                }

            }

            @Override
            public void onNext(T t) {
                callback.onResult(t);
            }
        };
        // Same threading as the other helpers: request on the IO scheduler, onNext and onError on
        // the main thread.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s);
    }
}
