/*
 * Holds the configuration the server sends to the SDK in one lazily created, process-wide
 * instance. loadFromJson parses one JSON string and writes each recognized key into that shared
 * instance through its setters, and the rest of the program reads the values back through the
 * getters. A key absent from the JSON leaves its field with whatever it held before, so a later
 * load only updates what it carries, apart from the statistics-report flag, which each successful
 * load sets. Only instance creation is synchronized; reads and writes of the fields are not.
 */
package com.tallerel.sdk.common.core;

import com.tallerel.sdk.common.entity.AltIntroInfo;
import com.tallerel.sdk.common.entity.AppBoxInfo;
import com.tallerel.sdk.common.entity.IdConfigInfo;
import com.tallerel.sdk.common.entity.ServiceInfo;
import com.tallerel.sdk.common.entity.WxConfigInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK全局配置对象
 */
public class SdkConfigHolder {

    /**
     * Created by the first getInstance call and never replaced afterwards.
     */
    private static SdkConfigHolder instance;
    private ServiceInfo serviceInfo;//服务对象
    private IdConfigInfo idConfigInfo;
    private AppBoxInfo appBoxInfo; //应用盒子信息
    private WxConfigInfo wxConfigInfo; //微信配置信息
    private int altState;//自动更新
    private AltIntroInfo altIntroInfo; //自动更新文案
    private int isAccelerate;  //是否开启加速器
    /**
     * Defaults differ by field: speedType starts at 1, most flags at 0, and the -1 flags below
     * keep -1 until a load supplies the key, so -1 marks a value the server has not sent yet.
     */
    private int speedType=1; //加速类型
    private int isReportStatisByApp = -1;  //是否SDK上报
    private int isAutoRegister=-1; //app游戏是否启用随机账号注册
    private int isReportLog = -1; //是否启用盒子日志上报


    private int coinPayState; //代金券逻辑类型
    private int fuliCouponState; //福利劵状态
    private int isOnlyCoinPay; //游戏金额只能是代金券支付
    private int isChannelUserAuth; //是否开启渠道用户校验
    private int cashPackState; //是否开启现金礼包功能


