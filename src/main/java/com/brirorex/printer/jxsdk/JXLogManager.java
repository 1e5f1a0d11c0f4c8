/*
 * Creates one dated log file per registered LogOwner and appends timestamped lines to it, with all
 * file work run on the executor from JXExecutors.logger(). registerLogOwner checks the owner's
 * fields, then on that executor picks external storage when it is mounted or the app files
 * directory otherwise, gives up below 20 MB free, and calls initLogFile to make the directory and
 * today's file and to trim old files. The owner joins the shared mOwnerList set only after
 * initLogFile succeeds, and every access to that set synchronizes on it. write relies on that
 * state; without it, write queues a registration and drops the line.
 */
package com.brirorex.printer.jxsdk;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

/**
 * Android本地日志
 * 日志创建：
 *      根据外存或者内存创建日志文件夹，然后在文件夹下新建日志文件
 * 日志写入：
 *      调用{@link #write(LogOwner, String, String)} 接口时，将写入操作post到工作线程中执行
 * 空间判断：
 *     {@link #MIN_FREE_ROM_SIZE} 空间不足时不创建日志文件
 */
public class JXLogManager {
    private static final String TAG = "JXLogManager";

    public static final String SUFFIX_LOG = ".log";
    public static final String SUFFIX_TXT = ".txt";

    /**
     * 0x100000 is 1,048,576 bytes, so MIN_FREE_ROM_SIZE is 20,971,520 bytes.
     */
    private static final long MB = 0x100000L;

    /**
     * 最小的可用空间，目前是 20mb
     */
    private static final long MIN_FREE_ROM_SIZE = 20 * MB;

    /**
     * Formats only the time of day, because the date is already in the file name; one instance
     * serves every write task.
     */
    private static final SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm:ss");
    private static final String LOG_PREFIX = "jxlog";
    /**
     * LogOwner does not override equals or hashCode, so membership is by instance: write must get
     * the same object that was registered.
     */
    private static final HashSet<LogOwner> mOwnerList = new HashSet<>();
    /**
     * Application context from the latest registerLogOwner call; write reuses it to retry
     * registration.
     */
    private static Context mContext;

    private JXLogManager() {
    }

