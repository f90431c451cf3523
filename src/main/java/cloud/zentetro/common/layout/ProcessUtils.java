/*
 * Tells whether the current process is the app's main process or its ":service" process. It finds
 * the name of the process with this pid in ActivityManager's running list, or reads
 * /proc/<pid>/cmdline when that list is null. It then compares the name with
 * AppInfo.getInstance().getAppSecret() for the main process, or that value plus ":service" for the
 * service process. When no name is found, the process counts as main and not as service.
 */
package cloud.zentetro.common.layout;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import cloud.zentetro.base.util.AppInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

public class ProcessUtils {

    public static boolean isMainProcess(Context context) {
        return isMainProcessName(getCurrentProcessName(context));
    }

    public static boolean isServiceProcess(Context context) {
        return isServiceProcessName(getCurrentProcessName(context));
    }

    private static String getCurrentProcessName(Context context) {
        return getProcessName(context, android.os.Process.myPid());
    }

    private static String getProcessName(Context context, int pid) {
        if (context == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningList = ((ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningAppProcesses();
        if (runningList == null) {
            // 无法获取进程列表时从/proc读取进程名
            String procName = "/proc/" + pid + "/cmdline";
            BufferedReader in = null;
            FileReader fr = null;
            try {
                fr = new FileReader(procName);
                in = new BufferedReader(fr);
                // cmdline holds the process name followed by NUL bytes, and trim removes them
                // because NUL sorts below the space character. An empty file makes readLine return
                // null; calling trim on it throws, the exception is caught, and the method returns
                // null.
                return in.readLine().trim();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Each close sits in its own try, so a failure closing the reader still lets the
                // FileReader be closed.
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                }
                try {
                    if (fr != null) {
                        fr.close();
                    }
                } catch (Exception e) {
                }
            }
        } else {
            // When the list exists but holds no entry for this pid, there is no /proc fallback and
            // null is returned.
            for (ActivityManager.RunningAppProcessInfo procInfo : runningList) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        }
        return null;
    }

    private static boolean isMainProcessName(String name) {
        if (name == null) {
            // A null name, meaning the lookup failed, is treated as the main process.
            return true;
        } else if (TextUtils.equals(AppInfo.getInstance().getAppSecret(), name)) {
            return true;
        }
        return false;
    }

    private static boolean isServiceProcessName(String name) {
        if (name == null) {
            return false;
        } else if (TextUtils.equals(AppInfo.getInstance().getAppSecret() + ":service", name)) {
            return true;
        }
        return false;
    }
}
