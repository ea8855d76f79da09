/*
 * Wraps logcat calls so that they only print when DebugConfig.DEBUG_ENABLED is set. Separately,
 * record() appends to LOG_FILE_NAME in the files directory of the ProjectApp instance regardless
 * of that flag. Because record() uses the application instance, it must only be called after
 * ProjectApp has been created.
 */
package com.callatra.utils;

import android.util.Log;

import com.callatra.ProjectApp;
import com.ralvelio.sifakaoshi.DebugConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具：只有在 DebugConfig.DEBUG_ENABLED 时才输出到 logcat；
 * record 把文本追加到应用私有目录下的日志文件中（崩溃信息）。
 */
public class LogUtil {

    /**
     * 日志文件名，位于应用的 files 目录
     */
    public static final String LOG_FILE_NAME = "log.txt";

    public static void e(String tag, String msg) {
        if (DebugConfig.DEBUG_ENABLED) {
            Log.e(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DebugConfig.DEBUG_ENABLED) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (DebugConfig.DEBUG_ENABLED) {
            Log.i(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        if (DebugConfig.DEBUG_ENABLED) {
            Log.v(tag, msg);
        }
    }

    /**
     * 记录到文件：每条一行时间和标签，后跟文本
     */
    public static void record(String tag, String msg) {
        // The file is opened in append mode on every call, so entries accumulate across runs until
        // something deletes the file.
        File file = new File(ProjectApp.getInstance().getFilesDir(), LOG_FILE_NAME);
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            // Each entry is a "yyyy-MM-dd HH:mm:ss tag" line followed by the message and a
            // newline. Locale.US keeps the digits in ASCII.
            writer.write(time + " " + tag + "\n" + msg + "\n");
        } catch (IOException e) {
            // Write failures are only printed and never reach the caller.
            e.printStackTrace();
        } finally {
            // writer stays null if the FileWriter constructor failed, so there is nothing to
            // close.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
