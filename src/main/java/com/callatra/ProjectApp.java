/*
 * Application subclass that, at process start, copies two bundled databases from raw resources
 * into the app's database directory, installs the crash handler and configures the image loader.
 * It then hands out lazily built static singletons: DAO masters and sessions for the per-user
 * database and the tiku database, plus a Volley request queue. The per-user file name is
 * SELF_DB_NAME plus the stored user_id whenever login_database_uid is non-empty. It also keeps a
 * list of registered activities that can be finished together, optionally killing the process
 * afterwards.
 */
package com.callatra;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ralvelio.sifakaoshi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.callatra.bean.DaoMaster;
import com.callatra.bean.DaoMasterTiKu;
import com.callatra.bean.DaoSession;
import com.callatra.bean.DaoSessionTiKu;
import com.callatra.prefs.SharedPrefs;
import com.callatra.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

public class ProjectApp extends Application {

    /**
     * Also used as the log tag by CrashHandler.
     */
    public static final String TAG = "FalvProjectApp";
    // 请求队列
    public static RequestQueue requestQueue;

    private static ProjectApp instance;

    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static DaoMasterTiKu daoMasterTiKu;
    private static DaoSessionTiKu daoSessionTiKu;

    /**
     * Copies are written to the parent of context.getDatabasePath(name), the directory in which the
     * DAO helpers open databases by bare name.
     */
    private static final String SELF_DB_NAME = "sifakaoshi_self";
    private static final String TIKU_DB_NAME = "sifakaoshi_tiku";

    public static boolean initialized = false;

