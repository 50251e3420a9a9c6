package com.example.nft.nftongapp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtils {
    private static final int MAX_SIDE = 1280;

    /**
     * Scales the image at srcPath down to at most MAX_SIDE pixels a side, writes it as JPEG of the
     * given quality to outPath (making its folders) and returns outPath. If the source can't be
     * decoded or written, srcPath is returned unchanged.
     */
    public static String compressImage(String srcPath, String outPath, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        File outFile = new File(outPath);
        File parent = outFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outFile);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                return srcPath;
            }
            out.flush();
        } catch (IOException e) {
            LogCustom.e("ImgUtils", e.getMessage());
            return srcPath;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return outPath;
    }
}
