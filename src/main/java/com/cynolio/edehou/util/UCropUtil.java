/*
 * Opens the UCrop crop screen for an image, from either an activity or a fragment, with a fixed
 * 9:16 frame and a result of at most 720 by 1280 pixels. Both entry points get the compression
 * format from ImageUtil and store it in a static field. They name the output test plus that
 * extension in the app cache directory, then apply the basic and the advanced settings before
 * starting UCrop.
 */
package com.cynolio.edehou.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Description: UCrop图像区域选择工具类
 */
public class UCropUtil {

    private static final float RATIO_X = 900f;
    private static final float RATIO_Y = 1600f;
    private static final int MAX_SIZE = 3600 * 1024;
    private static final int QUALITY = 100;
    private static final int MAX_WIDTH = 720;
    private static final int MAX_HEIGHT = 1280;

    /**
     * advancedConfig reads this shared static field, so it must be set before that call, and each
     * new crop overwrites it.
     */
    public static String compressionFormat;

    public static void startUCropActivity(Activity context, Uri uri) {
        compressionFormat = ImageUtil.getCompressedFormat(context, uri);
        // Because the name is fixed, each crop overwrites the earlier result file of the same
        // format.
        String destinationFileName = "test." + compressionFormat;
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(context.getCacheDir(), destinationFileName)));
        uCrop = advancedConfig(basisConfig(uCrop));
        uCrop.start(context);
    }

    public static void startUCropActivity(Activity context, Fragment fragment, Uri uri) {
        compressionFormat = ImageUtil.getCompressedFormat(context, uri);
        String destinationFileName = "test." + compressionFormat;
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(context.getCacheDir(), destinationFileName)));
        uCrop = advancedConfig(basisConfig(uCrop));
        uCrop.start(context, fragment);
    }

    /**
     * 基本配置
     */
    private static UCrop basisConfig(@NonNull UCrop uCrop) {
        uCrop = uCrop.withAspectRatio(RATIO_X, RATIO_Y);
        uCrop = uCrop.withMaxResultSize(MAX_WIDTH, MAX_HEIGHT);
        return uCrop;
    }

    /**
     * 高级配置
     */
    private static UCrop advancedConfig(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        // png maps to PNG and jpg maps to JPEG; anything else, including the spelling jpeg, falls
        // back to PNG.
        switch (compressionFormat.toLowerCase()) {
            case "png": {
                options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                break;
            }
            case "jpg": {
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                break;
            }
            default: {
                options.setCompressionFormat(Bitmap.CompressFormat.PNG);
            }
        }
        options.setHideBottomControls(true);// 是否隐藏到底部的工具条
        options.setFreeStyleCropEnabled(false);// 是否任意裁剪
        options.setCompressionQuality(QUALITY);// 设置裁剪的图片质量
        options.setMaxBitmapSize(MAX_SIZE); // the max supported bitmap size
        return uCrop.withOptions(options);
    }

}
