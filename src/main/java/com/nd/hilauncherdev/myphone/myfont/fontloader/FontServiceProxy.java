/*
 * Static front end for two remote services: the bind methods start the connections, whose
 * callbacks fill fontService and downloadService, and every other method forwards one call to one
 * of them. Calls must come after the matching connection has arrived. Before that the field is
 * null, the call throws, and the catch block turns it into a default result of false, null or no
 * action. JSON replies are turned here into PayOrder, UserCoinInfo or DownloadState objects, so
 * callers never handle the raw text.
 */
package com.nd.hilauncherdev.myphone.myfont.fontloader;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.nd.hilauncherdev.common.util.StringUtils;
import com.nd.hilauncherdev.forward.download.aidl.DownloadState;
import com.nd.hilauncherdev.forward.download.aidl.IDownloadService;
import com.nd.hilauncherdev.myphone.myfont.IFontService;
import com.nd.hilauncherdev.myphone.myfont.json.JsonNode;
import com.nd.hilauncherdev.myphone.myfont.pay.PayOrder;
import com.nd.hilauncherdev.myphone.myfont.pay.UserCoinInfo;

import org.json.JSONObject;

/**
 * 描述: 字体服务模块对外代理通道
 */
public final class FontServiceProxy {

    /**
     * Set by FontServiceConnection when the font service connects; null until then.
     */
    static IFontService fontService;

    /**
     * Set by ForwardServiceConnection on connect and cleared on disconnect.
     */
    static IDownloadService downloadService;

    private static ServiceConnection fontServiceConnection = new FontServiceConnection();

    private static ServiceConnection forwardServiceConnection = new ForwardServiceConnection();

    /**
     * 绑定字体服务
     */
    public static void bindFontService(Context context) {
        // Binds by action string with the default category; BIND_AUTO_CREATE starts the service if
        // it is not running.
        Intent serviceIntent = new Intent("com.nd.hilauncherdev.myphone.myfont.FontService");
        serviceIntent.addCategory(Intent.CATEGORY_DEFAULT);
        context.bindService(serviceIntent, fontServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 解绑字体服务
     */
    public static void unbindFontService(Context context) {
        // Context.unbindService throws for a connection that is not currently bound, and this call
        // does not catch it.
        context.unbindService(fontServiceConnection);
    }

    /**
     * Check font file
     *
     * @param fontName font sys name
     * @return {true, font file path} if found, otherwise {false, null}
     */
    public static Object[] checkPurchase(String fontName) {
        // An empty reply from the service and any failure, including an unconnected service, both
        // give {false, null}.
        try {
            String fontFile = fontService.getFontFile(fontName);
            if (StringUtils.isEmpty(fontFile))
                return new Object[]{false, null};
            else
                return new Object[]{true, fontFile};
        } catch (Exception e) {

        }
        return new Object[]{false, null};
    }

    /**
     * 生成字体订单描述
     */
    public static PayOrder queryOrder(String fontName, int num) {
        // Reads the result.data.item node of the reply. Price and count fields missing from it
        // parse as 0. A non-numeric value, or any other failure, returns null instead of a partial
        // order.
        try {
            String result = fontService.getFontPath(fontName, false, num);
            if (!StringUtils.isEmpty(result)) {
                PayOrder order = new PayOrder();
                JsonNode item = JsonNode.parse(result).getNode("result").getNode("data").getNode("item");
                order.setOrderId(item.getString("orderid", null));
                order.setResourceId(item.getString("resid", null));
                order.setResourceName(item.getString("resname", null));
                order.setOrderPrice(Float.parseFloat(item.getString("ordercharges", "0")));
                order.setPrice(Float.parseFloat(item.getString("basecharges", "0")));
                order.setCoinPrice(Float.parseFloat(item.getString("ordercoincharges", "0")));
                order.setCount(Integer.parseInt(item.getString("numbers", "0")));
                order.setDescription(item.getString("description", null));

                return order;
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 获取用户信息
     */
    public static UserCoinInfo queryUserInfo(String fontName) {
        // Reads the same result.data.item node as queryOrder; all fields stay strings, and the
        // isenough value is passed to setVip.
        try {
            String result = fontService.getFontName(fontName);
            if (!StringUtils.isEmpty(result)) {
                UserCoinInfo user = new UserCoinInfo();
                JsonNode item = JsonNode.parse(result).getNode("result").getNode("data").getNode("item");
                user.setUserName(item.getString("username", null));
                user.setResourceId(item.getString("resid", null));
                user.setResourceName(item.getString("resname", null));
                user.setBuyPrice(item.getString("coinprice", null));
                user.setCoinBalance(item.getString("coinbalance", null));
                user.setVip(item.getString("isenough", null));

                return user;
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 获取字体下载状态
     */
    public static DownloadState getDownloadState(String url) {
        // Returns null when the reply is empty, when it lacks state or progress, or when the
        // download service isn't connected; in the last case the exception is printed, not thrown.
        DownloadState downloadState = null;
        try {
            String state = downloadService.getState(url);
            if (!StringUtils.isEmpty(state)) {
                JSONObject json = new JSONObject(state);
                downloadState = new DownloadState();
                downloadState.setState(json.getInt("state"));
                downloadState.progress = json.getInt("progress");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadState;
    }

    /**
     * 清理缓存
     */
    public static void clearFontCache() {
        // Failures, including an unconnected service, are ignored.
        try {
            fontService.clearCache();
        } catch (Exception e) {
        }
    }

    /**
     * 刷新字体
     */
    public static void refreshFonts() {
        try {
            fontService.refresh();
        } catch (Exception e) {
        }
    }

    /**
     * 绑定转发服务
     */
    public static void bindForwardService(Context context) {
        // The action is the app's own package name plus .FORWARD_SERVICE, e.g.
        // com.example.app.FORWARD_SERVICE.
        context.bindService(new Intent(context.getPackageName() + ".FORWARD_SERVICE"), forwardServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 解绑转发服务
     */
    public static void unbindForwardService(Context context) {
        // Exceptions from unbinding, such as when the service was never bound, are printed and
        // swallowed.
        if (forwardServiceConnection != null) {
            try {
                context.unbindService(forwardServiceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 字库安装
     *
     * @param fontName 字体名称
     */
    public static void uninstallFont(String fontName) {
        // Forwards the name to the service's install call; any failure is ignored.
        try {
            fontService.install(fontName);
        } catch (Exception e) {
        }
    }

    /**
     * 获取动态字库服务是否可用
     *
     * @return true:正常，false:不可用, 未安装或服务退出时返回false
     */
    public static boolean isFontEnabled() {
        boolean b = false;
        try {
            b = fontService.isReady();
        } catch (Exception e) {
        }
        return b;
    }

    /**
     * 应用字体
     *
     * @param apkPkgName Apk package name or font file absolute path
     * @param fontName   Font file name
     * @return
     */
    public static boolean applyFont(String apkPkgName, String fontName) {
        // Returns the service's isFontAvailable answer, or false if the call fails.
        boolean b = false;
        try {
            b = fontService.isFontAvailable(apkPkgName, fontName);
        } catch (Exception e) {
        }
        return b;
    }

    /**
     * 解析字体给定key的value
     *
     * @param apkPkgName font file path
     * @param key        key to resolve
     * @return
     */
    public static String getFontValue(String apkPkgName, String key) {
        // Returns null when the service is missing or the call fails.
        String result = null;
        try {
            result = fontService.resolveFontFile(apkPkgName, key);
        } catch (Exception e) {
        }
        return result;
    }
}
