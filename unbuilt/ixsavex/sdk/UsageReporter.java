/*
 * Sends a one-off usage report. reportUsage checks connectivity, then starts a background thread
 * that POSTs the bytes built by buildDeviceInfo and logs the HTTP response code. The thread
 * captures the Context and uses it to read package and build details; the two methods share no
 * other state.
 */
package ixsavex.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brinovia.utils.FileUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UsageReporter {
    public static void reportUsage(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        // An unavailable network is only logged; the request below is still attempted, and any I/O
        // error it raises lands in the catch.
        if (cm == null || networkInfo == null || !networkInfo.isConnected()) {
            SdkLog.logError("AcmeLink SDK NetworkUtil feedback Network unavailable");
        }
        // The request runs on a new thread so reportUsage returns at once; the caller never learns
        // the outcome.
        new Thread(() -> {
            String urlString = "https://api.sdkvendor.example/app/sdk/statistics/add";
            try {

                URL url = new URL(urlString);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setDoOutput(true);
                // Try-with-resources closes the body stream before the response code is read, and
                // the finally block disconnects even when writing or reading throws.
                try (OutputStream os = connection.getOutputStream()) {
                    os.write(buildDeviceInfo(context));
                    os.flush();
                }

                int responseCode = connection.getResponseCode();
                SdkLog.logError("AcmeLink SDK NetworkUtil feedback code => " + responseCode);
                } finally {
                    connection.disconnect();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


        }).start();
    }

    /**
     * Builds a UTF-8 JSON object of platform, SDK, app and device fields. If the package lookup or
     * a put fails, the error is printed and a zero-length array is returned, so the POST body is
     * then empty.
     */
    public static byte[] buildDeviceInfo(Context context) {
        JSONObject json = new JSONObject();
        PackageManager packageManager = context.getPackageManager();
        /**包名*/
        String packageName;
        /**应用名称*/
        String appName;
        /**应用版本号*/
        String appVersion;
        /**设备版本*/
        String deviceModel;
        /**系统版本*/
        String systemVersion;

        try {
            packageName = FileUtil.getPackageName(context);
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appName = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
            appVersion = packageInfo.versionName;
            // Joined as brand(model); a brand X and model Y give "X(Y)".
            deviceModel = android.os.Build.BRAND + "(" + android.os.Build.MODEL + ")";
            systemVersion = android.os.Build.VERSION.RELEASE;

            json.put("platform", "Android");
            json.put("sdk_name", "AcmeLink");
            json.put("sdk_version", "2.0.3");
            json.put("bundle_id", packageName);
            json.put("app_name", appName);
            json.put("app_version", appVersion);
            json.put("device_model", deviceModel);
            json.put("system_version", systemVersion);

            return json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "".getBytes();
    }
}
