/*
 * Mutable order record filled through setters; orderId is the only field with a getter. toString
 * builds multi-line text with one labelled line per field, in a fixed order that ends with the
 * coin price.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

public final class PayOrder {
    private String orderId;

    private int count;

    private String description;

    private float coinPrice;

    private String resourceId;

    private String resourceName;

    private float orderPrice;

    private float price;


    public final String getOrderId() {
        return orderId;
    }

    public final void setCoinPrice(float f) {
        coinPrice = f;
    }

    public final void setCount(int i) {
        count = i;
    }

    public final void setOrderId(String s) {
        orderId = s;
    }

    public final void setOrderPrice(float f) {
        orderPrice = f;
    }

    public final void setDescription(String s) {
        description = s;
    }

    public final void setPrice(float f) {
        price = f;
    }

    public final void setResourceId(String s) {
        resourceId = s;
    }

    public final void setResourceName(String s) {
        resourceName = s;
    }

    @Override
    public final String toString() {
        // StringBuilder.append writes unset strings as "null" and unset numbers as 0 or 0.0, so a
        // fresh order still prints every line. A price of 1.5f prints as 1.5.
        return (new StringBuilder("订单ID:")).append(orderId).append("\n数量:").append(count).append("\n订单描述:").append(description).append("\n资源ID:").append(resourceId).append("\n资源名称:").append(resourceName).append("\n订单价格:").append(orderPrice).append("\n价格:").append(price).append("\n代币价格:").append(coinPrice).toString();
    }
}
