/*
 * Installs a process-wide handler for uncaught exceptions that prints, logs and records the full
 * stack trace, shows a toast, waits four seconds and then ends the process. init must run first:
 * it stores the context the toasts use and captures the previous default handler. Handling only
 * goes ahead when that previous handler is non-null; otherwise the method just prints the trace.
 * The instance is a lazily created singleton.
 */
package com.callatra;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.ralvelio.sifakaoshi.R;
import com.callatra.utils.LogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    //系统默认的UncaughtExceptionHandler
    private Thread.UncaughtExceptionHandler defaultHandler;
    //CrashHandler实例
    private static CrashHandler instance;
    private Context context;

    private CrashHandler(){}

    /**获取实例 ,单例模式 */
    public static CrashHandler getInstance(){
        if(instance == null){
            instance = new CrashHandler();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread,final Throwable e) {
        e.printStackTrace();
        // The previous handler is never called here; it only gates whether the log, toast and exit
        // steps run.
        if(this.defaultHandler != null){
            //处理捕获的异常信息
            LogUtil.e(ProjectApp.TAG, "exception >>>>>>>" + e.getLocalizedMessage());
            final String stacktrace = stackTraceToString(e);
            LogUtil.e(ProjectApp.TAG, stacktrace);
            LogUtil.record(ProjectApp.TAG, stacktrace);

            // The text holds the whole cause chain, so an OutOfMemoryError nested as a cause also
            // selects the out-of-memory message.
            if (stacktrace != null && stacktrace.contains("java.lang.OutOfMemoryError")) {
                //显示toast
                new Thread() {

                    @Override
                    public void run() {

                        // The toast runs on a new thread because the crashing thread may be the
                        // main thread, whose looper no longer dispatches. prepare gives this
                        // thread the message queue a toast needs, and loop keeps it running so the
                        // toast can appear.
                        Looper.prepare();

                        Toast.makeText(context,
                                "" + context.getResources().getString(R.string.out_of_memory_error),
                                Toast.LENGTH_LONG).show();

                        Looper.loop();
                    }
                }.start();

            } else {
                //显示toast
                new Thread() {

                    @Override
                    public void run() {

                        // Same pattern as the other branch; only the message resource differs.
                        Looper.prepare();

                        Toast.makeText(context,
                                "" + context.getResources().getString(R.string.application_exception_running),
                                Toast.LENGTH_LONG).show();

                        Looper.loop();
                    }
                }.start();

            }

            //程序退出
            try {
                // Gives the toast thread time to display before the process is ended below.
                Thread.sleep(4000);
            } catch (InterruptedException ee) {
                LogUtil.e(ProjectApp.TAG,"error : " + ee.toString());
            }
            // exitApp finishes the tracked activities and kills the process; System.exit only runs
            // if that call returns.
            ProjectApp.getInstance().exitApp();
            System.exit(0);

        }
    }

    /**初始化*/
    public void init(Context context){
        this.context = context;
        // Captured before this handler replaces it, so the null check in uncaughtException tests
        // the earlier handler.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();//获得系统的默认捕获异常
        Thread.setDefaultUncaughtExceptionHandler(this);//设置为自定义的捕获异常
    }

    /**将异常信息转换成字符串 */
    private String stackTraceToString(Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // printStackTrace includes "Caused by" sections, which the OutOfMemoryError check above
        // depends on.
        throwable.printStackTrace(printWriter);
        printWriter.close();
        return writer.toString();
    }
}
