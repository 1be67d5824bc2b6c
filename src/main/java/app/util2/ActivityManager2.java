/*
 * Keeps a process-wide record of activities in a static Stack, ordered by creation, with the
 * newest at the top. trackActivities registers lifecycle callbacks that push each created activity
 * and remove each destroyed one. The finish methods remove entries themselves and call finish.
 * exitApp finishes every recorded activity and then kills the process. All access goes through the
 * getInstance singleton, but the stack itself is static and shared.
 */
package app.util2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public class ActivityManager2 {
    private ActivityManager2() {
    }

    private static volatile ActivityManager2 instance;

    public static ActivityManager2 getInstance() {
        if (instance == null) {
            synchronized (ActivityManager2.class) {
                if (instance == null) {
                    instance = new ActivityManager2();
                }
            }
        }
        return instance;
    }

    /**
     * 关闭所有Activity并结束进程
     */
    public void exitApp(Context context, boolean isNormalExit) {
        // Any exception from finishing or exiting is swallowed, so callers get no failure signal.
        try {
            finishAllActivities();

            android.os.Process.killProcess(android.os.Process.myPid());
            // 结束进程VM，彻底关闭APP
            if (isNormalExit) {
                System.exit(0);
            } else {
                System.exit(1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 管理进程内所有的Activity 进出栈管理
     */
    private static final Stack<Activity> activityStack = new Stack<Activity>();

    /**
     * 把创建的任意Activity 加入到Activity的堆栈中
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            getInstance();
        }
        // Appending puts the newest activity on top, at lastElement. Adding the same activity
        // twice stores two entries, and each remove call drops only the first.
        activityStack.add(activity);
        DebugLogger.error("---AppActivityManager ===>","现在添加创建:"+activity.getClass().getSimpleName());
    }

    /**
     * 获取Activity栈顶的Activity
     */
    public Activity getTopActivity() {
        // An empty stack gives null instead of throwing from lastElement.
        if (activityStack.size() > 0) {
            return activityStack.lastElement();
        }
        return null;
    }

    /**
     * 关闭top 的Activity
     */
    public void finishTopActivity() {
        if (activityStack.size() > 0) {
            finishActivity(activityStack.lastElement());
        }
    }

    /**
     * 重载finishActivity
     */
    public void finishActivity(Activity activity) {
        // Removes the activity from the stack and finishes it.
        if (activity != null) {
            Log.e("---finish size=",activityStack.size()+"");
            DebugLogger.error("---AppActivityManager ===>","现在移除销毁:"+activity.getClass().getSimpleName());
            // The later destroy callback tries to remove the same activity again and finds
            // nothing, which does no harm.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 根据Activity.class关闭activity
     */
    public void finishActivitiesOfClass(Class<?> cls) {

        // Iterating a copy is needed because finishActivity removes from the stack, and iterating
        // the stack directly would throw ConcurrentModificationException. Only exact class matches
        // are finished, not subclasses.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                this.finishActivity(activity);
            }
        }
    }

    /**
     * 关闭所有Activity
     */
    public void finishAllActivities() {
        // Only finish is called inside the loop, so the indices stay valid. The stack is cleared
        // afterwards in one step, so later destroy callbacks have nothing left to remove.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 得到Activity的个数
     */
    public int getActivityCount() {
        if (activityStack != null) {
            return activityStack.size();
        } else {
            return 0;
        }
    }

    /**
     * The live stack is returned, not a copy, so caller changes alter the record.
     */
    public Stack<Activity> getActivityStack(){
        if (activityStack != null){
            return activityStack;
        } else {
            return null;
        }
    }

    /**
     * Scans from the oldest entry and returns the first exact class match, or null when none
     * matches.
     */
    public Activity findActivity(Class<?> cls){
        if (activityStack != null){
            Iterator iterator = activityStack.iterator();
            Activity activity;
            do{
                if (!iterator.hasNext()){
                    return null;
                }
                activity = (Activity)iterator.next();
            }while (!activity.getClass().equals(cls));
            return activity;
        }
        return null;
    }

    public Stack<Activity> getActivities(){
        if (activityStack != null){
            return activityStack;
        } else {
            return null;
        }
    }

    public boolean containsActivity(Activity activity){
        return activityStack.contains(activity);
    }

    public void trackActivities(Application application) {
        // Only creation and destruction update the stack; the other callbacks do nothing.
        registerCallback(application, new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                getInstance().addActivity(activity);
            }

            // A destroyed activity is only removed from the stack, not finished again.
            public void onActivityDestroyed(Activity activity) {
                activityStack.remove(activity);
            }

            public void onActivityPaused(Activity activity) {

            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }
        });
    }

    public void registerCallback(Application application, Application.ActivityLifecycleCallbacks callback) {
        application.registerActivityLifecycleCallbacks(callback);
    }

}
