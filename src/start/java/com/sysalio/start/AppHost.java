package com.sysalio.start;

import android.content.Context;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/**
 * Runs the app under Robolectric as on a device: Environment's data folder is target/android-data,
 * and its data/com.sysalio.trivial is the context's own data folder, so the databases the app
 * downloads into ParamsBDD.getPath are the ones Context.deleteDatabase finds.
 */
public class AppHost {

    public static void setUpDataFolder() throws Exception {
        File dataDir = new File("target/android-data").getAbsoluteFile();
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", dataDir);
        Context context = RuntimeEnvironment.getApplication();
        File appData = new File(dataDir, "data/" + context.getPackageName());
        appData.getParentFile().mkdirs();
        Files.deleteIfExists(appData.toPath());
        Files.createSymbolicLink(appData.toPath(), context.getDataDir().toPath());
    }
}
