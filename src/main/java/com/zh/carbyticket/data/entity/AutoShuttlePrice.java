/*
 * Holds a carpool price quote from the server, with carpool and non-carpool figures side by side,
 * the applied activity and a list of per-product detail rows. Every value is a raw string that is
 * neither parsed nor defaulted, so callers must handle null and do any formatting themselves. The
 * class has getters only, and its nested types are non-static inner classes that are reached
 * through those getters.
 */
package com.zh.carbyticket.data.entity;

import java.util.List;

/**
 * 拼车价格
 */

public class AutoShuttlePrice extends BaseResult {

    /**
     * The activity applied to this quote, including its discount and actual amounts.
     */
    private ActivityDto activityDto;
    /**
     * The carpool and non-carpool figures come as two separate discount and pay pairs. None of the
     * four values is checked or converted.
     */
    private String carpoolDiscountPrice;
    private String carpoolPayPrice;
    private String channelCode;
    private List<Details> details;
    private String notCarpoolDiscountPrice;
    private String notCarpoolPayPrice;
    private OrderDto orderDto;
    private String refundOrderDtos;
    private String tradeType;
    private String userCode;

    /**
     * Activity block of the quote. All six fields, amounts included, are returned exactly as
     * received.
     */
    public class ActivityDto {

        private String actual_amount;
        private String desc;
        private String discount_amount;
        private String id;
        private String name;
        private String null_fee;

        public String getActual_amount() {
            return actual_amount;
        }

        public String getDesc() {
            return desc;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNull_fee() {
            return null_fee;
        }
    }

    /**
     * Declares no fields, so the object returned by getOrderDto carries no values.
     */
    private class OrderDto {
    }


    /**
     * One row per product in the quote. The isCarpool, type and price fields are plain strings,
     * and no getter converts or defaults them.
     */
    public class Details {

        private String activityDto;
        private String activityId;
        private String activityName;
        private String channelCode;
        private String cityCode;
        private String discountPrice;
        private String isCarpool;
        private String orderDto;
        private String payPrice;
        private String productNum;
        private String realPrice;
        private String refundOrder;
        private String tradeType;
        private String type;
        private String userCode;

        public String getActivityDto() {
            return activityDto;
        }

        public String getActivityId() {
            return activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public String getIsCarpool() {
            return isCarpool;
        }

        public String getOrderDto() {
            return orderDto;
        }

        public String getPayPrice() {
            return payPrice;
        }

        public String getProductNum() {
            return productNum;
        }

        public String getRealPrice() {
            return realPrice;
        }

        public String getRefundOrder() {
            return refundOrder;
        }

        public String getTradeType() {
            return tradeType;
        }

        public String getType() {
            return type;
        }

        public String getUserCode() {
            return userCode;
        }
    }


    public ActivityDto getActivityDto() {
        return activityDto;
    }

    public String getCarpoolDiscountPrice() {
        return carpoolDiscountPrice;
    }

    public String getCarpoolPayPrice() {
        return carpoolPayPrice;
    }

    public String getChannelCode() {
        return channelCode;
    }

    /**
     * Returns the stored list itself, which is null if it was never set.
     */
    public List<Details> getDetails() {
        return details;
    }

    public String getNotCarpoolDiscountPrice() {
        return notCarpoolDiscountPrice;
    }

    public String getNotCarpoolPayPrice() {
        return notCarpoolPayPrice;
    }

    public OrderDto getOrderDto() {
        return orderDto;
    }

    public String getRefundOrderDtos() {
        return refundOrderDtos;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getUserCode() {
        return userCode;
    }
}
