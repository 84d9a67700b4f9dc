/*
 * Keeps the list of installed fonts in memory. It scans each folder under FontPaths.fontDir, reads
 * that folder's font.json into a FontEntity, and records the entity and its resource name in two
 * parallel lists. loadFontList clears and rebuilds both lists, so after a load their indexes match
 * entry for entry. Folders whose description can't be read or parsed are deleted from disk.
 */
package com.nd.hilauncherdev.myphone.myfont.fontloader;

import com.nd.hilauncherdev.common.util.FileUtils;
import com.nd.hilauncherdev.myphone.myfont.domain.FontEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: Font管理类
 */
public final class FontManager {

    private static FontManager instance = null;

    public String currentFont = "";

    /**
     * 所有字体的资源名
     */
    public List<String> fontNames;

    public static boolean fontListLoaded = false;


    public static boolean onlineMode = false;

    public static boolean downloading = false;

    public ArrayList<FontEntity> fontEntities;

    private FontManager() {
        fontNames = new ArrayList<String>();
        Collections.synchronizedList(fontNames);

        fontEntities = new ArrayList<FontEntity>();
        Collections.synchronizedList(fontEntities);
    }

    public static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }


    /**
     * Returns null when the text isn't valid JSON or any of the seven keys is missing, since
     * getLong and getString throw for absent keys.
     */
    private static FontEntity parseFontEntity(String text) {

        FontEntity font = new FontEntity();

        try {
            JSONObject jsonObject = new JSONObject(text);
            font.id = jsonObject.getLong("resId");
            font.name = jsonObject.getString("resName");
            font.size = jsonObject.getString("size");
            font.fontName = jsonObject.getString("fontName");
            font.describe = jsonObject.getString("describe");
            font.iconPreviewName = jsonObject.getString("iconPreviewName");
            font.iconFontName = jsonObject.getString("iconFontName");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return font;
    }

    /**
     * For a folder named abc, the description is read from fontDir + "abc/font.json", and the
     * preview and font file paths are resolved inside the same folder. A missing font.json reads
     * as an empty string, which fails parsing and gives null. The next dereference then throws, so
     * the catch block removes that folder.
     */
    public final void loadFontList() {
        List folderNames = FontUtils.listFontDirs();

        fontNames.clear();
        fontEntities.clear();
        Iterator iter = folderNames.iterator();
        while (iter.hasNext()) {
            String fileName = (String) iter.next();
            try {
                FontEntity font = parseFontEntity(FontUtils.readFileText(FontPaths.fontDir + fileName + "/" + "font.json"));

                font.iconPreviewPath = FontPaths.fontDir + fileName + "/" + font.iconPreviewName;
                font.iconFontPath = FontPaths.fontDir + fileName + "/" + font.iconFontName;
                font.localPath = FontPaths.fontDir + fileName + "/";

                // The entity and its name are added together so both lists stay aligned.
                FontManager.getInstance().fontEntities.add(font);
                FontManager.getInstance().fontNames.add(font.name);
            } catch (Exception e) {
                FileUtils.delete(FontPaths.fontDir + fileName + "/");
                e.printStackTrace();
            }
        }
    }

}
