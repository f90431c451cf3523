/*
 * Lazily created app-wide singleton that, on construction, parses the raw countries XML into a
 * code-to-name map, then serves flag bitmaps read from assets at flag/<code>.png. Decoded bitmaps
 * go into flagCache, which getFlag and getSmartFlag share. loadCountries creates flagCache at its
 * end, so the cache exists before any public method runs. Lookups of a missing flag fall back to
 * the SMART flag.
 */
package cloud.zentetro.common.country;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Xml;

import androidx.annotation.Nullable;

import cloud.zentetro.common.R;
import cloud.zentetro.common.init.BrandConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取国家(地区)的图标(Bitmap)，并使用缓存
 */
public class CountryFlags {

    /**
     * getInstance builds this from the application context, so the singleton holds no Activity
     * reference.
     */
    private static CountryFlags instance = null;
    private Context appContext = null;
    /**
     * 国家代码 - 名称
     */
    private Map<String, String> countryNames = null;
    /**
     * 国家代码 - 图标的Bitmap缓存
     */
    private Map<String, Bitmap> flagCache = null;

    private CountryFlags(Context context) {
        this.appContext = context;
        loadCountries();    // 加载国家名称
    }

    /**
     * 获取单例, context为null时返回null
     */
    @Nullable
    public static synchronized CountryFlags getInstance(Context context) {
        if (context == null) {
            return null;
        }

        if (instance == null) {
            // The first non-null context creates the instance; contexts passed on later calls are
            // ignored.
            instance = new CountryFlags(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * 获取国家图标. 代码为空或图片读取失败时返回SMART图标
     *
     * @param code 国家代码
     */
    public Bitmap getFlag(String code) {
        // SMART优先使用配置的图标资源
        if (TextUtils.equals(code, "SMART") && BrandConfig.getSmartFlagRes() != -1) {
            // This branch decodes a new bitmap on every call and skips flagCache; if BrandConfig's
            // SMART resource is -1, the asset path below is used instead.
            return BitmapFactory.decodeResource(appContext.getResources(), BrandConfig.getSmartFlagRes());
        }

        // 检查参数
        if (TextUtils.isEmpty(code)) {
            return getSmartFlag();
        }

        // 如果已经在缓存内，则直接获取
        if (flagCache.containsKey(code)) {
            // Keys match exactly, so "us" and "US" are cached and loaded as separate assets.
            return flagCache.get(code);
        }

        // 从Assets中取出图片
        AssetManager manager = appContext.getResources().getAssets();
        Bitmap bitmap = null;

        try {
            InputStream stream = manager.open("flag/" + code + ".png");
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            flagCache.put(code, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            // Only successful reads are cached, so a later call for the same code tries to open
            // the asset again.
            bitmap = getSmartFlag();
        }

        return bitmap;
    }

    /**
     * 取出国家名称
     *
     * @param code 国家代码
     */
    public String getCountryName(String code) {
        if (countryNames.containsKey(code)) {
            return countryNames.get(code);
        }

        // Codes absent from the parsed table, including null, give this fixed text.
        return "Unknown Region";
    }

    /**
     * 加载国家代码表
     */
    private void loadCountries() {
        countryNames = new HashMap<String, String>();

        Resources res = appContext.getResources();
        String pkg = appContext.getPackageName();
        InputStream stream = res.openRawResource(R.raw.countries);
        XmlPullParser parser = Xml.newPullParser();

        try {
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(stream, null);

            // next() advances the parser; the loop reads only start tags and ends at the
            // document's end.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                // 只取出Element标记的tag
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }

                if (parser.getName().equals("country")) {
                    // Attributes are read by position: index 0 holds the code and index 1 a
                    // resource reference. For example, "@string/name_us" becomes "name_us". With
                    // no '/', indexOf gives -1, so the whole value is used.
                    String name = parser.getAttributeValue(1);
                    // getIdentifier returns 0 for an unknown name; getText(0) then throws
                    // NotFoundException, and that country is skipped.
                    int id = res.getIdentifier(name.substring(name.indexOf('/') + 1), "string", pkg);

                    try {
                        name = res.getText(id).toString();

                        if (TextUtils.isEmpty(name)) {
                            continue;
                        }

                        // A code that appears twice keeps the later name.
                        countryNames.put(parser.getAttributeValue(0), name);
                    } catch (Resources.NotFoundException e) {
                        // 字符串资源不存在时跳过
                        continue;
                    }
                }
            }

        } catch (XmlPullParserException e) {
            // A parse error stops the loop, but entries already put in countryNames stay.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Runs even when parsing failed, so getFlag can always use the cache.
        this.flagCache = new HashMap<String, Bitmap>();
    }

    /**
     * 取出SMART的图标, 失败时返回null
     */
    private Bitmap getSmartFlag() {
        String code = "SMART";

        // 如果已经在缓存内，则直接获取
        if (flagCache.containsKey(code)) {
            return flagCache.get(code);
        }

        // 从Assets中取出图片
        AssetManager manager = appContext.getResources().getAssets();
        Bitmap bitmap = null;

        try {
            InputStream stream = manager.open("flag/" + code + ".png");
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            // Stored under the same "SMART" key that getFlag checks, so both paths reuse one
            // decoded bitmap.
            flagCache.put(code, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

}
