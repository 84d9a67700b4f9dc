/*
 * Turns a purchased order into a download request. startFontDownload asks FontServiceProxy for the
 * font's JSON and reads resid, resname and downloadurl from result.data.item. It then resolves the
 * link through DownloadUrlCallable on a single-use thread and waits for the answer. With a URL it
 * starts the forward service and records the target path on the entity; with an empty result it
 * broadcasts a download state instead.
 */
package com.nd.hilauncherdev.myphone.myfont.pay;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.common.util.FileUtils;
import com.nd.hilauncherdev.myphone.myfont.json.JsonNode;
import com.nd.hilauncherdev.myphone.myfont.domain.FontEntity;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontPaths;
import com.nd.hilauncherdev.myphone.myfont.fontloader.FontServiceProxy;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 下载字体的业务类
 */
public final class PayDownloader {

    public static final String[] keys = new String[]{
            "0F224B212E3A404098EBDB61CAA79804",
            "1B49D2C733BA49D195F21BF69B0F354F",
            "1C2D85268E8A4EAD8D45C7014EF62F75",
            "2FACACD15F224A36B140C263E62C1A31",
            "3C19D53124714CD3BEA580580909CC0B",
            "8B2EF1ACA7244D8E8FD93606808E1898",
            "9AEB4E5D3B36400EB0CD1A52EA5D1812",
            "23F9ED791394425BA316D6B35072ECA7",
            "34ED6DF271934286BB689DE8F94DEDB6",
    };

    /**
     * Sends the broadcast, starts the service and supplies the package name that the service
     * action is built from.
     */
    private Context context;

    public PayDownloader(Context context) {
        this.context = context;
    }

    /**
     * 调用服务下载字体
     * 
     * @param orderid
     * @param recourceid
     * @param fontEntity
     */
    public final void startFontDownload(String orderid, String recourceid, FontEntity fontEntity) {
        // A null reply skips everything: no broadcast, no service start and no change to the
        // entity.
        String json = FontServiceProxy.getFontValue(recourceid, orderid);
        try {
            if (json != null) {
                final JsonNode root = JsonNode.parse(json);
                // Anything in parsing or lookup that throws lands in the outer catch, which only
                // prints it, so the void caller gets no sign of failure.
                final JsonNode item = root.getNode("result").getNode("data").getNode("item");

                // Each field falls back to null, and string concatenation then turns a null resid
                // into the identification MYPHONE_MYFONT_RESID_null.
                final String resId = item.getString("resid", null);
                final String resName = item.getString("resname", null);
                final String downloadUrl = item.getString("downloadurl", null);

                // 在后台线程解析下载地址
                final Callable<String> call = new DownloadUrlCallable(this, downloadUrl);
                final ExecutorService executor = Executors.newSingleThreadExecutor();
                final Future<String> task = executor.submit(call);
                // shutdown lets the one submitted task finish and then frees the thread. The get
                // below still blocks the calling thread until the link is resolved.
                executor.shutdown();
                // If resolving is interrupted or fails, url stays empty and no download is asked
                // for: the screens restore their rows as after a failed download.
                String url = "";
                try {
                    url = task.get();
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                } catch (final ExecutionException e) {
                    e.printStackTrace();
                }
                if ("".equals(url)) {
                    context.sendBroadcast(new Intent("com.nd.android.pandahome2_APK_DOWNLOAD_STATE")
                            .putExtra("identification", "MYPHONE_MYFONT_RESID_" + resId).putExtra("state", 2));
                    return;
                }

                // 调用服务下载
                final String fileName = FileUtils.getFileName(url, true);
                // The action is built from the running package's name, so the request goes to that
                // package's FORWARD_SERVICE. The extras carry the URL, the title and where to save
                // the file.
                final Intent intent = new Intent(context.getPackageName() + ".FORWARD_SERVICE");
                intent.putExtra("identification", "MYPHONE_MYFONT_RESID_" + resId);
                intent.putExtra("fileType", 2);
                intent.putExtra("downloadUrl", url);
                intent.putExtra("title", resName);
                // ensureDirectory is called here and again for localPath, so both name the same
                // directory followed by a slash and the same file name.
                intent.putExtra("savedDir", FileUtils.ensureDirectory(FontPaths.downloadDir) + "/");
                intent.putExtra("savedName", fileName);
                intent.putExtra("iconPath", "");
                context.startService(intent);

                // Set right after the service is asked, so localPath names where the file will be
                // saved, not a finished download.
                fontEntity.localPath = FileUtils.ensureDirectory(FontPaths.downloadDir) + "/" + fileName;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
