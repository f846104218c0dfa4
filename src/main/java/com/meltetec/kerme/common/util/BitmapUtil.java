/*
 * Helpers for loading image files at a target size, saving bitmaps to disk as JPEG, and picking a
 * camera directory and a timestamped file name. fixFile decodes the full image and stretches it to
 * exactly the requested width and height. radioFile first reads only the image bounds, gets an
 * integer sample factor from getSimpleSize, then decodes a smaller copy. saveBitToFile creates the
 * target directory, returns early when a file of that name exists, and hands the encoding to
 * bitmap2File.
 */
package com.meltetec.kerme.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BitmapUtil {

    /**
     * 固定宽高的方法
     *
     * @param pathname
     * @param dw
     * @param dh
     * @return
     */
    public static Bitmap fixFile(String pathname, int dw, int dh) {
        // Decodes at full resolution; if the file cannot be decoded, decodeFile returns null and
        // getWidth throws NullPointerException.
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        mOptions.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(pathname, mOptions);// 此时返回bm为位图
        int width = bm.getWidth();
        int height = bm.getHeight();
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own, so aspect ratio is not kept: a 400x200 image with target
        // 100x100 gets factors 0.25 and 0.5.
        float scaleWidht = (float) dw / width;
        float scaleHeight = (float) dh / height;
        matrix.postScale(scaleWidht, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * 按采样比例缩小加载图片的方法
     *
     * @param pathname
     * @param dw
     * @param dh
     * @return
     */
    public static Bitmap radioFile(String pathname, int dw, int dh) {
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        mOptions.inJustDecodeBounds = true;// 设为true不会直接真正载入图片，但是会返回部分参数，如宽高参数等
        mOptions.inPreferredConfig = Bitmap.Config.RGB_565;// 设定解码器，默认是ARGB_8888，此格式下每个像素占4byte

        // With inJustDecodeBounds true this call only fills outWidth and outHeight; no pixels are
        // loaded.
        BitmapFactory.decodeFile(pathname, mOptions);// 此时mOptions的宽高为原图的宽高
        int k = getSimpleSize(mOptions.outWidth, mOptions.outHeight, dw, dh);// 调用getSimpleSize(
        // )方法获取图片缩小尺寸的采样参数

        mOptions.inSampleSize = k;// 设定采样比例
        mOptions.inJustDecodeBounds = false;// 重新设为false
        mOptions.outWidth = dw;
        mOptions.outHeight = dh;

        // The result is about the original size divided by k, not exactly dw by dh, because the
        // decoder rounds the sample factor down to a power of two.
        return BitmapFactory.decodeFile(pathname, mOptions);// 此时返回bmp为位图
    }

    /**
     * 计算将原始图片缩小的采样比例
     *
     * @param width  原始图片的宽
     * @param height 原始图片的高
     * @param dw     缩放后的宽
     * @param dh     缩放后的高
     * @return
     */
    private static int getSimpleSize(int width, int height, int dw, int dh) {
        // Only the longer side is compared with its own target, and integer division truncates:
        // 4000x3000 with dw 1000 gives 4, 1900 wide gives 1, and a square image always gets 1.
        int size = 1;
        if (width > height && width > dw) {
            size = width / dw;
        } else if (height > width && height > dh) {
            size = height / dh;
        }
        if (size <= 1)
            size = 1;
        return size;
    }

    /**
     * 计算将原始图片缩小的采样比例
     *
     * @param bitmapFactoryOptions
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options bitmapFactoryOptions, float reqWidth, float reqHeight) {
        // Each ratio is rounded and the smaller one wins, so neither side drops far below its
        // target: 3000x2000 for 1000x1000 gives ratios 2 and 3 and returns 2. A side under half
        // its target rounds to 0, which can become the result; the decoder treats values below 1
        // as 1.
        int height = bitmapFactoryOptions.outHeight;
        int width = bitmapFactoryOptions.outWidth;
        int inSampleSize = 1; // 默认不压缩

        if (height > reqHeight || width > reqWidth) {

            int heightRatio = Math.round(height / reqHeight);
            int widthRatio = Math.round(width / reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Returns an empty string for a null or recycled bitmap or an empty file name; the directory
     * path itself is not checked.
     */
    public static String saveBitToFile(String fitsDestinationPath, Bitmap bitmap, String newFileName) {
        if (bitmap == null || bitmap.isRecycled() || TextUtils.isEmpty(newFileName)) {
            return "";
        }

        File file = new File(fitsDestinationPath);
        File dir = new File(file.getAbsolutePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File imageFile = new File(dir, newFileName);
        // An existing file is returned as it is and not overwritten, so callers need unique names
        // such as those from getPhotoFileName.
        if (imageFile.exists()) {
            return imageFile.getAbsolutePath();
        }
        // Errors here and in bitmap2File are only printed, so a returned path does not prove the
        // file was written.
        try {
            imageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap2File(bitmap, imageFile.getAbsolutePath());
        return imageFile.getAbsolutePath();
    }

    public static void bitmap2File(Bitmap bitmap, String path) {
        // The whole image is compressed into memory at JPEG quality 100 and then written in one
        // call; the stream is closed in finally, and failures are printed, not thrown.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public static File getSystemCameraDirectory(Context context) {
        // This is the app's own DCIM folder and is null when external storage is unavailable; the
        // shared DCIM/Camera fallback is used only if it already exists, otherwise null is
        // returned.
        File lastPhotoDir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        if (lastPhotoDir == null) {
            lastPhotoDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
            if (!lastPhotoDir.exists()) {
                lastPhotoDir = null;
            }
        }
        return lastPhotoDir;
    }

    public static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, giving IMG_, then year month day, an underscore and
        // hours minutes seconds, then .jpg; two calls within the same second give the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        return dateFormat.format(date) + ".jpg";
    }
}
