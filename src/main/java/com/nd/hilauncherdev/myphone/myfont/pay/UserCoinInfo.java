/*
 * Mutable holder of a user's coin account data for one font resource, with every value kept as a
 * string. FontCatPawPayActivity formats the name, buy price and coin balance into labels, and uses
 * isVip to choose which purchase layouts to show.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

public final class UserCoinInfo {
    private String productId;

    private String productName;

    private String userName;

    private String vip;

    private String resourceId;

    private String resourceName;

    private String buyPrice;

    private String coinBalance;


    public final String getUserName() {
        return userName;
    }

    public final void setUserName(String s) {
        userName = s;
    }

    public final String getBuyPrice() {
        return buyPrice;
    }

    public final void setProductId(String s) {
        productId = s;
    }

    public final String getCoinBalance() {
        return coinBalance;
    }

    public final void setProductName(String s) {
        productName = s;
    }

    public final void setResourceId(String s) {
        resourceId = s;
    }

    /**
     * Only the exact string "1" counts as VIP. Null, "0", " 1" and "true" all give false, and
     * calling equals on the literal never throws for null.
     */
    public final boolean isVip() {
        return "1".equals(vip);
    }

    public final void setResourceName(String s) {
        resourceName = s;
    }

    public final void setBuyPrice(String s) {
        buyPrice = s;
    }

    public final void setCoinBalance(String s) {
        coinBalance = s;
    }

    public final void setVip(String s) {
        vip = s;
    }

}
