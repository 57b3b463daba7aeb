/*
 * Small shared helpers of the app: device id, number and date formatting, phone masking, option
 * lists for the pickers, dialing, and the bitmap work of the photo upload paths.
 */
package com.jz.klikkami.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;

import com.zalrovia.publiclib.view.pop.PopItemInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

public class JZUtil {

    /** An id built from the device's build fields, stable across installs of the same device. */
    @SuppressLint("HardwareIds")
    public static String getUniquePsuedoID() {
        String devIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        return new UUID(devIDShort.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }

    /** "081234567890" → "0812****7890"; a number too short to mask is returned as it is. */
    public static String hidePhone(String phone) {
        if (phone == null || phone.length() < 8) {
            return phone;
        }
        return phone.substring(0, 4) + "****" + phone.substring(phone.length() - 4);
    }

    /** Groups the whole part by thousands with dots (Rupiah): "1500000.00" → "1.500.000". */
    public static String fmtMicrometer(String num) {
        if (TextUtils.isEmpty(num)) {
            return "0";
        }
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setGroupingSeparator('.');
        DecimalFormat format = new DecimalFormat("#,##0", symbols);
        return format.format(new BigDecimal(num.trim()).setScale(0, BigDecimal.ROUND_DOWN));
    }

    /** Drops a trailing ".0…" and trailing zeros of a decimal: "1500.50" → "1500.5", "3.0" → "3". */
    public static String subZeroAndDot(String s) {
        if (s != null && s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    public static String formatString(int amount) {
        return fmtMicrometer(String.valueOf(amount));
    }

    /** "2024-05-17" (optionally with a time) → "17-05-2024"; other text is returned unchanged. */
    public static String convertDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return date;
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(in.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** An NIK is 16 digits. */
    public static boolean veryID(String id) {
        return id != null && id.matches("\\d{16}");
    }

    /** The key of the option whose shown value equals label, or "" when none does. */
    public static String getKey(ArrayList<PopItemInfo> options, String label) {
        if (options != null) {
            for (PopItemInfo info : options) {
                if (info.value != null && info.value.equals(label)) {
                    return info.key;
                }
            }
        }
        return "";
    }

    /** {"1":"Laki-laki","2":"Perempuan"} → options with key "1" value "Laki-laki", in JSON order. */
    public static ArrayList<PopItemInfo> getPopItemList(JSONObject object) {
        ArrayList<PopItemInfo> list = new ArrayList<>();
        if (object == null) {
            return list;
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            PopItemInfo info = new PopItemInfo();
            info.key = keys.next();
            info.value = object.optString(info.key);
            list.add(info);
        }
        return list;
    }

    /** Opens the dialer with the number filled in. */
    public static void call(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static byte[] getBytesByFile(String path) {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            return new byte[0];
        }
        return bytes;
    }

    /** The largest power of two that keeps the decoded picture at least reqWidth x reqHeight. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /** Lowers the JPEG quality until the picture fits in maxKb kilobytes (or quality reaches 10). */
    public static Bitmap compressBitmapToSize(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap rotateBimap(int degrees, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