    //单例的工厂方法
    public static synchronized SdkConfigHolder getInstance() {
        // The method is synchronized, so two threads making the first call at once still end up
        // sharing one instance.
        if (instance == null) {
            instance = new SdkConfigHolder();
        }
        return instance;
    }


    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }


    public IdConfigInfo getIdConfigInfo() {
        return idConfigInfo;
    }

    public void setIdConfigInfo(IdConfigInfo idConfigInfo) {
        this.idConfigInfo = idConfigInfo;
    }

    public AppBoxInfo getAppBoxInfo() {
        return appBoxInfo;
    }

    public void setAppBoxInfo(AppBoxInfo appBoxInfo) {
        this.appBoxInfo = appBoxInfo;
    }

    public WxConfigInfo getWxConfigInfo() {
        return wxConfigInfo;
    }

    public void setWxConfigInfo(WxConfigInfo wxConfigInfo) {
        this.wxConfigInfo = wxConfigInfo;
    }

    public AltIntroInfo getAltIntroInfo() {
        return altIntroInfo;
    }

    public void setAltIntroInfo(AltIntroInfo altIntro) {
        this.altIntroInfo = altIntro;
    }

    public int getAltState() {
        return altState;
    }

    public void setAltState(int altState) {
        this.altState = altState;
    }

    public int getIsAccelerate() {
        return isAccelerate;
    }

    public void setIsAccelerate(int isAccelerate) {
        this.isAccelerate = isAccelerate;
    }

    public int getSpeedType() {
        return speedType;
    }

    public void setSpeedType(int speedType) {
        this.speedType = speedType;
    }

    public int getCoinPayState() {
        return coinPayState;
    }

    public void setCoinPayState(int coinPayState) {
        this.coinPayState = coinPayState;
    }

    public int getFuliCouponState() {
        return fuliCouponState;
    }

    public void setFuliCouponState(int fuliCouponState) {
        this.fuliCouponState = fuliCouponState;
    }

    public int getIsOnlyCoinPay() {
        return isOnlyCoinPay;
    }

    public void setIsOnlyCoinPay(int isOnlyCoinPay) {
        this.isOnlyCoinPay = isOnlyCoinPay;
    }

    public int getIsChannelUserAuth() {
        return isChannelUserAuth;
    }

    public void setIsChannelUserAuth(int isChannelUserAuth) {
        this.isChannelUserAuth = isChannelUserAuth;
    }

    public int getCashPackState() {
        return cashPackState;
    }

    public void setCashPackState(int cashPackState) {
        this.cashPackState = cashPackState;
    }

    public int getIsReportStatisByApp() {
        return isReportStatisByApp;
    }

    public void setIsReportStatisByApp(int isReportStatisByApp) {
        this.isReportStatisByApp = isReportStatisByApp;
    }

    public int getIsAutoRegister() {
        return isAutoRegister;
    }

    public void setIsAutoRegister(int isAutoRegister) {
        this.isAutoRegister = isAutoRegister;
    }

    public int getIsReportLog() {
        return isReportLog;
    }

    public void setIsReportLog(int isReportLog) {
        this.isReportLog = isReportLog;
    }

    /**
     * Returns false on any JSONException: unparsable text, a missing "serviceinfo" or "idconf"
     * key, or an int key whose value cannot be read as an int. Setters that ran before the failure
     * keep their new values, so a failed load can leave the holder partly updated. Example:
     * {"serviceinfo":…,"idconf":…,"speedtype":2} sets speedType to 2 and isReportStatisByApp to 0,
     * leaves isAutoRegister at -1, and returns true.
     */
    public static boolean loadFromJson(String dataJsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(dataJsonStr);
            // "serviceinfo" and "idconf" are required; getString throws when either is missing,
            // and the whole load then returns false.
            SdkConfigHolder.getInstance().setServiceInfo(ServiceInfo.fromJson(jsonObject.getString("serviceinfo")));
            SdkConfigHolder.getInstance().setIdConfigInfo(IdConfigInfo.fromJson(jsonObject.getString("idconf")));
            // From here on each key is optional: its setter runs only when the key is present, so
            // an absent key never resets a field to a default.
            if(jsonObject.has("appboxinfo"))
                SdkConfigHolder.getInstance().setAppBoxInfo(AppBoxInfo.fromJson(jsonObject.getString("appboxinfo")));
            if(jsonObject.has("wxconfiginfo"))
                SdkConfigHolder.getInstance().setWxConfigInfo(WxConfigInfo.fromJson(jsonObject.getString("wxconfiginfo")));
            if(jsonObject.has("altstate"))
                SdkConfigHolder.getInstance().setAltState(jsonObject.getInt("altstate"));
            if(jsonObject.has("isaccelerate"))
                SdkConfigHolder.getInstance().setIsAccelerate(jsonObject.getInt("isaccelerate"));
            if(jsonObject.has("speedtype"))
                SdkConfigHolder.getInstance().setSpeedType(jsonObject.getInt("speedtype"));
            if(jsonObject.has("coinpaystate"))
                SdkConfigHolder.getInstance().setCoinPayState(jsonObject.getInt("coinpaystate"));
            if(jsonObject.has("fulicouponstate"))
                SdkConfigHolder.getInstance().setFuliCouponState(jsonObject.getInt("fulicouponstate"));
            if(jsonObject.has("alt_intro"))
                SdkConfigHolder.getInstance().setAltIntroInfo(AltIntroInfo.fromJson(jsonObject.getString("alt_intro")));
            if(jsonObject.has("isonlycoinpay"))
                SdkConfigHolder.getInstance().setIsOnlyCoinPay(jsonObject.getInt("isonlycoinpay"));
            if(jsonObject.has("ischanneluserauth"))
                SdkConfigHolder.getInstance().setIsChannelUserAuth(jsonObject.getInt("ischanneluserauth"));
            if(jsonObject.has("cashpackstate"))
                SdkConfigHolder.getInstance().setCashPackState(jsonObject.getInt("cashpackstate"));
            // Unlike its neighbours, this uses optInt with a default of 0, so every load that
            // reaches this line sets the field, and a missing key turns the initial -1 into 0. The
            // key is matched exactly as written here.
            SdkConfigHolder.getInstance().setIsReportStatisByApp(jsonObject.optInt("isreprotstatisbyapp",0));
            if(jsonObject.has("isautoregister"))
                SdkConfigHolder.getInstance().setIsAutoRegister(jsonObject.getInt("isautoregister"));
            if(jsonObject.has("isreportlog"))
                SdkConfigHolder.getInstance().setIsReportLog(jsonObject.getInt("isreportlog"));

            // Reached only after every key present in the JSON has been applied.
            return true;

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }


}
