/*
 * Holds the payment details for one order across several channels: one string per channel such as
 * Alipay, UnionPay and bank, plus an out trade number and a pay URL. The in-app WeChat channel is
 * a string map instead of a single string. The class has only getters. The inner
 * WeiXinPayInfoResult wraps a list of these objects as a BaseResult response.
 */
package com.zh.carbyticket.data.entity;

import java.util.List;
import java.util.Map;

public class WeiXinPayResultInfo {
    private String abcBank;
    //支付宝
    private String alipay;
    // 微信
    private Map<String, String> appWeixin;
    private String outTradeNo;

    private String payUrl;
    private String tenpay;
    private String weixin;
    private String wsAlipay;
    //支付宝
    private String wsAlipayM;
    // 银联
    private String wsUnionpay;
    private String wy;

    public String getAbcBank() {
        return abcBank;
    }

    public String getAlipay() {
        return alipay;
    }

    /**
     * Returns the stored map itself, so changes made by a caller are seen by later readers.
     */
    public Map<String, String> getAppWeixin() {
        return appWeixin;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getTenpay() {
        return tenpay;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getWsAlipay() {
        return wsAlipay;
    }

    public String getWsAlipayM() {
        return wsAlipayM;
    }

    public String getWsUnionpay() {
        return wsUnionpay;
    }

    public String getWy() {
        return wy;
    }

    /**
     * Non-static inner class, so an instance is tied to an enclosing WeiXinPayResultInfo. It holds
     * the payInfo list.
     */
    public class WeiXinPayInfoResult extends BaseResult {
        private List<WeiXinPayResultInfo> payInfo;

        public List<WeiXinPayResultInfo> getPayInfo() {
            return payInfo;
        }
    }
}
