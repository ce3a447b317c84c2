/*
 * Keeps one process-wide stack of Activity instances and finishes them one at a time, by exact
 * class, all at once, or all but one class; it can also end the whole process. Callers push each
 * activity themselves. An entry stays on the stack until one of the finish methods removes it.
 * Every caller shares the same static stack.
 */
package com.mivinor.starter.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.Iterator;
import java.util.Stack;

/**
 * <pre>
 * desc   : Activity管理类
 * </pre>
 */
public class ActivityStackManager {

    /** 用来做页面堆栈 */
    private static Stack<Activity> activityStack = new Stack<>();

    /**添加一个Activity*/
    public static void pushActivity(Activity item) {
        activityStack.push(item);
    }

    /** 或取栈顶Activity*/
    public static Activity getTopActivity() {
        // Returns null on an empty stack; otherwise lastElement is the most recently pushed entry,
        // which is the top of a Stack.
        if (activityStack == null || activityStack.size() == 0) {
            return null;
        }
        return activityStack.lastElement();
    }

    /** 结束栈顶Activity*/
    public static void finishTopActivity() {
        // Callers must know the stack is non-empty, because pop on an empty Stack throws
        // EmptyStackException.
        Activity activity = activityStack.pop();
        activity.finish();
    }

    /** 结束指定Activity*/
    public static void finishActivity(Activity activity) {
        if (activity != null) {
            // Removes the first equal entry, if it was pushed, and skips finish when the activity
            // is already finishing.
            activityStack.remove(activity);
            if (!activity.isFinishing())
                activity.finish();
        }
    }

    /**
     * 结束指定的Activity类实例的初始化Activity(s)
     *
     * @param cls 指定Activity类
     */
    public static void finishActivitiesOfClass(Class<?> cls) {
        try {
            for (Iterator<Activity> iterator = activityStack.iterator(); iterator.hasNext(); ) {
                Activity activity = iterator.next();
                // Matches only the exact runtime class, so subclasses of cls are kept. Removal
                // goes through the iterator so the loop avoids ConcurrentModificationException,
                // and any exception is swallowed without a trace.
                if (activity.getClass().equals(cls)) {
                    iterator.remove();
                    if (!activity.isFinishing())
                        activity.finish();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 结束所有Activity
     */
    public static void finishAllActivities() {
        for (Activity activity : activityStack) {
            if (activity != null)
                activity.finish();
        }
        // Cleared after the loop rather than inside it, since removing during a for-each would
        // throw.
        activityStack.clear();
    }

    /**
     * 结束除了cls类型之外的其他Activity
     *
     * @param cls 指定Activity类
     */
    public static void finishOthersExcept(Class<?> cls) {
        try {
            for (Iterator<Activity> iterator = activityStack.iterator(); iterator.hasNext(); ) {
                Activity activity = iterator.next();
                if (!activity.getClass().equals(cls)) {
                    iterator.remove();
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出应用程序，此操作将结束所有Activity，并杀死应用程序线程、进程
     */
    public static void exitApp(Context context) {
        try {
            // Activities are finished first, then this package's background processes are killed,
            // then this process is killed and the VM exited; any failure along the way is only
            // printed.
            finishAllActivities();
            ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(context.getPackageName());
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
