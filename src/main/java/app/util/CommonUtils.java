package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.HotKeywordBean;
import com.melvenia.guokuai.bean.MachineBean;
import com.melvenia.guokuai.bean.MachineColorBean;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ResourceBean;
import com.melvenia.guokuai.bean.SetTopBean;
import com.melvenia.guokuai.bean.SysParamBean;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.api.UPushSettingCallback;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import app.network.api.FailureCallback;
import app.util.toast.ToastUtil;
import app.shared.core.widget.dialog.ActionSheetDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.litepal.crud.DataSupport;

public class CommonUtils
{
    /**
     * Static list shared across the app; this class only declares it and never reads or fills it.
     */
    public static List<HotKeywordBean> hotKeywords;
    public static final String JSON_TYPE = "application/json";
    /**
     * Assigned from outside this class; when it is null, isVersionMatched treats the version as
     * matching.
     */
    public static SysParamBean sysParam;
    /**
     * Mutable base for buildWatermarkImageUrl, which appends a name, ".png?dx=" and a stamp to it.
     */
    public static String watermarkBaseUrl = "https://static.example/quotation/watermark/";

    /**
     * Binds the user's id as a push alias of type "android" on a fresh thread so the caller never
     * blocks. The callback result is ignored, and any exception inside the thread, including one
     * from a null userInfo, is only printed.
     */
    public static void addAliasInBackground(final PushAgent pushAgent, final UserInfoBean userInfo)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    pushAgent.addAlias(userInfo.getUserId(), "android", new UTrack.ICallBack()
                    {
                        @Override
                        public void onMessage(boolean success, String message) {}
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Delegates straight to addAliasInBackground; the enable callbacks in enablePushAndAddAlias go
     * through this method.
     */
    public static void addPushAlias(PushAgent pushAgent, UserInfoBean userInfo)
    {
        addAliasInBackground(pushAgent, userInfo);
    }

    // Enables push and binds the user alias whether enabling succeeded or not
    public static void enablePushAndAddAlias(final PushAgent pushAgent, final UserInfoBean userInfo)
    {
        // Both arguments must be non-null or nothing happens, not even the enable call. Each
        // callback re-checks the captured user before handing off to addPushAlias, which starts
        // the background thread.
        if ((userInfo != null) && (pushAgent != null))
        {
            pushAgent.enable(new UPushSettingCallback()
            {
                @Override
                public void onFailure(String code, String message)
                {
                    UserInfoBean bean = userInfo;
                    if (bean != null)
                        CommonUtils.addPushAlias(pushAgent, bean);
                }

                @Override
                public void onSuccess()
                {
                    UserInfoBean bean = userInfo;
                    if (bean != null)
                        CommonUtils.addPushAlias(pushAgent, bean);
                }
            });
        }
    }

    /**
     * Writes "platform" and "device" into the given map, overwriting existing values, or into a
     * new map when it is null, and returns that same map. Brand, model and OS release are joined
     * with no separator: version 2.1, brand "Acme", model "X1" and release "13" give "Android V2.1
     * AcmeX113". The device value comes from getDeviceId, so the first call may generate and
     * persist a new id.
     */
    public static Map<String, Object> addDeviceInfo(Context context, Map<String, Object> map)
    {
        if (map == null)
            map = new HashMap<>();
        map.put("platform", "Android V" + getAppVersionName(context) + " " + getBrand() + getModel() + getOsVersion());
        map.put("device", getDeviceId(context));
        return map;
    }

    /**
     * Same keys and values as addDeviceInfo, for maps typed to String values.
     */
    public static Map<String, String> addStringDeviceInfo(Context context, Map<String, String> map)
    {
        if (map == null)
            map = new HashMap<>();
        map.put("platform", "Android V" + getAppVersionName(context) + " " + getBrand() + getModel() + getOsVersion());
        map.put("device", getDeviceId(context));
        return map;
    }

    /**
     * Slides the current screen out to the right and the previous one in from the left.
     * overridePendingTransition affects the transition just started or finished, so call it right
     * after finish or startActivity.
     */
    public static void applyBackAnim(Activity activity)
    {
        activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Plays the back transition only when the context is an Activity; other contexts, such as the
     * application context, are ignored silently.
     */
    public static void applyBackAnimIfActivity(Context context)
    {
        if ((context instanceof Activity))
            ((Activity)context).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Forward counterpart of applyBackAnim: the new screen enters from the right.
     */
    public static void applyForwardAnim(Activity activity)
    {
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Used by startActivityWithAnim, so launches from non-Activity contexts simply get the default
     * animation.
     */
    public static void applyForwardAnimIfActivity(Context context)
    {
        if ((context instanceof Activity))
            ((Activity)context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * True only when the list is non-null, text is non-empty, the list holds fewer than 20 entries
     * and no entry contains text as a substring. Because of the substring test, a longer stored
     * entry blocks a shorter one: with ["apple"], "app" returns false, while with ["app"], "apple"
     * returns true.
     */
    public static boolean canAddToList(List<String> list, String text)
    {
        if ((list != null) && (!TextUtils.isEmpty(text)) && (list.size() < 20))
        {
            int i = 0;
            while (true)
            {
                if (i >= list.size())
                    return true;
                if (list.get(i).contains(text))
                    return false;
                i += 1;
            }
        }
        return false;
    }

    public static String encodeBase64(String text)
    {
        try
        {
            // NO_WRAP: the result has no line breaks. On failure, including null input, the input
            // itself is returned unencoded.
            return new String(Base64.encode(text.getBytes(), Base64.NO_WRAP), "UTF-8");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * An empty phone does nothing. The DIAL action opens the dialer with the number filled in
     * rather than placing the call.
     */
    public static void callPhone(Context context, String phone)
    {
        if (!TextUtils.isEmpty(phone))
        {
            try
            {
                StringBuffer buffer = new StringBuffer("tel:").append(phone);
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(buffer.toString()));
                startActivityWithAnim(context, intent);
            }
            catch (Exception e)
            {
                showToast(context, "该设备不支持拨号功能");
            }
        }
    }

    /**
     * Looks up the notification system service by its string name; any exception is swallowed, so
     * a failure here never reaches the caller.
     */
    public static void cancelAllNotifications(Context context)
    {
        try
        {
            NotificationManager manager = (NotificationManager)context.getSystemService("notification");
            if (manager != null)
                manager.cancelAll();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Returns null for empty content or when encoding fails. Encoding uses UTF-8, the highest
     * error-correction level H and a one-module quiet margin, so the code stays readable with part
     * of it covered.
     */
    public static Bitmap createQrCode(String content, int size)
    {
        QRCodeWriter writer = new QRCodeWriter();
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(content))
            return null;
        try
        {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            // The matrix dimensions, not size, set the bitmap size below, since the writer may
            // return a larger matrix than requested when the code needs more modules.
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++)
            {
                for (int x = 0; x < width; x++)
                {
                    // Pixels are filled row-major at y * width + x.
                    if (matrix.get(x, y))
                        pixels[y * width + x] = Color.BLACK;
                    else
                        pixels[y * width + x] = Color.WHITE;
                }
            }
            // ARGB_8888 keeps the exact black and white values written into pixels.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Wraps the whole text in one absolute size span. The true flag makes sizeDp a
     * density-independent size, so 14 renders as 14dp on every screen.
     */
    public static SpannedString buildSizedText(String text, int sizeDp)
    {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new AbsoluteSizeSpan(sizeDp, true), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new SpannedString(spannable);
    }

    /**
     * Trims first, so null or "null" yields an empty spannable; the styling itself is applied in
     * place by SpanStyler's shared instance.
     */
    public static SpannableString buildStyledText(Context context, String text)
    {
        SpannableString spannable = new SpannableString(safeTrim(text));
        SpanStyler.getInstance().applyStyle(context, spannable);
        return spannable;
    }

    /**
     * Same as buildStyledText but applies SpanStyler's alternative style.
     */
    public static SpannableString buildStyledTextAlt(Context context, String text)
    {
        SpannableString spannable = new SpannableString(safeTrim(text));
        SpanStyler.getInstance().applyStyleAlt(context, spannable);
        return spannable;
    }

    // Base64 of ((seconds since epoch) * 3 + 888) * 120
    public static String buildTimestampToken()
    {
        try
        {
            // For example, 1000 seconds gives (1000 * 3 + 888) * 120 = 466560, and the result is
            // the Base64 of the text "466560". Any exception yields an empty string.
            long seconds = System.currentTimeMillis() / 1000L;
            long token = (toLong("" + seconds) * 3L + 888L) * 120L;
            return encodeBase64("" + token);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * An empty url gives "". Otherwise a fixed image-processing query is appended that resizes,
     * converts to JPEG and overlays a watermark image. Since '?' is added directly, the url is
     * expected to carry no query of its own.
     */
    public static String buildWatermarkUrl(String url)
    {
        if (TextUtils.isEmpty(url))
            return "";
        StringBuffer buffer = new StringBuffer();
        buffer.append(url);
        buffer.append("?x-oss-process=image/resize,w_1200,h_3000/format,jpg/watermark,image_d2F0ZXJtYXJrL3RpdGxlX2xvZ28ucG5nP3gtb3NzLXByb2Nlc3M9aW1hZ2UvcmVzaXplLFBfMjA,t_80,g_se,x_20,y_20");
        return buffer.toString();
    }

    /**
     * With an empty version the stamp is the current time formatted as yyyyMMddHH, so the URL
     * stays the same within an hour and changes on the next one. For example, name "logo" and
     * version "3" give the base followed by "logo.png?dx=3".
     */
    public static String buildWatermarkImageUrl(String name, String version)
    {
        String stamp = version;
        if (TextUtils.isEmpty(version))
            stamp = DateUtils.getInstance().formatCurrent("yyyyMMddHH");
        StringBuffer buffer = new StringBuffer();
        buffer.append(watermarkBaseUrl);
        buffer.append(name);
        buffer.append(".png?dx=");
        buffer.append(stamp);
        return buffer.toString();
    }

    /**
     * Appends a resize-to-width query with JPEG output; width 300 adds
     * "?x-oss-process=image/resize,w_300/format,jpg". An empty url gives "".
     */
    public static String buildJpgThumbUrl(String url, int width)
    {
        if (TextUtils.isEmpty(url))
            return "";
        StringBuffer buffer = new StringBuffer();
        buffer.append(url);
        buffer.append("?x-oss-process=image/resize,w_");
        buffer.append(width);
        buffer.append("/format,jpg");
        return buffer.toString();
    }

    /**
     * PNG twin of buildJpgThumbUrl; only the format suffix differs.
     */
    public static String buildPngThumbUrl(String url, int width)
    {
        if (TextUtils.isEmpty(url))
            return "";
        StringBuffer buffer = new StringBuffer();
        buffer.append(url);
        buffer.append("?x-oss-process=image/resize,w_");
        buffer.append(width);
        buffer.append("/format,png");
        return buffer.toString();
    }

    /**
     * Adds the same watermark overlay as buildWatermarkUrl after a fill-mode resize. Height is
     * written before width in the query.
     */
    public static String buildFillWatermarkUrl(String url, int width, int height)
    {
        if (TextUtils.isEmpty(url))
            return "";
        StringBuffer buffer = new StringBuffer();
        buffer.append(url);
        buffer.append("?x-oss-process=image/resize,m_fill,h_");
        buffer.append(height);
        buffer.append(",w_");
        buffer.append(width);
        buffer.append("/format,jpg/watermark,image_d2F0ZXJtYXJrL3RpdGxlX2xvZ28ucG5nP3gtb3NzLXByb2Nlc3M9aW1hZ2UvcmVzaXplLFBfMjA,t_80,g_se,x_20,y_20");
        return buffer.toString();
    }

    /**
     * Joins category, product name, volume and color with single spaces. Blank fields still
     * contribute their separator, so missing values leave doubled spaces.
     */
    public static String describeMachine(MachineBean machine)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(safeTrim(machine.getCategoryName()));
        buffer.append(" ");
        buffer.append(safeTrim(machine.getProName()));
        buffer.append(" ");
        buffer.append(safeTrim(machine.getVolume()));
        buffer.append(" ");
        buffer.append(safeTrim(machine.getColor()));
        return buffer.toString();
    }

    /**
     * Volume and its trailing space are written only when volume is non-blank, so a missing volume
     * yields just the color.
     */
    public static String describeMachineColor(MachineColorBean machineColor)
    {
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(safeTrim(machineColor.getVolume())))
        {
            buffer.append(safeTrim(machineColor.getVolume()));
            buffer.append(" ");
        }
        buffer.append(safeTrim(machineColor.getColor()));
        return buffer.toString();
    }

    /**
     * Builds a one-line summary. The category is skipped when the product name already contains
     * it, ignoring case, and name and val only appear when the name is non-blank. Example:
     * category "Phone", name "Phone X", val "128G", content "used", num "2" and price "150000"
     * give "Phone X 128G used 2台 1500元".
     */
    public static String describeResource(ResourceBean resource)
    {
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(safeTrim(resource.getCategoryName())))
            if (!safeTrim(resource.getProName()).toLowerCase().contains(safeTrim(resource.getCategoryName()).toLowerCase()))
            {
                buffer.append(safeTrim(resource.getCategoryName()));
                buffer.append(" ");
            }
        if (!TextUtils.isEmpty(safeTrim(resource.getProName())))
        {
            buffer.append(safeTrim(resource.getProName()));
            buffer.append(" ");
            buffer.append(safeTrim(resource.getVal()));
            buffer.append(" ");
        }
        buffer.append(safeTrim(resource.getContent()));
        // A count such as "2.5" does not parse as an int, so it is left out.
        if (toInt(resource.getNum()) > 0)
        {
            buffer.append(" ");
            buffer.append(safeTrim(resource.getNum()));
            buffer.append("台");
        }
        // Price is in cents: "150000" is shown as 1500. A price text that is not an integer is
        // omitted entirely.
        if (toInt(resource.getPrice()) > 0)
        {
            buffer.append(" ");
            buffer.append(formatCentsToYuan(resource.getPrice()));
            buffer.append("元");
        }
        return buffer.toString();
    }

    /**
     * Same rules and output format as describeResource, applied to a SetTopBean.
     */
    public static String describeSetTop(SetTopBean setTop)
    {
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(safeTrim(setTop.getCategoryName())))
            if (!safeTrim(setTop.getProName()).toLowerCase().contains(safeTrim(setTop.getCategoryName()).toLowerCase()))
            {
                buffer.append(safeTrim(setTop.getCategoryName()));
                buffer.append(" ");
            }
        if (!TextUtils.isEmpty(safeTrim(setTop.getProName())))
        {
            buffer.append(safeTrim(setTop.getProName()));
            buffer.append(" ");
            buffer.append(safeTrim(setTop.getVal()));
            buffer.append(" ");
        }
        buffer.append(safeTrim(setTop.getContent()));
        if (toInt(setTop.getNum()) > 0)
        {
            buffer.append(" ");
            buffer.append(safeTrim(setTop.getNum()));
            buffer.append("台");
        }
        if (toInt(setTop.getPrice()) > 0)
        {
            buffer.append(" ");
            buffer.append(formatCentsToYuan(setTop.getPrice()));
            buffer.append("元");
        }
        return buffer.toString();
    }

    /**
     * Catches every exception, so a null context or a missing package gives "".
     */
    public static String getAppVersionName(Context context)
    {
        try
        {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (Exception e)
        {
        }
        return "";
    }

    /**
     * Returns -1 when the app's own package cannot be found; isVersionMatched compares against
     * this number.
     */
    public static int getVersionCode(Context context)
    {
        int versionCode = -1;
        try
        {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return versionCode;
    }

    /**
     * Like getAppVersionName, but only the package-not-found case is caught.
     */
    public static String getVersionName(Context context)
    {
        String versionName = "";
        try
        {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return versionName;
    }

    /**
     * An icon id of zero means no icon is set for the application, so the system default app icon
     * is returned.
     */
    public static int getAppIconResId(Context context)
    {
        int icon = context.getApplicationInfo().icon;
        if (icon == 0)
            return android.R.drawable.sym_def_app_icon;
        return icon;
    }

    public static String getBrand()
    {
        return Build.BRAND;
    }

    /**
     * Yields the storage root from getStorageRoot followed by "/DCIM/Camera/", ending in a slash.
     */
    public static String getCameraDir(Context context)
    {
        return joinStoragePath(context, "/DCIM/Camera/");
    }

    /**
     * Takes the part after the first '-' when present, otherwise the whole text, removes "市" and
     * wraps a non-empty result in parentheses. For example, "广东-深圳市" gives "(深圳)" and "北京市" gives
     * "(北京)". "广东-" gives "" because split drops the trailing empty part.
     */
    public static String getCityLabel(String address)
    {
        String label = "";
        if (safeTrim(address).contains("-"))
        {
            String[] parts = safeTrim(address).split("-");
            if (parts.length >= 2)
                label = safeTrim(parts[1]).replace("市", "");
        }
        else
        {
            label = safeTrim(address).replace("市", "");
        }
        if (!TextUtils.isEmpty(label))
            return "(" + label + ")";
        return label;
    }

    // Cached device id: IMEI when permitted, otherwise a random UUID
    public static String getDeviceId(Context context)
    {
        try
        {
            // The id is stored under "local_imei" on first use, so later calls return it even if
            // permission is granted or revoked afterwards. Without phone-state permission, and on
            // any exception, a dash-free random UUID of 32 hex characters is generated and stored
            // instead. An empty hardware id gets the same treatment.
            String savedId = SpUtils.getString(context, "local_imei");
            if (!TextUtils.isEmpty(savedId))
                return savedId;
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            {
                String randomId = UUID.randomUUID().toString().replace("-", "");
                SpUtils.putString(context, "local_imei", randomId);
                return randomId;
            }
            String deviceId = ((TelephonyManager)context.getSystemService("phone")).getDeviceId();
            if (TextUtils.isEmpty(deviceId))
                deviceId = UUID.randomUUID().toString().replace("-", "");
            SpUtils.putString(context, "local_imei", deviceId);
            return deviceId;
        }
        catch (Exception e)
        {
            String randomId = UUID.randomUUID().toString().replace("-", "");
            SpUtils.putString(context, "local_imei", randomId);
            return randomId;
        }
    }

    /**
     * A null view yields an empty Rect rather than null.
     */
    public static Rect getGlobalVisibleRect(View view)
    {
        Rect rect = new Rect();
        if (view != null)
            view.getGlobalVisibleRect(rect);
        return rect;
    }

    /**
     * Null views are skipped, so the result can be shorter than the input and positions may no
     * longer line up with the views.
     */
    public static List<Rect> getGlobalVisibleRects(List<View> views)
    {
        List<Rect> rects = new ArrayList<>();
        for (View view : views)
        {
            Rect rect = new Rect();
            if (view != null)
            {
                view.getGlobalVisibleRect(rect);
                rects.add(rect);
            }
        }
        return rects;
    }

    /**
     * Divides the rect's height across count items at the given scale. The float divisor makes the
     * division floating point, so height 300, count 3 and scale 2 give 50.
     */
    public static float getHeightRatio(int count, Rect rect, float scale)
    {
        return rect.height() / (count * scale);
    }

    public static String getModel()
    {
        return Build.MODEL;
    }

    public static String getOsVersion()
    {
        return Build.VERSION.RELEASE;
    }

    /**
     * Empty url or key gives ""; a key absent from the query makes getQueryParameter return null,
     * so callers can receive null as well as "".
     */
    public static String getQueryParam(String url, String key)
    {
        String value = "";
        if ((!TextUtils.isEmpty(url)) && (!TextUtils.isEmpty(key)))
        {
            try
            {
                value = Uri.parse(url).getQueryParameter(key);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Picks the scale that makes source cover target: when source is relatively wider, heights are
     * matched, otherwise widths. For target 200x100, source 400x100 compares 4 > 2 and returns
     * 1.0, while source 100x400 compares 0.25 and returns 2.0, giving 200x800.
     */
    public static float getScaleRatio(Rect target, Rect source)
    {
        float f = 1.0F * source.width() / source.height();
        if (f > 1.0F * target.width() / target.height())
            return (float)target.height() / source.height();
        return (float)target.width() / source.width();
    }

    /**
     * Up to Android 10 this returns the shared external storage root; newer versions return the
     * app-specific external files directory, which needs no storage permission.
     */
    public static String getStorageRoot(Context context)
    {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q)
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        return context.getExternalFilesDir("").toString();
    }

    /**
     * Tries the framework dimen resource by name, then reflection on the internal dimen class, and
     * finally 25dp converted to pixels. Exceptions from the reflective step are only printed and
     * fall through to the 25dp default.
     */
    public static int getStatusBarHeight(Context context)
    {
        int height = 0;
        try
        {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0)
                height = context.getResources().getDimensionPixelSize(resourceId);
            if (height == 0)
            {
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimen = dimenClass.newInstance();
                int fieldId = (Integer)dimenClass.getField("status_bar_height").get(dimen);
                height = context.getResources().getDimensionPixelSize(fieldId);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (height == 0)
            return ScreenUtils.getInstance().dpToPx(context, 25.0F);
        return height;
    }

    /**
     * Returns "0" when no user is stored or the token is empty, so callers always get a non-empty
     * string.
     */
    public static String getToken()
    {
        UserInfoBean userInfo = loadUserInfo();
        if ((userInfo != null) && (!TextUtils.isEmpty(userInfo.getToken())))
            return userInfo.getToken();
        return "0";
    }

    /**
     * Width counterpart of getHeightRatio: width 600, count 4 and scale 1.5 give 100.
     */
    public static float getWidthRatio(int count, Rect rect, float scale)
    {
        return rect.width() / (count * scale);
    }

    /**
     * peekDecorView does not create the decor view, so nothing happens before the window exists.
     */
    public static void hideKeyboard(Activity activity)
    {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService("input_method");
        View decorView = activity.getWindow().peekDecorView();
        if ((imm != null) && (decorView != null))
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
    }

    /**
     * Uses the given view's window token; a null view does nothing.
     */
    public static void hideKeyboardFromView(Context context, View view)
    {
        InputMethodManager imm = (InputMethodManager)context.getSystemService("input_method");
        if ((imm != null) && (view != null))
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Before Android 6, permissions are granted at install, so true is returned even for a null
     * context. An empty permission list also gives true. The loop stops at the first permission
     * that is not granted.
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull @Size(min=1L) String... permissions)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        if (context == null)
            return false;
        for (String permission : permissions)
        {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * Formats with up to two decimals and drops trailing zeros: 2.0 gives "2" and 3.5 gives "3.5".
     */
    public static String formatPrice(float price)
    {
        return new DecimalFormat("#.##").format(price);
    }

    /**
     * Empty input gives "0"; unparseable text becomes 0 through toFloat and also gives "0".
     */
    public static String formatPriceDisplay(String price)
    {
        if (TextUtils.isEmpty(price))
            return "0";
        return new DecimalFormat("#.##").format(toFloat(price));
    }

    /**
     * Concatenating with "" turns null into "null", which fails to parse, so null and any bad text
     * both give 0.0.
     */
    public static Double toDouble(Object value)
    {
        try
        {
            return Double.valueOf("" + value);
        }
        catch (Exception e)
        {
            return 0.0D;
        }
    }

    // Keeps a "¥" prefix, a leading zero before "." and at most two decimals
    public static void formatPriceInput(Editable editable)
    {
        // For example, "." becomes "¥0.", "¥05" becomes "¥5" and "¥1.234" becomes "¥1.23". A lone
        // "¥" is cleared, so deleting the digits empties the field. When a second '.' appears, the
        // last character is removed, which drops a dot just typed at the end.
        if ((editable.length() == 1) && (editable.charAt(0) == '¥'))
            editable.clear();
        if (editable.length() > 0)
        {
            if (editable.charAt(0) == '.')
                editable.insert(0, "0");
            else if ((editable.charAt(0) == '¥') && (editable.length() > 1) && (editable.charAt(1) == '.'))
                editable.insert(1, "0");
        }
        if ((editable.length() > 2) && (editable.charAt(0) == '¥') && (editable.charAt(1) == '0') && (editable.charAt(2) != '.'))
            editable.delete(1, 2);
        if (editable.length() > 0)
        {
            if (editable.toString().indexOf(".") != editable.toString().lastIndexOf("."))
                editable.delete(editable.length() - 1, editable.length());
            String text = editable.toString();
            int dotIndex = text.indexOf(".");
            if ((dotIndex > 0) && (text.length() - dotIndex - 1 > 2))
                editable.delete(dotIndex + 3, dotIndex + 4);
            // Text not starting with '¥' either has a stray '¥' elsewhere, which is removed with
            // no prefix added in this pass, or gets the prefix inserted: "5¥" becomes "5", and "5"
            // becomes "¥5".
            if ((editable.length() > 0) && (editable.charAt(0) != '¥'))
            {
                int yuanIndex = editable.toString().indexOf("¥");
                if (yuanIndex != -1)
                {
                    editable.delete(yuanIndex, yuanIndex + 1);
                    return;
                }
                editable.insert(0, "¥");
            }
        }
    }

    /**
     * Requests focus, then places the cursor after the last character; any exception is printed
     * and ignored.
     */
    public static void focusAndMoveCursorToEnd(EditText editText)
    {
        try
        {
            editText.requestFocus();
            editText.setSelection(editText.getText().toString().length());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Plain-number counterpart of formatPriceInput without '¥': ".5" becomes "0.5", "05" becomes
     * "5" and "1.234" becomes "1.23". Only one leading zero is removed per call, so "005" becomes
     * "05".
     */
    public static void formatDecimalInput(Editable editable)
    {
        if ((editable.length() > 0) && (editable.charAt(0) == '.'))
            editable.insert(0, "0");
        if ((editable.length() >= 2) && (editable.charAt(0) == '0') && (editable.charAt(1) != '.'))
            editable.delete(0, 1);
        if (editable.length() > 0)
        {
            if (editable.toString().indexOf(".") != editable.toString().lastIndexOf("."))
                editable.delete(editable.length() - 1, editable.length());
            String str = editable.toString();
            int i = str.indexOf(".");
            if (i > 0)
                if (str.length() - i - 1 > 2)
                    editable.delete(i + 3, i + 4);
        }
    }

    /**
     * Thin alias of openBaiduNavigation; the navigation dialogs call these navigateTo methods.
     */
    public static void navigateToBaidu(Context context, String latitude, String longitude)
    {
        openBaiduNavigation(context, latitude, longitude);
    }

    public static void navigateToGaode(Context context, String latitude, String longitude)
    {
        openGaodeNavigation(context, latitude, longitude);
    }

    public static void navigateToTencent(Context context, String latitude, String longitude)
    {
        openTencentNavigation(context, latitude, longitude);
    }

    /**
     * Runs only when the map app's package is installed; otherwise it shows the not-installed
     * message. The intent URI is parsed into an Intent aimed at that package, with a driving route
     * to latitude,longitude.
     */
    public static void openBaiduNavigation(Context context, String latitude, String longitude)
    {
        if (isPackageInstalled(context, "com.baidu.BaiduMap"))
        {
            try
            {
                StringBuffer buffer = new StringBuffer();
                buffer.append("intent://map/direction?");
                buffer.append("destination=latlng:");
                buffer.append(latitude);
                buffer.append(",");
                buffer.append(longitude);
                buffer.append("|name:我的终点&");
                buffer.append("mode=driving&");
                buffer.append("&src=appname#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                Intent intent = Intent.parseUri(buffer.toString(), 0);
                startActivityWithAnim(context, intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return;
        }
        showToastRes(context, R.string.bd_map_uninstall);
    }

    /**
     * Builds a navigation URI with lat and lon parameters and fires a VIEW intent. Parse or launch
     * errors are printed and ignored, and a missing app shows a toast.
     */
    public static void openGaodeNavigation(Context context, String latitude, String longitude)
    {
        if (isPackageInstalled(context, "com.autonavi.minimap"))
        {
            try
            {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                StringBuffer buffer = new StringBuffer();
                buffer.append("androidamap://navi?");
                buffer.append("sourceApplication=appname");
                buffer.append("&poiname=destination");
                buffer.append("&lat=");
                buffer.append(latitude);
                buffer.append("&lon=");
                buffer.append(longitude);
                buffer.append("&dev=0");
                buffer.append("&style=2");
                intent.setData(Uri.parse(buffer.toString()));
                startActivityWithAnim(context, intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return;
        }
        showToastRes(context, R.string.gd_map_uninstall);
    }

    /**
     * Fires a route-plan VIEW intent for driving to tocoord latitude,longitude, with the same
     * install check and error handling as the other two navigation methods.
     */
    public static void openTencentNavigation(Context context, String latitude, String longitude)
    {
        if (isPackageInstalled(context, "com.tencent.map"))
        {
            try
            {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                StringBuffer buffer = new StringBuffer();
                buffer.append("qqmap://map/routeplan?");
                buffer.append("type=drive&");
                buffer.append("to=我的终点&");
                buffer.append("tocoord=");
                buffer.append(latitude);
                buffer.append(",");
                buffer.append(longitude);
                intent.setData(Uri.parse(buffer.toString()));
                startActivityWithAnim(context, intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return;
        }
        showToastRes(context, R.string.tx_map_uninstall);
    }

    public static boolean isAlipayInstalled(Context context)
    {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("alipays://"));
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 64);
        return (activities != null) && (activities.size() > 0);
    }

    /**
     * Null or empty arrays give false, so only a non-empty array of zeros counts.
     */
    public static boolean isAllZero(int[] values)
    {
        if ((values != null) && (values.length != 0))
        {
            for (int i = 0; i < values.length; i++)
            {
                if (values[i] != 0)
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Looks for a running process named exactly like this package. A null context, or any
     * exception such as one from a null process list, returns false.
     */
    public static boolean isAppProcessRunning(Context context)
    {
        if (context != null)
        {
            try
            {
                for (ActivityManager.RunningAppProcessInfo info : ((ActivityManager)context.getSystemService("activity")).getRunningAppProcesses())
                {
                    if (info.processName.equals(context.getPackageName()))
                        return true;
                }
            }
            catch (Exception e)
            {
            }
        }
        return false;
    }

    /**
     * Decodes the file into a Drawable just to test it, so the check costs a full image decode; a
     * null result means the file is missing or unreadable.
     */
    public static boolean isDrawableFileValid(String path)
    {
        return Drawable.createFromPath(path) != null;
    }

    /**
     * With groupSize 3, indices 0, 3 and 6 are first. A groupSize of 0 throws ArithmeticException.
     */
    public static boolean isFirstOfGroup(int index, int groupSize)
    {
        return index % groupSize == 0;
    }

    /**
     * Lowercases the manufacturer, checks three substrings, then falls back to the RomChecker
     * check; any exception there gives false.
     */
    public static boolean isHuaweiDevice()
    {
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        try
        {
            if ((!safeTrim(manufacturer).contains("huawei")) && (!safeTrim(manufacturer).contains("honor")) && (!safeTrim(manufacturer).contains("nova")) && (!RomChecker.isHuaweiRom()))
                return false;
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * With groupSize 3, indices 2, 5 and 8 are last. A negative index gives a negative remainder
     * and never matches.
     */
    public static boolean isLastOfGroup(int index, int groupSize)
    {
        return index % groupSize == groupSize - 1;
    }

    /**
     * Scans up to 30 tasks and matches any base activity whose class name merely contains
     * "MainActivity"; errors give false.
     */
    public static boolean isMainActivityRunning(Context context)
    {
        try
        {
            for (ActivityManager.RunningTaskInfo info : ((ActivityManager)context.getSystemService("activity")).getRunningTasks(30))
            {
                if (info.baseActivity.getClassName().contains("MainActivity"))
                    return true;
            }
        }
        catch (Exception e)
        {
        }
        return false;
    }

    /**
     * Only Fragment and Activity owners are recognized. A fragment counts while attached to a
     * non-finishing activity, an activity counts while it is not finishing, and anything else
     * gives false.
     */
    public static boolean isOwnerAlive(FailureCallback owner)
    {
        if (owner == null)
            return false;
        if (owner instanceof Fragment)
        {
            Fragment fragment = (Fragment)owner;
            return (fragment.getActivity() != null) && (!fragment.getActivity().isFinishing());
        }
        if (owner instanceof Activity)
            return !((Activity)owner).isFinishing();
        return false;
    }

    /**
     * Scans every installed package linearly, comparing trimmed names exactly.
     */
    public static boolean isPackageInstalled(Context context, String packageName)
    {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null)
        {
            for (int i = 0; i < packages.size(); i++)
            {
                if (safeTrim(packages.get(i).packageName).equals(packageName))
                    return true;
            }
        }
        return false;
    }

    /**
     * True when userId, trimmed and non-empty, stands as a whole in the list text (not as part of
     * a longer id): "12,35" lists "12" but not "1" or "2".
     */
    public static boolean isUserListed(String list, String userId)
    {
        // Pattern.quote treats the id literally, so ids containing regex characters such as '.' or
        // '+' match only themselves. The lookarounds forbid a letter or digit on either side.
        String id = safeTrim(userId);
        return !id.isEmpty() && Pattern.compile("(?<![A-Za-z0-9])" + Pattern.quote(id) + "(?![A-Za-z0-9])")
                .matcher(safeTrim(list)).find();
    }

    /**
     * Compares the number in sysParam's icon field with this app's version code. With no sysParam
     * loaded the result is true; an unparseable icon value becomes 0 and fails the match.
     */
    public static boolean isVersionMatched(Context context)
    {
        boolean matched = true;
        if (sysParam != null)
        {
            int versionCode = getVersionCode(context);
            if (toInt(sysParam.getIcon()) != versionCode)
                matched = false;
        }
        return matched;
    }

    /**
     * Reads the first stored UserInfoBean through LitePal; exceptions are printed and give null.
     */
    public static UserInfoBean loadUserInfo()
    {
        try
        {
            return DataSupport.findFirst(UserInfoBean.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null user gives an empty MerchantBean rather than null; otherwise each listed profile
     * field is passed across through its setter.
     */
    public static MerchantBean toMerchantBean(UserInfoBean userInfo)
    {
        MerchantBean merchant = new MerchantBean();
        if (userInfo != null)
        {
            merchant.setUserId(userInfo.getUserId());
            merchant.setHead(userInfo.getHead());
            merchant.setAddr(userInfo.getAddr());
            merchant.setWeixinNickname(userInfo.getWeixinNickname());
            merchant.setMobileno(userInfo.getMobileno());
            merchant.setIsCollect(userInfo.getIsCollect());
            merchant.setCertify(userInfo.getCertify());
            merchant.setResidence(userInfo.getResidence());
            merchant.setCompany(userInfo.getCompany());
            merchant.setAddr(userInfo.getAddr());
            merchant.setIconImages(userInfo.getIconImages());
            merchant.setIsAgent(userInfo.getIsAgent());
            merchant.setIsSecured(userInfo.getIsSecured());
            merchant.setAgentamount(userInfo.getAgentamount());
            merchant.setSecuredamount(userInfo.getSecuredamount());
        }
        return merchant;
    }

    /**
     * Keeps the first half of the trimmed length, at least one character, then appends "***":
     * "Alice" gives "Al***" and "Bo" gives "B***". The cut is taken from the untrimmed text, so
     * leading spaces count among the kept characters.
     */
    public static String maskName(String name)
    {
        if (TextUtils.isEmpty(name))
            return "";
        int length = name.trim().length();
        StringBuffer buffer = new StringBuffer();
        buffer.append(name.substring(0, Math.max(length / 2, 1)));
        buffer.append("***");
        return buffer.toString();
    }

    /**
     * An 11-digit number keeps its first three and last four digits, so "13812345678" becomes
     * "138****5678". Shorter text is returned unchanged, and null gives "".
     */
    public static String maskPhone(String phone)
    {
        if ((!TextUtils.isEmpty(phone)) && (phone.length() >= 11))
            return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        if (phone == null)
            return "";
        return phone;
    }

    /**
     * Returns 32 lowercase hex characters. Each signed byte is shifted into 0..255, and values
     * below 16 get a leading zero, so -1 becomes "ff" and 10 becomes "0a". Text is encoded with
     * the platform default charset; only a missing MD5 algorithm is caught, returning "".
     */
    public static String md5(String text)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(text.getBytes());
            byte[] bytes = digest.digest();
            StringBuffer buffer = new StringBuffer("");
            for (int i = 0; i < bytes.length; i++)
            {
                int value = bytes[i];
                if (value < 0)
                    value += 256;
                if (value < 16)
                    buffer.append("0");
                buffer.append(Integer.toHexString(value));
            }
            return buffer.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Mirror of addAliasInBackground: after null checks, it unbinds the id alias of type "android"
     * on a new thread.
     */
    public static void removePushAlias(final PushAgent pushAgent, final UserInfoBean userInfo)
    {
        if ((userInfo == null) || (pushAgent == null))
            return;
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    pushAgent.deleteAlias(userInfo.getUserId(), "android", new UTrack.ICallBack()
                    {
                        @Override
                        public void onMessage(boolean success, String message) {}
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Removes only the ASCII space character, so tabs and other whitespace remain. Null and the
     * literal "null" give "".
     */
    public static String removeSpaces(String text)
    {
        if ((text == null) || (text.equals("null")))
            return "";
        return text.replaceAll(" ", "");
    }

    /**
     * Casts the layout manager, so the list must use a LinearLayoutManager; offset 0 puts the item
     * at the top edge.
     */
    public static void scrollToPosition(SuperRecyclerView recyclerView, int position)
    {
        ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }

    /**
     * From Android 6 the color is read with a null theme through the two-argument getColor; older
     * versions use the single-argument form.
     */
    public static void setButtonTextColor(Context context, Button button, int colorRes)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            button.setTextColor(context.getResources().getColor(colorRes, null));
            return;
        }
        button.setTextColor(context.getResources().getColor(colorRes));
    }

    /**
     * Same version split as setButtonTextColor, for any TextView.
     */
    public static void setTextViewColor(Context context, TextView textView, int colorRes)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            textView.setTextColor(context.getResources().getColor(colorRes, null));
            return;
        }
        textView.setTextColor(context.getResources().getColor(colorRes));
    }

    /**
     * Same version split, setting a solid background color.
     */
    public static void setViewBackgroundColor(Context context, View view, int colorRes)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            view.setBackgroundColor(context.getResources().getColor(colorRes, null));
            return;
        }
        view.setBackgroundColor(context.getResources().getColor(colorRes));
    }

    /**
     * Empty text and a null image are simply not attached, so a share can go out with only one of
     * them.
     */
    public static void shareToPlatform(Activity activity, SHARE_MEDIA media, String text, UMImage image)
    {
        ShareAction action = new ShareAction(activity);
        action.setPlatform(media);
        if (!TextUtils.isEmpty(text))
            action.withText(text);
        if (image != null)
            action.withMedia(image);
        action.share();
    }

    /**
     * A null context is ignored; unlike showToast, the message is passed on without an emptiness
     * check.
     */
    public static void showLongToast(Context context, String message)
    {
        if (context == null)
            return;
        ToastUtil.showLong(context, message);
    }

    /**
     * Resolves the string resource, then shows it for the long duration.
     */
    public static void showLongToastRes(Context context, int messageRes)
    {
        if (context == null)
            return;
        ToastUtil.showLong(context, context.getString(messageRes));
    }

    // locations holds "baidu|tencent|gaode" coordinates, each as "lat,lng"
    public static void showNavigateDialog(final Context context, String locations)
    {
        // Anything other than exactly three '|' parts shows no dialog at all. Each item dismisses
        // the dialog first, then splits its part on ',' and needs exactly two values; otherwise a
        // coordinate error toast appears. Items map to indices 0, 1 and 2 in the order they are
        // added.
        final String[] coordinates = safeTrim(locations).split("\\|");
        if (coordinates.length != 3)
            return;
        final ActionSheetDialog dialog = new ActionSheetDialog(context);
        dialog.setTitle(R.string.navigate);
        dialog.addItem(R.string.bd_map, new ActionSheetDialog.ActionItemListener()
        {
            @Override
            public void onClick()
            {
                dialog.dismiss();
                String[] latLng = coordinates[0].split(",");
                if (latLng.length != 2)
                {
                    CommonUtils.showToastRes(context, R.string.coordinate_error);
                    return;
                }
                CommonUtils.navigateToBaidu(context, latLng[0], latLng[1]);
            }
        });
        dialog.addItem(R.string.tx_map, new ActionSheetDialog.ActionItemListener()
        {
            @Override
            public void onClick()
            {
                dialog.dismiss();
                String[] latLng = coordinates[1].split(",");
                if (latLng.length != 2)
                {
                    CommonUtils.showToastRes(context, R.string.coordinate_error);
                    return;
                }
                CommonUtils.navigateToTencent(context, latLng[0], latLng[1]);
            }
        });
        dialog.addItem(R.string.gd_map, new ActionSheetDialog.ActionItemListener()
        {
            @Override
            public void onClick()
            {
                dialog.dismiss();
                String[] latLng = coordinates[2].split(",");
                if (latLng.length != 2)
                {
                    CommonUtils.showToastRes(context, R.string.coordinate_error);
                    return;
                }
                CommonUtils.navigateToGaode(context, latLng[0], latLng[1]);
            }
        });
        dialog.show();
    }

    /**
     * The non-cancelable dialog's only button opens this app's system details page so the user can
     * grant permissions there; the dialog itself requests nothing.
     */
    public static void showPermissionDialog(final Context context)
    {
        DialogUtils.getInstance().showSingleButtonDialogNonCancelable(context, context.getString(R.string.warning_tip), context.getString(R.string.all_permission), context.getString(R.string.ok), new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Uri uri = Uri.parse("package:" + context.getPackageName());
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Same settings shortcut as showPermissionDialog, with a caller-supplied message.
     */
    public static void showSettingsDialog(final Context context, String message)
    {
        DialogUtils.getInstance().showSingleButtonDialogNonCancelable(context, context.getString(R.string.warning_tip), message, context.getString(R.string.ok), new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Uri uri = Uri.parse("package:" + context.getPackageName());
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Skips a null context and empty messages.
     */
    public static void showToast(Context context, String message)
    {
        if (context != null && !TextUtils.isEmpty(message))
            ToastUtil.show(context, message);
    }

    /**
     * A null context is skipped; the resource must exist, or getString throws.
     */
    public static void showToastRes(Context context, int messageRes)
    {
        if (context == null)
            return;
        ToastUtil.show(context, context.getString(messageRes));
    }

    /**
     * Two-item variant of the navigation sheet; it leaves out the first provider and uses one
     * coordinate pair for both apps.
     */
    public static void showTwoMapDialog(final Context context, final String latitude, final String longitude)
    {
        final ActionSheetDialog dialog = new ActionSheetDialog(context);
        dialog.setTitle(R.string.navigate);
        dialog.addItem(R.string.tx_map, new ActionSheetDialog.ActionItemListener()
        {
            @Override
            public void onClick()
            {
                dialog.dismiss();
                CommonUtils.navigateToTencent(context, latitude, longitude);
            }
        });
        dialog.addItem(R.string.gd_map, new ActionSheetDialog.ActionItemListener()
        {
            @Override
            public void onClick()
            {
                dialog.dismiss();
                CommonUtils.navigateToGaode(context, latitude, longitude);
            }
        });
        dialog.show();
    }

    /**
     * The forward animation runs only after a successful start; any exception, such as no matching
     * activity, is swallowed silently.
     */
    public static void startActivityForResultWithAnim(Activity activity, Intent intent, int requestCode)
    {
        try
        {
            activity.startActivityForResult(intent, requestCode);
            applyForwardAnim(activity);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Shared launcher for dialing and map navigation. Launch failures are printed and never reach
     * the caller, and the animation applies only to Activity contexts.
     */
    public static void startActivityWithAnim(Context context, Intent intent)
    {
        try
        {
            context.startActivity(intent);
            applyForwardAnimIfActivity(context);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * When show is true, the soft keyboard is toggled through the application context's input
     * manager. Hiding needs a view already attached to a window; otherwise nothing happens.
     */
    public static void toggleKeyboard(Context context, View view, boolean show)
    {
        InputMethodManager imm = (InputMethodManager)context.getApplicationContext().getSystemService("input_method");
        if (show)
            imm.toggleSoftInput(1000, 2);
        else if ((view != null) && (view.getWindowToken() != null))
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Null becomes the text "null" and fails parsing, so null and invalid input both return 0.0.
     */
    public static Float toFloat(Object value)
    {
        try
        {
            return Float.valueOf("" + value);
        }
        catch (Exception e)
        {
        }
        return 0.0F;
    }

    /**
     * Parses like toInt but returns -1 on failure, letting callers tell a real 0 from bad input.
     * Decimals such as "3.5" fail.
     */
    public static int toIntOrMinusOne(Object value) {
        try {
            return Integer.valueOf("" + value);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Decimal text such as "12.5" and values beyond the int range fail and return 0.
     */
    public static int toInt(Object value) {
        try {
            return Integer.valueOf("" + value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns 0 for null or unparseable text; buildTimestampToken relies on it.
     */
    public static Long toLong(Object value)
    {
        try
        {
            return Long.valueOf("" + value);
        }
        catch (Exception e)
        {
        }
        return 0L;
    }

    /**
     * Null or empty text gives ""; otherwise the first length characters are kept, so
     * truncate("abcdef", 3) gives "abc".
     */
    public static String truncate(String str, int length){
        if (TextUtils.isEmpty(str))
            return "";
        if (str.length() <= length)
            return str;
        return str.substring( 0, length );
    }

    /**
     * The base cleaner most string helpers rely on: null and the exact text "null" both become "",
     * and anything else is trimmed. " null " is trimmed to "null" and kept, because the check runs
     * before trimming.
     */
    public static String safeTrim(String text){
        if (text == null)
            return "";
        if (text.equals("null"))
            return "";
        return text.trim();
    }

    /**
     * Collapses dash-joined ranges: "5-5" gives "5" and "5-5-A" gives "5A". Other dashed values
     * have their dashes turned into spaces, so "5-6" gives "5 6". Parts are compared before
     * trimming, so "5 -5" is not collapsed.
     */
    public static String simplifyRange(String value){
        if (safeTrim(value).contains("-"))
        {
            String[] parts = safeTrim(value).split("-");
            if ((parts.length == 2) && (parts[0].equals(parts[1])))
                return safeTrim(parts[0]);
            if ((parts.length == 3) && (parts[0].equals(parts[1])))
                return safeTrim(parts[0]) + safeTrim(parts[2]);
            return safeTrim(value).replace("-", " ");
        }
        return safeTrim(value);
    }

    /**
     * Divides by 100 and formats with at most two decimals: "1250" gives "12.5" and "1200" gives
     * "12". Empty text gives "0".
     */
    public static String formatCentsToYuan(String amount){
        if (TextUtils.isEmpty(amount))
            return "0";
        return new DecimalFormat("#.##").format(toFloat(amount).floatValue() / 100.0F);
    }

    /**
     * Plain concatenation, so path should begin with a separator, as getCameraDir's does.
     */
    public static String joinStoragePath(Context context, String path)
    {
        return getStorageRoot(context) + path;
    }

    public static int readCentsFromInput(EditText editText)
    {
        // Trimmed before the empty check, so whitespace-only input returns 0.
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text))
            return 0;
        // The "¥" prefix is removed before parsing. For example "¥12.5" gives 1250. The result is
        // rounded to the nearest cent, and unparseable text gives 0.
        return (int)Math.round(toDouble(text.replace("¥", "")) * 100.0D);
    }

}
