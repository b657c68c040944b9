/*
 * Wraps the payInfo list, in which each PayResultInfo entry holds string values under
 * channel-named fields plus payUrl and outTradeNo. There is no conversion or fallback: every
 * getter returns its field unchanged, so a field that was never assigned comes back null.
 */
package com.zh.carbyticket.data.entity;

import java.util.List;

public class PayInfoResult extends BaseResult {

    private List<PayResultInfo> payInfo;

    public List<PayResultInfo> getPayInfo() {
        return payInfo;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing PayInfoResult; it does not
     * implement Serializable.
     */
    public class PayResultInfo{

        private String weixin;
        private String payUrl;
        private String alipay;
        private String wsUnionpay;
        private String wy;
        private String appWeixin;
        private String outTradeNo;
        private String wsAlipay;
        private String tenpay;
        private String wsAlipayM;
        private String abcBank;

        public String getAbcBank() {
            return abcBank;
        }

        public String getAlipay() {
            return alipay;
        }

        public String getAppWeixin() {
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
    }
}
