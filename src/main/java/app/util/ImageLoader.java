package app.util;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.cache.disk.DiskStorage;
import com.facebook.cache.disk.FileCache;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Des:图片加载（Fresco）
 * -----------------------------------------------------------
 * url may be a network URL or a local uri string (file://, content://). A placeholder also
 * stands in when loading fails. Fresco must be initialised first (App does it).
 */
public class ImageLoader {

    public static OkHttpClient downloadClient;

    /**
     * 下载结果，在主线程回调
     */
    public interface DownloadCallback {
        void onSuccess();

        void onFailure();
    }

    public static void display(SimpleDraweeView view, String url) {
        view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }

    public static void loadImage(SimpleDraweeView view, String url, int placeholderRes) {
        setPlaceholder(view, placeholderRes);
        display(view, url);
    }

    /**
     * Decodes at about width x height pixels, for local photos shown as small tiles. A plain file
     * path (as the photo picker returns) is read as a file uri.
     */
    public static void loadImage(SimpleDraweeView view, String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            view.setImageURI((Uri) null);
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url))
                .setResizeOptions(new ResizeOptions(Math.max(width, 1), Math.max(height, 1)))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request)
                .build();
        view.setController(controller);
    }

    public static void loadImage(SimpleDraweeView view, String url, int placeholderRes, int width, int height) {
        setPlaceholder(view, placeholderRes);
        loadImage(view, url, width, height);
    }

    /**
     * Shows the image at the given width and, once it is loaded, sets the view's height to keep
     * the image's aspect ratio, e.g. a 750x1500 image at width 1080 gets height 2160.
     */
    public static void displayImage(final SimpleDraweeView view, String url, int placeholderRes, final int width) {
        setPlaceholder(view, placeholderRes);
        if (TextUtils.isEmpty(url)) {
            view.setImageURI((Uri) null);
            return;
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setUri(Uri.parse(url))
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (imageInfo == null || imageInfo.getWidth() <= 0) {
                            return;
                        }
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        if (params != null) {
                            params.width = width;
                            params.height = (int) ((long) width * imageInfo.getHeight() / imageInfo.getWidth());
                            view.setLayoutParams(params);
                        }
                    }
                })
                .build();
        view.setController(controller);
    }

    /**
     * Corners rounded by radius pixels.
     */
    public static void loadRoundedImage(Context context, SimpleDraweeView view, String url, int placeholderRes, int radius) {
        view.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
        loadImage(view, url, placeholderRes);
    }

    /**
     * A drawable resource with the given scale type, e.g. the guide pages.
     */
    public static void loadImageRes(SimpleDraweeView view, ScalingUtils.ScaleType scaleType, int resId) {
        view.getHierarchy().setActualImageScaleType(scaleType);
        view.setImageURI(UriUtil.getUriForResourceId(resId));
    }

    public static void showResImage(SimpleDraweeView view, int resId) {
        view.setActualImageResource(resId);
    }

    public static void setPlaceholder(SimpleDraweeView view, int placeholderRes) {
        view.getHierarchy().setPlaceholderImage(placeholderRes);
        view.getHierarchy().setFailureImage(placeholderRes);
    }

    /**
     * 列表滑动时暂停加载
     */
    public static void pauseRequests() {
        Fresco.getImagePipeline().pause();
    }

    public static void resumeRequests() {
        Fresco.getImagePipeline().resume();
    }

    /**
     * Downloads url into dirPath/fileName and hands the file to the media scanner. The callback
     * runs on the main thread; a bad URL, an HTTP error or a write failure report onFailure.
     */
    public static void downloadImage(final Context context, String url, final String dirPath, final String fileName,
                                     final DownloadCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            postResult(handler, callback, false);
            return;
        }
        if (downloadClient == null) {
            downloadClient = new OkHttpClient();
        }
        downloadClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postResult(handler, callback, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean saved = false;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        File dir = new File(dirPath);
                        if (dir.exists() || dir.mkdirs()) {
                            File file = new File(dir, fileName);
                            InputStream in = response.body().byteStream();
                            OutputStream out = new FileOutputStream(file);
                            try {
                                byte[] buffer = new byte[8192];
                                int read;
                                while ((read = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, read);
                                }
                            } finally {
                                out.close();
                            }
                            MediaScannerConnection.scanFile(context.getApplicationContext(),
                                    new String[]{file.getAbsolutePath()}, null, null);
                            saved = true;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    response.close();
                }
                postResult(handler, callback, saved);
            }
        });
    }

    public static void postResult(Handler handler, final DownloadCallback callback, final boolean success) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Size of Fresco's disk caches in MB, e.g. "12.5"; "0" when empty. The main and the
     * small-image cache may lie in one folder, so each cached file counts once. Reads the cache
     * files, so callers run it off the main thread.
     */
    public static String getCacheSize(Context context) {
        Map<String, Float> files = new HashMap<>();
        try {
            ImagePipelineFactory factory = Fresco.getImagePipelineFactory();
            for (FileCache cache : new FileCache[]{factory.getMainFileCache(), factory.getSmallImageFileCache()}) {
                for (DiskStorage.DiskDumpInfoEntry entry : cache.getDumpInfo().entries) {
                    files.put(entry.path, entry.size);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long bytes = 0;
        for (float size : files.values()) {
            bytes += (long) size;
        }
        return CommonUtils.formatPrice(bytes / 1024.0F / 1024.0F);
    }

    /**
     * Empties Fresco's memory and disk caches.
     */
    public static void clearCache() {
        Fresco.getImagePipeline().clearCaches();
    }
}