    /**
     * 获取手机内存的可用大小
     *
     * @return 可用字节数
     */
    static long getAvailableInternalMemorySize() {
        // Free bytes are available blocks times block size, e.g. 1,000 blocks of 4,096 bytes gives
        // 4,096,000.
        File path = Environment.getDataDirectory();
        Log.d(TAG, "path=" + path.getPath());
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 是否已经注册LogOwner并且初始化成功
     */
    static boolean isInitialized(LogOwner owner) {
        synchronized (mOwnerList) {
            // Between initLogFile setting logFile and the owner being added to the set, this still
            // returns false.
            return owner != null && owner.logFile != null && mOwnerList.contains(owner);
        }
    }


    /**
     * 注册一个需要记录日志的对象，并创建日志文件夹和年月日命名的日志文件，将文件传给{@link LogOwner#logFile}
     * 注册后的LogOwner可以读取到{@link LogOwner#logFile}的存储路径，可以直接写入
     */
    public static void registerLogOwner(Context context, LogOwner owner) {
        if (context == null || owner == null || !owner.checkParams()) {
            Log.e(TAG, "LogOwner参数错误");
            return;
        }
        // Stored before the task runs so that later write calls can retry registration with it.
        mContext = context.getApplicationContext();
        JXExecutors.logger().execute
            (() -> {
                // Checked again on the executor because several register tasks for one owner can
                // be queued; one that runs after another has finished returns here.
                if (isInitialized(owner)) {
                    Log.d(TAG, "owner已经初始化，取消register owner task");
                    return;
                }
                try {
                    boolean isSDCardExist;
                    // The assignment inside the condition stores whether the external storage
                    // state equals MEDIA_MOUNTED.
                    if (isSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Log.d(TAG, "SD卡已挂载，并且可以读写");
                    } else {
                        Log.e(TAG, "SD卡不存在");
                    }
                    if (isSDCardExist) {
                        //存在SD卡，写入SD卡
                        String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                        Log.d(TAG, "SD卡路径为：" + sdCardPath);
                        StatFs statfs = new StatFs(sdCardPath);  //文件系统空间统计
                        long blockSize = statfs.getBlockSize();  //文件系统中每个存储区块的字节数
                        long blocks = statfs.getAvailableBlocks(); //可用于存储文件的区块总数
                        // The cast makes this a long multiplication, so the product of the block
                        // count and the block size does not overflow int.
                        long size = (long) statfs.getAvailableBlocks() * statfs.getBlockSize(); //可用存储空间的大小
                        Log.d(TAG, "SD卡剩余容量（byte）：" + size + "_blocks = " + blocks + "_size=" + blockSize);
                        // Below the threshold the owner stays unregistered, so each later write
                        // queues another registration attempt.
                        if (size < MIN_FREE_ROM_SIZE) {
                            Log.e(TAG, "SD卡剩余容量过小，停止写日志。");
                            return;
                        }
                        if (initLogFile(sdCardPath, owner)) {
                            synchronized (mOwnerList) {
                                mOwnerList.add(owner);
                            }
                        }
                    } else {
                        //否则写入手机内存
                        long size = JXLogManager.getAvailableInternalMemorySize();
                        Log.d(TAG, "手机内存剩余容量为：" + size);
                        String internalPath = context.getFilesDir().getAbsolutePath();
                        Log.d(TAG, "手机内存日志文件路径：" + internalPath);
                        if (size < MIN_FREE_ROM_SIZE) {
                            Log.e(TAG, "手机内存剩余容量过小，停止写日志。");
                            return;
                        }
                        //根据LogOwner的设置创建日志文件
                        if (initLogFile(internalPath, owner)) {
                            synchronized (mOwnerList) {
                                mOwnerList.add(owner);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
    }

    /**
     * 根据文件根路径创建日志文件，日志文件名的命名规则    {@link #LOG_PREFIX} + yyMMdd + {@link LogOwner#fileSuffix}
     * 如果同一个目录下的日志文件超过{@link LogOwner#maxLogDayCount}个，将清除最早修改的日志
     */
    static boolean initLogFile(String rootPath, LogOwner owner) {
        try {
            String logDirPath = rootPath + File.separator + owner.relativeDirPath;
            File JXLogDir = new File(logDirPath);
            long startTime = SystemClock.elapsedRealtime();
            // mkdirs is retried every 20 ms until the directory exists or more than 100 ms have
            // passed since startTime.
            while (!JXLogDir.exists()) {
                JXLogDir.mkdirs();
                Thread.sleep(20);//休眠20ms
                if (SystemClock.elapsedRealtime() - startTime > 100) {
                    break;
                }
            }
            if (!JXLogDir.exists()) {
                Log.d(TAG, "创建文件夹失败！" + JXLogDir.getAbsolutePath());
                return false;
            }
            // Name is jxlog, then yyMMdd, then the owner's suffix, so there is one file per day;
            // if today's file already exists it is reused and later lines are appended.
            String timeStamp = new SimpleDateFormat("yyMMdd").format(new Date(System.currentTimeMillis()));

            //日志文件使用 yyMMdd 格式命名
            File JXLogFile = new File(logDirPath + File.separator + LOG_PREFIX + timeStamp + owner.fileSuffix);
            // The header line is written only when the file is new; the existence check below then
            // confirms the file was created.
            if (!JXLogFile.exists()) {
                try (FileWriter writer = new FileWriter(JXLogFile)) {
                    writer.write("========= " + JXLogFile.getName() + " start ========@@\n");
                }
                Thread.sleep(10);
            }
            if (!JXLogFile.exists()) {
                Log.d(TAG, "创建日志文件失败！" + JXLogFile.getAbsolutePath());
                return false;
            }
            //日志文件个数超过maxLogDayCount的话，清除最早的
            File[] logFiles = JXLogDir.listFiles((file, name) -> (name != null && name.startsWith(LOG_PREFIX)));
            if (logFiles != null && logFiles.length > owner.maxLogDayCount) {
                int index = logFiles.length;
                // Sorted newest first by lastModified, so the loop deletes from the end; with 5
                // files and a limit of 3, indices 4 and 3 are removed.
                Arrays.sort(logFiles, (f1, f2) ->
                    (f1.lastModified() > f2.lastModified()) ? -1 : 1);
                while (index > owner.maxLogDayCount) {
                    File toDel = logFiles[--index];
                    toDel.delete();
                    Log.e(TAG, "delete file " + toDel.getName());
                }
            }
            // Set only after the file exists and trimming is done; registerLogOwner adds the owner
            // to mOwnerList when this returns true.
            owner.logFile = JXLogFile;
            Log.d(TAG, owner.name + "日志初始化完成");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 添加日志
     *
     * @param tag     日志Tag
     * @param content 日志内容
     */
    public static void write(LogOwner owner, String tag, String content) {
        // A null owner or a null or empty content is rejected; a null tag is written as the text
        // "null".
        if (owner == null || TextUtils.isEmpty(content)) {
            Log.w(TAG, "write log failed for bad params");
            return;
        }

        // This line is lost; registration is queued with mContext from an earlier registerLogOwner
        // call.
        if (!JXLogManager.isInitialized(owner)) {
            Log.w(TAG, "write log failed for not init ,try to init it");
            JXLogManager.registerLogOwner(mContext, owner);
            return;
        }

        JXExecutors.logger().execute(
            () -> {
                // Existence is rechecked when the task runs, so a file removed after
                // initialization is not recreated and the line is dropped.
                if (owner.logFile != null && owner.logFile.exists()) {
                    try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(owner.logFile, true), "UTF-8"))) {
                        // Appends one UTF-8 line in the form tag--HH:mm:ss--content.
                        bw.write(tag + "--" + mTimeFormat.format(new Date(System.currentTimeMillis())) + "--" + content + "\n");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    /**
     * LogOwner 用来存储日志来源对象的信息，
     * 包括日志相对的目录的路径以及该来源对象对应的日志文件的最大文件数量{@link #maxLogDayCount}
     */
    public static class LogOwner {
        public String name; //可以是类名
        public int maxLogDayCount = 3;//最大的日志按天数计，默认为保存 3个
        public String relativeDirPath; // 日志相对根目录的路径,日志创建时会和根地址拼接
        /**
         * Set by initLogFile; isInitialized and write both require it to be non-null.
         */
        public File logFile; //创建后的日志文件
        public String fileSuffix = SUFFIX_LOG; // 创建不同后缀文件，不传后缀默认为 .log

        public LogOwner(String name, String relativeDirPath, int maxLogDayCount) {
            this.name = name;
            this.maxLogDayCount = maxLogDayCount;
            this.relativeDirPath = relativeDirPath;
        }

        public void setSuffix(String suffix) {
            fileSuffix = suffix;
        }

        /**
         * Requires a non-empty name and relativeDirPath and a positive maxLogDayCount; fileSuffix
         * is not checked.
         */
        public boolean checkParams() {
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(relativeDirPath)
                || maxLogDayCount <= 0) {
                Log.e(TAG, "bad params for LogOwner");
                return false;
            }
            return true;
        }
    }
}