    /**
     * Filled by callers through addActivity and removeActivity; a LinkedList allows the same
     * activity twice, and remove drops only the first match.
     */
    private List<Activity> activities = new LinkedList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because getInstance and getRequestQueue, which uses it as the Volley context,
        // must work once any later step runs.
        instance = this;
        //复制个人数据库
        copySelfDatabase(this, false, "");
        //复制题库数据库
        copyTikuDatabase(this, false);
        //注册崩溃处理
        CrashHandler.getInstance().init(getApplicationContext());
        //图片加载的默认显示配置
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.personal_headimg_icon) // resource or drawable
                //加载失败时显示的图片
                .showImageOnFail(R.drawable.personal_headimg_icon) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        //基本配置
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        // Must run before any image display call through ImageLoader.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 复制 tiku 数据库
     *
     * @param force true:覆盖旧数据库；false:不覆盖数据库
     */
    public static void copyTikuDatabase(Context context, boolean force) {
        LogUtil.e(TAG, "--------------------------------copyDatabaseTikuFile-");
        // The parent of the path the platform would use for this name is the directory that the
        // DAO helpers open databases in.
        File db_dir = context.getDatabasePath(TIKU_DB_NAME).getParentFile();
        //判断创建数据库的目录是否存在，不存在，则创建一个
        if (!db_dir.exists() || force) {
            try {
                db_dir.mkdir();//创建一个文件夹目录的方法
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //去设定创建的db文件
        File f = new File(db_dir, TIKU_DB_NAME);

        //如果数据库文件不存在
        if (!f.exists() || force) {
            // force deletes the existing file and copies it again. Any exception is printed, the
            // part-written file removed, and the method returns normally, so callers see no failure.
            try {
                if (f.exists())
                    f.delete();
                f.createNewFile();
                //读取raw中的数据库文件
                InputStream is = context.getResources().openRawResource(R.raw.sifakaoshi_tiku);
                FileOutputStream fos = null;

                byte[] buffer = new byte[8192];
                int count;

                fos = new FileOutputStream(f);
                // one read may return fewer bytes than the resource holds: copy until its end
                while ((count = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                is.close();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                // a part-written file would pass the exists check above and never be copied again
                f.delete();
            }
        }


    }

    /**
     * 复制自己 数据库
     *
     * @param force true:覆盖旧数据库；false:不覆盖数据库
     */
    public static void copySelfDatabase(Context context, boolean force, String userId) {
        LogUtil.e(TAG, "--------------------------------copyDatabaseFile-");
        File db_dir = context.getDatabasePath(SELF_DB_NAME).getParentFile();
        //判断创建数据库的目录是否存在，不存在，则创建一个
        if (!db_dir.exists() || force) {
            try {
                db_dir.mkdir();//创建一个文件夹目录的方法
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //已登陆
        File f;
        // Logged in means a non-empty login_database_uid; the file name then uses the stored
        // user_id and the userId argument is ignored. When logged out, userId is appended, and ""
        // yields the bare base name.
        if (!SharedPrefs.getString("login_database_uid", context, "").equals("")) {
            f = new File(db_dir, SELF_DB_NAME + SharedPrefs.getString("user_id", context, ""));
        } else {
            f = new File(db_dir, SELF_DB_NAME + userId);
        }

        //如果数据库文件不存在
        if (!f.exists() || force) {
            try {
                if (f.exists())
                    f.delete();
                f.createNewFile();
                //读取raw中的数据库文件
                InputStream is = context.getResources().openRawResource(R.raw.sifakaoshi_self);
                FileOutputStream fos = null;

                byte[] buffer = new byte[8192];
                int count;

                fos = new FileOutputStream(f);
                // one read may return fewer bytes than the resource holds: copy until its end
                while ((count = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                is.close();
                fos.close();

            } catch (Exception e) {
                e.printStackTrace();
                // a part-written file would pass the exists check above and never be copied again
                f.delete();
            }
        }
    }

    public static ProjectApp getInstance() {
        return instance;
    }

    //获取DaoMaster
    public static DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            // Uses the same naming rule as copySelfDatabase so it opens the copied file. The
            // result is cached, so later login changes take effect only after getDaoSession clears
            // it.
            if (SharedPrefs.getString("login_database_uid", context, "").equals("")) {
                DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, SELF_DB_NAME, null);
                daoMaster = new DaoMaster(helper.getWritableDatabase());
            } else {
                DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, SELF_DB_NAME + SharedPrefs.getString("user_id", context, ""), null);
                daoMaster = new DaoMaster(helper.getWritableDatabase());
            }
        }
        return daoMaster;
    }

    //获取DaoMasterTiKu
    public static DaoMasterTiKu getDaoMasterTiKu(Context context) {
        if (daoMasterTiKu == null) {
            DaoMasterTiKu.OpenHelper helper = new DaoMasterTiKu.DevOpenHelper(context, TIKU_DB_NAME, null);
            daoMasterTiKu = new DaoMasterTiKu(helper.getWritableDatabase());
        }
        return daoMasterTiKu;
    }

    // 获取DaoSession
    public static DaoSession getDaoSession(Context context) {
        // When the flag is "1" it is reset to "0", and both cached objects are dropped, so the
        // master below is reopened under the name matching the current login.
        if (SharedPrefs.getString("login_database_is_change", context, "0").equals("1")) {//登陆状态更改，应该重新获得数据库实例
            SharedPrefs.putString("login_database_is_change", "0", context);
            daoSession = null;
            daoMaster = null;
        }
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;

    }

    // 同步下载失败时结束仍打开的用户库事务（未 setTransactionSuccessful，其中的改动回滚）
    public static void endOpenTransaction(Context context) {
        // Each getDaoSession call may swap in a fresh session if the change flag is set; the check
        // and the end then apply to the newly opened database.
        if (getDaoSession(context).getDatabase().inTransaction()) {
            getDaoSession(context).getDatabase().endTransaction();
        }
    }

    //获取 DaoSessionTiKu
    public static DaoSessionTiKu getDaoSessionTiKu(Context context) {
        // The tiku session has no reset path; its file name is fixed and the cached session lasts
        // for the process.
        if (daoSessionTiKu == null) {
            if (daoMasterTiKu == null) {
                daoMasterTiKu = getDaoMasterTiKu(context);
            }
            daoSessionTiKu = daoMasterTiKu.newSession();
        }
        return daoSessionTiKu;

    }


    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Needs onCreate to have set instance; the queue is built once and reused.
            requestQueue = Volley.newRequestQueue(instance);
        }
        return requestQueue;
    }

    /**
     * 添加到退出队列
     */
    public void addActivity(Activity activity) {
        if (activities != null) {
            LogUtil.info(TAG, "添加了Activity：" + activity);
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (activities != null) {
            LogUtil.info(TAG, "移除了Activity：" + activity);
            activities.remove(activity);
        }
    }

    public void finishAllActivities() {
        if (activities != null) {
            for (Activity activity : activities) {
                activity.finish();
            }
        }
    }

    /**
     * activity的退出，并结束进程
     */
    public void exitApp() {
        // Finishes every tracked activity, then kills this process by its own pid. The list is
        // always non-null here, so the kill always runs.
        if (activities != null) {
            LogUtil.info(TAG, "activity 个数" + activities.size());
            for (Activity activity : activities) {
                activity.finish();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Same loop as finishAllActivities, but also logs the count first; the process keeps running.
     */
    public void finishActivities() {
        if (activities != null) {
            LogUtil.info(TAG, "activity 个数" + activities.size());
            for (Activity activity : activities) {
                activity.finish();
            }
        }
    }
}
