// Stand-in for the font catalogue server's data: the fonts listed in stubs/catalogue/fonts.json,
// their images in stubs/catalogue/images and one font file, stubs/catalogue/font.ttf, that every
// font's zip carries under its own name.
package stubs.catalogue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FontCatalogue {

    public static final File DIR = new File(System.getProperty("user.dir"), "stubs/catalogue");

    private FontCatalogue() {
    }

    public static List<JSONObject> fonts() throws IOException, JSONException {
        JSONArray array = new JSONArray(new String(Files.readAllBytes(new File(DIR, "fonts.json").toPath()),
                StandardCharsets.UTF_8));
        List<JSONObject> fonts = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            fonts.add(array.getJSONObject(i));
        }
        return fonts;
    }

    /** The catalogue entry with this resId, or null. */
    public static JSONObject font(long resId) throws IOException, JSONException {
        for (JSONObject font : fonts()) {
            if (font.getLong("resId") == resId) {
                return font;
            }
        }
        return null;
    }

    public static File image(String name) {
        return new File(DIR, "images/" + new File(name).getName());
    }

    /** The font file's size, as the list and font.json show it. */
    public static String size() {
        return String.format(Locale.US, "%.1f KB", new File(DIR, "font.ttf").length() / 1024.0);
    }

    /** The zip name a font is served and installed under. */
    public static String zipName(long resId) {
        return "font_" + resId + ".zip";
    }

    /** font.json with the keys FontManager reads, the preview image and the font file. */
    public static byte[] zip(JSONObject font) throws IOException, JSONException {
        JSONObject json = new JSONObject();
        json.put("resId", font.getLong("resId"));
        json.put("resName", font.getString("resName"));
        json.put("size", size());
        json.put("fontName", font.getString("fontName"));
        json.put("describe", font.getString("desc"));
        json.put("iconPreviewName", font.getString("previewUrl"));
        json.put("iconFontName", font.getString("iconFontName"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, "font.json", json.toString().getBytes(StandardCharsets.UTF_8));
            put(zip, font.getString("previewUrl"), Files.readAllBytes(image(font.getString("previewUrl")).toPath()));
            put(zip, font.getString("iconFontName"), Files.readAllBytes(new File(DIR, "font.ttf").toPath()));
        }
        return bytes.toByteArray();
    }

    /** Writes the font's zip into the folder, as a finished download leaves it. */
    public static File writeZip(long resId, String dir) throws IOException, JSONException {
        File file = new File(dir, zipName(resId));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(zip(font(resId)));
        }
        return file;
    }

    public static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(0);
        zip.putNextEntry(entry);
        zip.write(data);
        zip.closeEntry();
    }
}
