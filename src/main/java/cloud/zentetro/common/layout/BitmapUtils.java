/*
 * Decodes drawable resources into Bitmaps while keeping memory use down, and turns Bitmaps into a
 * Drawable or PNG bytes. decodeSampledBitmap reads the image size first, lets
 * calculateInSampleSize choose a power-of-two shrink factor, then decodes for real.
 * decodeBitmapWithRetry instead raises the factor by one after each OutOfMemoryError. Both return
 * null rather than throwing when memory runs out.
 */
package cloud.zentetro.common.layout;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    public static Bitmap decodeSampledBitmap(Resources res, int id, int reqWidth, int reqHeight) {
        Bitmap result;
        try {
            // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeResource only fills outWidth and outHeight in
            // options and allocates no pixels, so the size is known before any large allocation.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, id, options);
            // 调用calculateInSampleSize计算inSampleSize值
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            // This must be reset before the second pass, or that decode would again produce no
            // bitmap.
            options.inJustDecodeBounds = false;
            result = BitmapFactory.decodeResource(res, id, options);
        } catch (OutOfMemoryError error) {
            result = null;
            error.printStackTrace();
        }
        return result;
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // The factor stays 1 when the image already fits both requested sides.
        if (height > reqHeight || width > reqWidth) {

            // 计算出实际宽高和目标宽高的比率
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // The factor doubles only while doubling it once more would still leave both sides
            // larger than requested, so the decoded image never falls below the target. Example:
            // an 800x1000 image with 200x200 requested gives halves of 400 and 500. At a factor of
            // 1 both exceed 200, so the factor becomes 2. Then 400/2 = 200 is not greater than
            // 200, so 2 is returned.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeBitmapWithRetry(Resources resources, int resId, int sampleSize) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // Values of 1 or less leave the option at its default, which decodes at full size.
            if (sampleSize > 1) {
                options.inSampleSize = sampleSize;
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(resources, resId, options);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            // Each OutOfMemoryError retries with the factor one higher until the factor reaches 5,
            // so a call starting at 1 makes at most five attempts. Any other exception returns
            // null at once.
            if (sampleSize < 5) {
                return decodeBitmapWithRetry(resources, resId, sampleSize + 1);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return null;
    }

    public static Drawable toDrawable(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapDrawable(bitmap);
    }

    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output. A null bitmap
        // would throw here, which is why the ImageLoader Bitmap overloads check for null first.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
