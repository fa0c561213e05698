/*
 * Hands an APK file to the system package installer through a FileProvider content URI. init must
 * run first to store the application context. installPlugin uses that context to build the URI
 * with the authority packagename.tallerel.fileprovider and to start the installer.
 */
package com.tallerel.sdk.common.plugin;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 插件安装：把插件APK经FileProvider（清单中的 包名.tallerel.fileprovider）交给系统安装器
 */
public class PluginInstaller {
    private static PluginInstaller instance = new PluginInstaller();
    private Context context;

    public static PluginInstaller getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Storing the application context keeps no Activity referenced by this singleton.
        this.context = context.getApplicationContext();
    }

    public void installPlugin(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".tallerel.fileprovider",
                new File(apkPath)), "application/vnd.android.package-archive");
        // NEW_TASK is required to start an Activity from a non-Activity context. The read grant
        // lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
