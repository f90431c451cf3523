/*
 * Static front end to Glide that puts images from a Uri, String, File, Bitmap or Drawable into an
 * ImageView. It also offers listener and callback variants, pauses or resumes a context's
 * requests, and downloads a URL in the background to record its cached file path. The disk cache
 * setters act on the shared glideBuilder, which only init creates, so init has to run before them.
 * Bitmap sources are first encoded to PNG bytes through BitmapUtils.toPngBytes and then loaded
 * from those bytes.
 */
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Callable;

public class ImageLoader {
    private static GlideBuilder glideBuilder;

    public static void init() {
        glideBuilder = new GlideBuilder();
    }

    private static void setInternalDiskCache(String path, int memory, Context context) {
        glideBuilder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, path, memory));
    }

    private static void setExternalDiskCache(String path, int memory, Context context) {
        glideBuilder.setDiskCache(new com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory(context, path, memory));
    }

    public static void loadImage(Context context, final ImageView view, Uri url, Bitmap failDrawable) {
        // BitmapUtils.toDrawable turns a null Bitmap into a null Drawable before delegating.
        loadImage(context, view, url, BitmapUtils.toDrawable(failDrawable));
    }

    public static void loadImage(Context context, final ImageView view, Uri url, Drawable failDrawable) {
        // A null Uri is dropped here, whereas the int overload passes its Uri straight to Glide.
        if (url == null) {
            return;
        }
        Glide.with(context).load(url).into(view);
    }

    public static void loadImage(Context context, final ImageView view, Uri url, int failDrawableId) {
        Glide.with(context)
                .load(url).into(view);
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
        // Empty strings are skipped like null ones, so the view keeps whatever image it already
        // shows.
        if (url.equals("")) {
            return;
        }
        Glide.with(context).load(url).into(view);
    }

    public static void loadImage(Context context, final ImageView view, String url) {
        loadImage(context, view, url, -1);
    }

    public static void loadImage(Context context, final ImageView view, String url, int failDrawableId) {
        Glide.with(context).load(url).into(view);
    }

    public static void loadImageWithListener(Context context, final ImageView view, String url, int failDrawableId, com.bumptech.glide.request.RequestListener requestListener) {
        try {
            // The string is parsed as a java.net.URL first. A malformed one is only logged;
            // nothing is loaded and requestListener is never called.
            URL uri = new URL(url);
            Glide.with(context).load(uri).listener(requestListener).into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                    // Only a BitmapDrawable result is set on the view, but the view is made
                    // visible for any resource that arrives.
                    if (resource instanceof BitmapDrawable) {
                        view.setImageBitmap(((BitmapDrawable) resource).getBitmap());
                    }
                    view.setVisibility(View.VISIBLE);
                }
            });
        } catch (MalformedURLException urlError) {
            urlError.printStackTrace();
        }
    }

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
                    // get() blocks until the download finishes, which is why this work is handed
                    // to AppExecutors rather than run on the caller's thread. Any Exception
                    // becomes a null result.
                    return Glide.with(context).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                } catch (Exception e) {
                    //ignore
                    return null;
                } catch (OutOfMemoryError oom) {
                    // The nested call passes retry as false, so an OutOfMemoryError leads to at
                    // most one further attempt, and only when this runs on the main thread.
                    if (retry && com.bumptech.glide.util.Util.isOnMainThread()) {
                        setLowMemoryCategory(context);
                        cacheImageFile(context, url, false);
                    }
                    return null;
                }
            }
        };

        final AppExecutors.Callback<File> listener = new AppExecutors.Callback<File>() {
            @Override
            public void onSuccess(File file) {
                // A null file means the download failed, and nothing is stored.
                if (file == null) {
                    return;
                }
                // The URL itself is the preference key and the cached file path is its value, so a
                // later lookup by the same URL string finds the file.
                PreferenceStore.getInstance(AppContext.getAppContext()).putString(url, file.getPath());
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        };

        AppExecutors.getInstance().execute(callable, listener);
    }

    private static void setLowMemoryCategory(Context context) {
        Glide.get(context).trimMemory((int) MemoryCategory.LOW.getMultiplier());
    }

    public static void loadImage(Context context, final ImageView view, File url, Bitmap failDrawable) {
        loadImage(context, view, url, BitmapUtils.toDrawable(failDrawable));
    }

    public static void loadImage(Context context, final ImageView view, File url, Drawable failDrawable) {
        if (url == null) {
            return;
        }
        Glide.with(context).load(url).into(view);
    }

    public static void loadImage(Context context, final ImageView view, File url, int failDrawableId) {
        Glide.with(context).load(url).into(view);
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
        // The Bitmap is re-encoded as PNG bytes so Glide loads it like any other byte source. This
        // costs a full compression on the calling thread.
        byte[] buff = BitmapUtils.toPngBytes(url);
        Glide.with(context).load(buff).into(view);
    }

    public static void loadImage(Context context, final ImageView view, Bitmap url, int failDrawableId) {
        if (url == null) {
            return;
        }
        byte[] buff = BitmapUtils.toPngBytes(url);
        Glide.with(context).load(buff).into(view);
    }

    public static void loadImage(Context context, final ImageView view, Bitmap url) {
        loadImage(context, view, url, -1);
    }

    public static void loadImageWithCallback(Context context, final ImageView view, Object url, final ImageLoadCallback callback) {
        Glide.with(context)
                .load(url)
                .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Both listener methods return false, so Glide still goes on to update the
                        // view after the callback runs. A null callback just skips the
                        // notification.
                        if (callback != null) {
                            callback.onLoadFailed(e);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onResourceReady(resource);
                        }
                        return false;
                    }
                })
                .into(view);
    }

    public static void setRequestsPaused(Context context, boolean pause) {
        if (pause) {
            // This acts on the RequestManager for this context, so only requests started through
            // that context are paused or resumed.
            Glide.with(context).pauseRequests();
        } else {
            Glide.with(context).resumeRequests();
        }
    }

    public interface ImageLoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadFailed(Exception e);
    }
}
