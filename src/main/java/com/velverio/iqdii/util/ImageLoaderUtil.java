package com.velverio.iqdii.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Static wrappers around Universal Image Loader's shared ImageLoader, which must be initialised
 * before any method here is called.
 */
public class ImageLoaderUtil {

    /**
     * 加载网络图片
     * 
     * @param url
     * @param imageView
     */
    public static void loadImage(String url, ImageView imageView) {
        // Uses the loader's default display options, so no placeholder, rounding or size limit
        // from this class applies.
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /**
     * defaultImage 默认加载显示图片，按指定宽高加载
     * 
     * @param url
     *            对应图片链接
     * @param imageView
     *            显示图片控件
     * @param defaultImage
     *            默认显示图片
     * @param width
     *            图片宽度
     * @param height
     *            图片高度
     */
    public static void loadImage(String url, ImageView imageView, int defaultImage, int width, int height) {
        // The same resource is shown while loading, for an empty URL and on failure.
        loadImage(url, imageView, defaultImage, defaultImage, width, height, 0);
    }

    /**
     * defaultImage 默认加载显示图片
     * 
     * @param url
     *            对应图片链接
     * @param imageView
     *            显示图片控件
     * @param defaultImage
     *            默认显示图片
     */
    public static void loadImage(String url, ImageView imageView, int defaultImage) {
        loadImage(url, imageView, defaultImage, defaultImage, 0, 0, 0);
    }

    /**
     * 加载圆形图片 defaultImage 默认加载显示图片
     * 
     * @param url
     *            对应图片链接
     * @param imageView
     *            显示图片控件
     * @param defaultImage
     *            默认显示图片
     */
    public static void loadCircleImage(String url, ImageView imageView, int defaultImage, int strokeColor) {
        loadImageCircle(url, imageView, defaultImage, defaultImage, 0, 0, strokeColor);
    }

    /**
     * 加载圆形图片 defaultImage 默认加载显示图片
     * 
     * @param url
     *            对应图片链接
     * @param imageView
     *            显示图片控件
     * @param defaultImage
     *            默认显示图片
     */
    public static void loadCircleImage(String url, ImageView imageView, int defaultImage) {
        loadImageCircle(url, imageView, defaultImage, defaultImage, 0, 0, 0);
    }

    /**
     * defaultImage 默认加载显示图片、defaultImage有圆角
     * 
     * @param url
     *            对应图片链接
     * @param imageView
     *            显示图片控件
     * @param defaultImage
     *            默认显示图片
     * @param roundConer
     *            加载圆角图片
     */
    public static void loadImage(String url, ImageView imageView, int defaultImage, int roundConer) {
        loadImage(url, imageView, defaultImage, defaultImage, 0, 0, roundConer);
    }

    /**
     * defaultImage 默认加载显示图片、defaultImage有圆角
     * 
     * @param path
     *            对应图片文件路径
     * @param imageView
     *            显示图片控件
     * @param defaultImage
     *            默认显示图片
     * @param roundConer
     *            加载圆角图片
     */
    public static void loadImageFile(String path, ImageView imageView, int defaultImage, int roundConer) {
        loadImage("file:/" + path, imageView, defaultImage, defaultImage, 0, 0, roundConer);
    }

    /**
     * defaultImage 默认加载显示图片
     * 
     * @param path
     *            对应图片文件路径
     * @param imageView
     *            显示图片控件
     * @param defaultImage
     *            默认显示图片
     */
    public static void loadImageFile(String path, ImageView imageView, int defaultImage) {
        loadImage("file:/" + path, imageView, defaultImage, defaultImage, 0, 0, 0);
    }

    /**
     * 
     * @param loadingImage
     *            加载显示图片
     * @param errorImage
     *            默认显示图片
     * @param roundConer
     *            图片圆角
     * @return
     */
    public static DisplayImageOptions getImageDisplayOptions(int loadingImage, int errorImage, int roundConer) {
        // RGB_565 uses 2 bytes per pixel and has no alpha, so a 1000x1000 image takes 2,000,000
        // bytes instead of 4,000,000 with ARGB_8888. A roundConer of 0 gives square corners.
        // Loading starts 100 ms after the request, results go to both the memory and disk caches,
        // and EXIF orientation is applied.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(loadingImage)
                .showImageForEmptyUri(errorImage).showImageOnFail(errorImage).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true).delayBeforeLoading(100)
                .displayer(new RoundedBitmapDisplayer(roundConer)).considerExifParams(true).build();
        return options;
    }

    /**
     * 圆形图片形式
     * 
     * @param loadingImage
     * @param errorImage
     * @param strokeColor
     * @return
     */
    public static DisplayImageOptions getImageCircleDisplayOptions(int loadingImage, int errorImage, int strokeColor) {
        // Same caching, colour format, delay and EXIF settings as getImageDisplayOptions, but the
        // image is cropped to a circle instead of rounded.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(loadingImage)
                .showImageForEmptyUri(errorImage).showImageOnFail(errorImage).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true).delayBeforeLoading(100).displayer(new CircleBitmapDisplayer(strokeColor))
                .considerExifParams(true).build();
        return options;
    }

    /**
     * Width and height limit the decoded size only when both are nonzero. If either is 0,
     * imageSize stays null and the loader works out a size from the view.
     */
    private static void loadImage(String url, ImageView imageView, int loadingImage, int errorImage, int width,
            int height, int roundConer) {
        ImageSize imageSize = null;
        if (width != 0 && height != 0) {
            imageSize = new ImageSize(width, height);
        }
        DisplayImageOptions imageDisplayOptions = getImageDisplayOptions(loadingImage, errorImage, roundConer);
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), imageDisplayOptions, imageSize,
                null, null);
    }

    /**
     * 加載圓形圖片
     * 
     * @param url
     * @param imageView
     * @param loadingImage
     * @param errorImage
     * @param width
     * @param height
     * @param strokeColor
     *            圓形圖片的邊框顏色
     */
    private static void loadImageCircle(String url, ImageView imageView, int loadingImage, int errorImage, int width,
            int height, int strokeColor) {
        ImageSize imageSize = null;
        if (width != 0 && height != 0) {
            imageSize = new ImageSize(width, height);
        }
        ImageAware imageAware = new ImageViewAware(imageView, false); // 不检查控件实际尺寸
        DisplayImageOptions imageDisplayOptions = getImageCircleDisplayOptions(loadingImage, errorImage, strokeColor);
        ImageLoader.getInstance().displayImage(url, imageAware, imageDisplayOptions, imageSize, null, null);
    }

    /**
     * 异步加载图片并同步返回图片
     * 
     * @param url
     * @param loadingImage
     * @param errorImage
     * @param roundConer
     * @param imageLoadingListener
     * @return
     */
    public static Bitmap getBitmap(String url, int loadingImage, int errorImage, int roundConer,
            ImageLoadingListener imageLoadingListener) {
        // Starts an asynchronous load that reports to imageLoadingListener, then loads the same
        // URL again synchronously. The sync call blocks the calling thread until the bitmap is
        // decoded, so calling it from the UI thread stalls the UI. It returns null if loading
        // fails.
        DisplayImageOptions imageDisplayOptions = getImageDisplayOptions(loadingImage, errorImage, roundConer);
        // 异步方式获取图片

        ImageLoader.getInstance().loadImage(url, imageDisplayOptions, imageLoadingListener);
        // 同步方式获取图片
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url, imageDisplayOptions);
        return bitmap;
    }

}
