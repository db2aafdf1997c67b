/*
 * Decides whether the app runs in an emulator from system properties, shell command output and
 * hardware features. check wraps check0 and turns its answer into 0 (emulator), 1 (not emulator)
 * or 2 (an exception was thrown). check0 first tries seven property checks, each built on
 * getProperty and returning an EmulatorCheckResult; the first to report RESULT_CONFIRM_EMULATOR
 * decides at once. Failing that, it adds up one point for each weak hint, such as few sensors, few
 * user apps or a missing camera, flash, Bluetooth or light sensor, and reports an emulator above
 * three points. exec and getProperty feed the checks raw text.
 */
package com.xz.game.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.xz.game.GameLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class DeviceEmulator {
    // 0: emulator, 1: not an emulator, 2: check failed
    public int check(Context context) {
        try {
            // Any exception from the checks, such as a null SensorManager, is logged and mapped to
            // 2 instead of propagating.
            return check0(context) ? 0 : 1;
        } catch (Exception err) {
            GameLog.e("DeviceEmulator check error", err);
        }
        return 2;
    }

    public boolean check0(Context context) {
        // A null context counts as "not an emulator", so check returns 1 rather than 2 in that
        // case.
        if (context == null) {
            GameLog.e("Device.check(), context is null!");
            return false;
        }

        // Checks run in a fixed order and stop at the first confirmed match; RESULT_MAYBE_EMULATOR
        // (property empty or unreadable) does not count as a match here.
        if (handleCheckResult(checkFeaturesByHardware(), CheckType.HARDWARE_NAME)) {
            return true;
        }
        if (handleCheckResult(checkFeaturesByFlavor(), CheckType.FLAVOR)) {
            return true;
        }
        if (handleCheckResult(checkFeaturesByModel(), CheckType.DEVICE_MODULE)) {
            return true;
        }
        if (handleCheckResult(checkFeaturesByManufacturer(), CheckType.MANUFACTURER)) {
            return true;
        }
        if (handleCheckResult(checkFeaturesByBoard(), CheckType.BOARD)) {
            return true;
        }
        if (handleCheckResult(checkFeaturesByPlatform(), CheckType.PLATFORM)) {
            return true;
        }
        if (handleCheckResult(checkFeaturesByBaseBand(), CheckType.BASE_BAND)) {
            return true;
        }

        // Count weak hints; more than 3 means emulator
        int emulatorFactor = getSensorNumber(context) <= 7 ? 1 : 0;
        // For example, 2 sensors, no camera, no flash and no light sensor give 4 points, so check0
        // returns true; 3 points return false.
        emulatorFactor += getUserAppNumber() <= 5 ? 1 : 0;
        emulatorFactor += supportCameraFlash(context) ? 0 : 1;
        emulatorFactor += supportCamera(context) ? 0 : 1;
        emulatorFactor += supportBluetooth(context) ? 0 : 1;
        emulatorFactor += hasLightSensor(context) ? 0 : 1;
        if (checkFeaturesByCgroup().result == Result.RESULT_CONFIRM_EMULATOR) {
            emulatorFactor += 1;
        }
        return emulatorFactor > 3;
    }

    private boolean handleCheckResult(EmulatorCheckResult result, CheckType type) {
        GameLog.i("Device." + type + ": " + result);
        // Logs each check's verdict and data, then treats only a confirmed result as a hit.
        return result.result == Result.RESULT_CONFIRM_EMULATOR;
    }

    // 读取cgroup信息
    private EmulatorCheckResult checkFeaturesByCgroup() {
        // exec returns "" rather than null on failure, and a non-null result is always returned as
        // RESULT_UNKNOWN.
        String data = exec("cat /proc/self/cgroup");
        if (data == null) {
            return new EmulatorCheckResult(Result.RESULT_MAYBE_EMULATOR, null);
        }

        return new EmulatorCheckResult(Result.RESULT_UNKNOWN, data);
    }

    // 检查是否有光线传感器
    private boolean hasLightSensor(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

        // A missing default light sensor adds one point in check0.
        return lightSensor != null;
    }

    // 检查是否有蓝牙
    private boolean supportBluetooth(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
    }

    // 检查是否有闪光灯
    private boolean supportCameraFlash(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    // 检查是否有相机
    private boolean supportCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    //检查第三方应用的数量
    private int getUserAppNumber() {
        // Each listed package line starts with "package:", so split yields one empty leading piece
        // plus one per package: 3 packages give 4, and empty output gives 1; the threshold of 5
        // therefore means at most 4 listed packages.
        return exec("pm list package -3").split("package:").length;
    }

    //检查传感器数量
    private int getSensorNumber(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Counts every sensor the SensorManager reports; 7 or fewer adds a point.
        return sensorManager.getSensorList(Sensor.TYPE_ALL).size();
    }

    enum CheckType {
        MANUFACTURER,
        FLAVOR,
        DEVICE_MODULE,
        HARDWARE_NAME,
        BOARD,
        PLATFORM,
        BASE_BAND,
    }

    enum Result {
        /**
         * Produced when a property is empty or could not be read.
         */
        RESULT_MAYBE_EMULATOR,
        RESULT_CONFIRM_EMULATOR,
        RESULT_UNKNOWN
    }

    static class EmulatorCheckResult {
        // the data found feature.
        public EmulatorCheckResult(Result res, String data) {
            this.result = res;
            this.data = data;
        }

        Result result;
        /**
         * The raw property or command text the verdict was based on, kept for logging.
         */
        String data;

        @Override
        public String toString() {
            return "Result{" +
                result +
                ", '" + data + '\'' +
                '}';
        }
    }

    // 判断基带是否为默认值
    private EmulatorCheckResult checkFeaturesByBaseBand() {
        String baseband = getProperty("gsm.version.baseband");
        if (baseband == null) {
            return new EmulatorCheckResult(Result.RESULT_MAYBE_EMULATOR, null);
        }
        Result result = baseband.contains("1.0.0.0") ? Result.RESULT_CONFIRM_EMULATOR : Result.RESULT_UNKNOWN;
        return new EmulatorCheckResult(result, baseband);

    }

    // 检查平台名称
    private EmulatorCheckResult checkFeaturesByPlatform() {
        String platform = getProperty("ro.board.platform");

        if (platform == null) {
            return new EmulatorCheckResult(Result.RESULT_MAYBE_EMULATOR, null);
        }

        // Matching is case-insensitive on a lowercased copy, while the original value is kept as
        // data.
        Result result = platform.toLowerCase().contains("android") ? Result.RESULT_CONFIRM_EMULATOR : Result.RESULT_UNKNOWN;
        return new EmulatorCheckResult(result, platform);
    }

    // 判断主板名称是否为默认值
    private EmulatorCheckResult checkFeaturesByBoard() {
        String boardName = getProperty("ro.product.board");

        if (boardName == null) {
            return new EmulatorCheckResult(Result.RESULT_MAYBE_EMULATOR, null);
        }

        String lowerBoardName = boardName.toLowerCase();

        Result result = Result.RESULT_UNKNOWN;
        // Either substring confirms; for example "Goldfish_x86" lowercases to contain "goldfish".
        if (lowerBoardName.contains("android")) {
            result = Result.RESULT_CONFIRM_EMULATOR;
        } else if (lowerBoardName.contains("goldfish")) {
            result = Result.RESULT_CONFIRM_EMULATOR;
        }

        return new EmulatorCheckResult(result, boardName);

    }

    // 检查设备的厂商名称
    private EmulatorCheckResult checkFeaturesByManufacturer() {
        String manufacturer = getProperty("ro.product.manufacturer");

        if (manufacturer == null) {
            return new EmulatorCheckResult(Result.RESULT_MAYBE_EMULATOR, null);
        }

        String lowerManufacturer = manufacturer.toLowerCase();
        Result result;
        // Case-insensitive substring checks; any other manufacturer gives RESULT_UNKNOWN.
        if (lowerManufacturer.contains("genymotion")) {
            result = Result.RESULT_CONFIRM_EMULATOR;
        } else if (lowerManufacturer.contains("netease")) {
            result = Result.RESULT_CONFIRM_EMULATOR;
        } else {
            result = Result.RESULT_UNKNOWN;
        }
        return new EmulatorCheckResult(result, manufacturer);
    }

    // 检查手机型号
    private EmulatorCheckResult checkFeaturesByModel() {
        String model = getProperty("ro.product.model");
        if (model == null) {
            return new EmulatorCheckResult(Result.RESULT_MAYBE_EMULATOR, null);
        }
        String lowerModel = model.toLowerCase();
        Result result;
        // Any one of three case-insensitive substrings confirms the model.
        if (lowerModel.contains("google_sdk")) {
            result = Result.RESULT_CONFIRM_EMULATOR;
        } else if (lowerModel.contains("emulator")) {
            result = Result.RESULT_CONFIRM_EMULATOR;
        } else if (lowerModel.contains("android sdk built for x86")) {
            result = Result.RESULT_CONFIRM_EMULATOR;
        } else {
            result = Result.RESULT_UNKNOWN;
        }
        return new EmulatorCheckResult(result, model);
    }

    // 检查编译版本名称
    private EmulatorCheckResult checkFeaturesByFlavor() {
        String flavor = getProperty("ro.build.flavor");
        if (flavor == null) {
            return new EmulatorCheckResult(Result.RESULT_MAYBE_EMULATOR, null);
        }
        String lowerFlavor = flavor.toLowerCase();
        Result result;
        // Either substring in the lowercased flavor confirms an emulator.
        if (lowerFlavor.contains("vbox")) {
            result = Result.RESULT_CONFIRM_EMULATOR;
        } else if (lowerFlavor.contains("sdk_gphone")) {
            result = Result.RESULT_CONFIRM_EMULATOR;
        } else {
            result = Result.RESULT_UNKNOWN;
        }
        return new EmulatorCheckResult(result, flavor);
    }

    // 检测硬件名称
    private EmulatorCheckResult checkFeaturesByHardware() {
        String hardware = getProperty("ro.hardware");
        if (hardware == null) {
            return new EmulatorCheckResult(Result.RESULT_MAYBE_EMULATOR, null);
        }
        Result result;
        // Unlike the other checks, this needs an exact match after lowercasing: "VBOX86" matches,
        // but "vbox86p" falls to default.
        switch (hardware.toLowerCase()) {
            case "vbox86":
            case "android_x86":
            case "ttvm":
            case "nox": // 夜神模拟器
            case "intel":
            case "cancro":
            case "vbox": // virtual box
            {
                result = Result.RESULT_CONFIRM_EMULATOR;
            }
            break;

            default:
                result = Result.RESULT_UNKNOWN;
                break;

        }

        return new EmulatorCheckResult(result, hardware);

    }

    //执行命令
    private String exec(String command) {
        // Output starts empty and stays empty if the command cannot start, so callers always get a
        // non-null string.
        String output = "";
        try {
            Runtime runtime = Runtime.getRuntime();
            Process process = runtime.exec(command);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                // Every line, including the last, is followed by "\n".
                output = output + line + "\n";
            }
            bufferedReader.close();
            process.destroy();
        } catch (IOException e) {
            GameLog.e("Device.exec error: " + command, e);
        }
        return output;
    }

    // 获取系统内置属性
    @SuppressLint("PrivateApi")
    private String getProperty(String key) {
        String value = null;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            // The static get is called by reflection, and the receiver argument is ignored; an
            // unset property comes back as "unknown", not null.
            value = (String) method.invoke(clazz, key, "unknown");
            // An empty value becomes null, so callers return RESULT_MAYBE_EMULATOR for it.
            if (value == null || "".equals(value)) {
                return null;
            }
        } catch (Exception e) {
            // Any reflection failure is printed and also reported as null.
            e.printStackTrace();
            return null;
        }
        return value;
    }
}
