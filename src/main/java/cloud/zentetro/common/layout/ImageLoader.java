package cloud.zentetro.common.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cloud.zentetro.base.util.AppExecutors;
import cloud.zentetro.base.util.AppContext;
import cloud.zentetro.common.prefs.PreferenceStore;

import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.a.m;
import com.bumptech.glide.request.a.o;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Static helpers around the image library. Sources of type Uri, String, File, Bitmap and Object
 * are loaded straight into the given view.
 */
public class ImageLoader {
    private static e_2 glideBuilder;

    /**
     * Must run before either disk-cache setter, because both dereference the builder.
     */
    public static void init() {
        glideBuilder = new e_2();
    }

    private static void setInternalDiskCache(String path, int memory, Context context) {
        glideBuilder.a(new com.bumptech.glide.load.engine.a.h(context, path, memory));
    }

    private static void setExternalDiskCache(String path, int memory, Context context) {
        glideBuilder.a(new com.bumptech.glide.load.engine.a.f(context, path, memory));
    }

    public static void loadImage(Context context, final ImageView view, Uri url, Bitmap failDrawable) {
        loadImage(context, view, url, BitmapUtils.toDrawable(failDrawable));
    }

    public static void loadImage(Context context, final ImageView view, Uri url, Drawable failDrawable) {
        // A null source leaves the view untouched.
        if (url == null) {
            return;
        }
        d_2.c(context).b(url).a(view);
    }

    public static void loadImage(Context context, final ImageView view, Uri url, int failDrawableId) {
        d_2.c(context)
                .b(url).a(view);
    }

    public static void loadImage(Context context, final ImageView view, Uri url) {
        loadImage(context, view, url, -1);
    }

    public static void loadImage(Context context, final ImageView view, String url, Bitmap failDrawable) {
        loadImage(context, view, url, BitmapUtils.toDrawable(failDrawable));
    }

    public static void loadImage(Context context, final ImageView view, String url, Drawable failDrawable) {
        if (url == null) {
            return;
        }
        // An empty URL is skipped, like a null one.
        if (url.equals("")) {
            return;
        }
        d_2.c(context).b(url).a(view);
    }

    public static void loadImage(Context context, final ImageView view, String url) {
        loadImage(context, view, url, -1);
    }

    public static void loadImage(Context context, final ImageView view, String url, int failDrawableId) {
        d_2.c(context).b(url).a(view);
    }

    public static void loadImageWithListener(Context context, final ImageView view, String url, int failDrawableId, com.bumptech.glide.request.f requestListener) {
        try {
            // A malformed URL is logged and nothing is loaded.
            URL uri = new URL(url);
            d_2.c(context).b(uri).a(requestListener).a(new m() {
                @Override
                public void a(Object o, com.bumptech.glide.request.b.f fVar) {
                    // Only bitmap drawables are put into the view, but the view is made visible
                    // for any resource.
                    if (o instanceof BitmapDrawable) {
                        view.setImageBitmap(((BitmapDrawable) o).getBitmap());
                    }
                    view.setVisibility(View.VISIBLE);
                }
            });
        } catch (MalformedURLException urlError) {
            urlError.printStackTrace();
        }
    }

    /**
     * Fetches the image into the library's cache on a background executor. The resulting file path
     * is then stored in preferences, keyed by the URL.
     */
    public static void cacheImageFile(final Context context, final String url, final boolean retry) {
        if (url == null) {
            return;
        }
        Callable<File> callable = new Callable<File>() {
            @Override
            public File call() throws Exception {
                return loadFile();
            }

            public File loadFile() throws Exception {
                try {
                    // Integer.MIN_VALUE for both sizes asks the library for the original size. Any
                    // exception yields a null file.
                    return (File) d_2.c(context).b(url).d(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                } catch (Exception e) {
                    //ignore
                    return null;
                } catch (OutOfMemoryError oom) {
                    // On out-of-memory, retries once at a lower memory category. The retry passes
                    // false, so it cannot repeat.
                    if (retry && com.bumptech.glide.g.l.c()) {
                        setLowMemoryCategory(context);
                        cacheImageFile(context, url, false);
                    }
                    return null;
                }
            }
        };

        final com.c.a.b<File> listener = new com.c.a.b<File>() {
            @Override
            public void a(File file) {
                if (file == null) {
                    return;
                }
                // A null file from a failed fetch stores nothing.
                PreferenceStore.getInstance(AppContext.getAppContext()).putString(url, file.getPath());
            }

            @Override
            public void a(Throwable throwable) {

            }
        };

        AppExecutors.getInstance().execute(callable, listener);
    }

    private static void setLowMemoryCategory(Context context) {
        d_2.b(context).a((int) MemoryCategory.LOW.getMultiplier());
    }

    public static void loadImage(Context context, final ImageView view, File url, Bitmap failDrawable) {
        loadImage(context, view, url, BitmapUtils.toDrawable(failDrawable));
    }

    public static void loadImage(Context context, final ImageView view, File url, Drawable failDrawable) {
        if (url == null) {
            return;
        }
        d_2.c(context).b(url).a(view);
    }

    public static void loadImage(Context context, final ImageView view, File url, int failDrawableId) {
        d_2.c(context).b(url).a(view);
    }

    public static void loadImage(Context context, final ImageView view, File url) {
        loadImage(context, view, url, -1);
    }

    public static void loadDrawable(Context context, final ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    public static void loadImage(Context context, final ImageView view, Bitmap url, Bitmap failDrawable) {
        loadImage(context, view, url, BitmapUtils.toDrawable(failDrawable));
    }

    public static void loadImage(Context context, final ImageView view, Bitmap url, Drawable failDrawable) {
        if (url == null) {
            return;
        }
        // A bitmap source is handed to the library as PNG bytes.
        byte[] buff = BitmapUtils.toPngBytes(url);
        d_2.c(context).b(buff).a(view);
    }

    public static void loadImage(Context context, final ImageView view, Bitmap url, int failDrawableId) {
        if (url == null) {
            return;
        }
        byte[] buff = BitmapUtils.toPngBytes(url);
        d_2.c(context).b(buff).a(view);
    }

    public static void loadImage(Context context, final ImageView view, Bitmap url) {
        loadImage(context, view, url, -1);
    }

    /**
     * Both listener methods return false, so the library still places the result or error in the
     * view itself.
     */
    public static void loadImageWithCallback(Context context, final ImageView view, Object url, final ImageLoadCallback callback) {
        d_2.c(context)
                .b(url)
                .a(new com.bumptech.glide.request.f<Drawable>() {
                    @Override
                    public boolean a(@Nullable GlideException e, Object o, o<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onLoadFailed(e);
                        }
                        return false;
                    }

                    @Override
                    public boolean a(Drawable resource, Object model, o<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onResourceReady(resource);
                        }
                        return false;
                    }
                })
                .a(view);
    }

    /**
     * true suspends this context's requests; false resumes them.
     */
    public static void setRequestsPaused(Context context, boolean pause) {
        if (pause) {
            d_2.c(context).d();
        } else {
            d_2.c(context).f();
        }
    }

    public interface ImageLoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadFailed(Exception e);
    }
}
