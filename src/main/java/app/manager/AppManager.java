/*
 * Keeps a process-wide stack of live activities and can exit the app. registerActivityCallbacks
 * must be installed on the Application first: its callback pushes each activity when created and
 * removes it when destroyed, so the stack holds activities in creation order with the newest on
 * top. The finish methods remove entries and call finish only on activities not already finishing,
 * while exitApp sends the user home, finishes the app's tasks and kills the process.
 */
package app.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import app.manager.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class AppManager {

    //单例(Singleton)模式
    ///volatile关键字的主要作用是使变量在多个线程间可见
    private static volatile AppManager instance;

    /** 单例，获取{@link AppManager}实例 **/
    public static AppManager getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    private AppManager() {
    }

    /**
     * 完全退出应用
     *
     * @param isNormalExit 是否为正常退出
     */
    public void exitApp(Context context, boolean isNormalExit) {
        //回到home界面
        goHome(context);

        // getAppTasks exists from API 21 on; older devices go straight to exitProcess with no task
        // cleanup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //适配android5.0的版本
            List<ActivityManager.AppTask> appTaskList = ((ActivityManager) context.
                    getSystemService(Context.ACTIVITY_SERVICE)).getAppTasks();
            // Every task owned by the app is finished, not only the current one, before the
            // process is killed.
            for (ActivityManager.AppTask task : appTaskList) {
                //移除程序由最近启动的列表
                task.finishAndRemoveTask();
            }

            //杀掉目前线程
            android.os.Process.killProcess(android.os.Process.myPid());

            // Any exception thrown by System.exit, such as a SecurityException, is swallowed.
            try {
                if (isNormalExit) {
                    //正常退出程序  结果码为0,表示正常退出
                    System.exit(0);
                } else {
                    //非正常退出程序  结果码为非0
                    System.exit(1);
                }
            } catch (Exception e) {
            }
        } else {
            exitProcess(isNormalExit);
        }
    }

    /**
     * 结束进程
     * 杀死程序
     *
     * @param isNormalExit 是否为正常退出
     */
    public void exitProcess(boolean isNormalExit) {
        //退出程序
        try {
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            // Reached only when killProcess throws; System.exit is then tried with a code chosen
            // by isNormalExit, and a second failure is ignored.
            try {
                if (isNormalExit) {
                    //正常退出程序  结果码为0,表示正常退出
                    System.exit(0);
                } else {
                    //非正常退出程序  结果码为非0
                    System.exit(1);
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Activity栈
     */
    private static final Stack<Activity> activityStack = new Stack<>();

    /**
     * 添加Activity到activity栈中
     *
     * @param activity 要添加的Activity
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) getInstance();

        // Duplicates are not checked: adding the same activity twice leaves two entries, and one
        // remove call clears only the first.
        activityStack.add(activity);
        LogUtils.error("---AppActivityManager ===>", "现在添加创建:" + activity.getClass().getSimpleName());

    }
    /**
     * 获取当前的Activity,(堆栈中最后压入的Activity)
     *
     * @return 当前的Activity对象，或者null
     */
    public Activity currentActivity() {
        // lastElement throws on an empty stack, so the size check returns null instead.
        if (activityStack.size() > 0) {
            return activityStack.lastElement();
        } else {
            return null;
        }
    }

    /**
     * 结束当前的Activity
     * 过滤式关闭activity
     * 防止出现activity重复关闭的情况
     */
    public void finishCurrentActivity() {
        if (activityStack.size() > 0) {
            Activity currentActivity = activityStack.lastElement();
            // Goes through finishActivity, which removes the top activity and finishes it unless it
            // is already finishing.
            finishActivity(currentActivity);
        }
    }

    /**
     * 结束一个Activity
     * <p>
     * 过滤式关闭activity
     * 防止出现activity重复关闭的情况
     *
     * @param activity 要关闭的Activity
     */
    public  void finishActivity(Activity activity) {
        if (activity != null) {

            // Unlike the LogUtils call below, this writes the size before removal whatever the
            // debug flag is.
            Log.e("---finish size=",activityStack.size()+"");
            // The activity is always removed; finish is called only when it is not already finishing.
            LogUtils.error("---AppActivityManager ===>", "现在移除销毁:" + activity.getClass().getSimpleName());
            // Removing an activity not in the stack does nothing, so the later onActivityDestroyed
            // removal of the same activity is harmless.
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束全部符合的Activity
     *
     * @param cls 要结束的Activity
     */
    public void finishActivitiesOf(Class<?> cls) {
        //遍历副本，finishActivity会从栈中移除元素
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Matches the exact runtime class, so subclasses of cls are skipped; for stack [A, B,
            // A] and cls = A both A entries are finished and [B] remains.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束全部的activity，而且将它们都移除
     * 谨慎使用
     */
    public void finishAllActivities() {

        // The size is read once; finish only marks each activity and leaves the stack untouched
        // here, so indices stay valid until the clear below.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        // The stack is emptied at once, so the destroy callbacks arriving later find nothing to
        // remove.
        activityStack.clear();
    }

    /**
     * 获取activity栈中的多少个Activity
     *
     * @return 集合的大小
     */
    public int getActivityCount() {
        if (activityStack != null) {
            return activityStack.size();
        } else {
            return 0;
        }
    }

    /**
     * 获取当前的activity栈
     *
     * @return 集合对象或者null
     */
    public Stack<Activity> getActivityStack() {
        if (activityStack != null) {
            // Returns the live stack, not a copy, so changes made by the caller alter the
            // manager's state; getAllActivities returns the same object.
            return activityStack;
        } else {
            return null;
        }
    }

    /**
     * 通过class寻找Activity
     *
     * @param cls 要获取的Activity的类对象
     * @return 此类所对应的activity
     */
    public Activity findActivity(Class<?> cls) {
        // Stays null when no entry matches.
        Activity activity = null;
        if (activityStack != null) {
            // Iteration runs from the bottom of the stack, so the oldest match wins: for [A1, B,
            // A2] and cls = A, A1 is returned.
            for (Activity activityIndex : activityStack) {
                if (activityIndex.getClass().equals(cls)) {
                    activity = activityIndex;
                    break;
                }
            }
        }
        return activity;
    }

    /**
     * 获取所有的Activity
     *
     * @return 集合对象或者null
     */
    public Stack<Activity> getAllActivities() {
        if (activityStack != null) {
            return activityStack;
        }
        return null;
    }

    /**
     * 是否存在这个Activity
     * @param activity 传入判断是否存在的activity
     * @return true 为存在 反之亦然
     */
    public boolean hasActivity(Activity activity){
      // True while the activity sits anywhere in the stack, not only on top.
      return activityStack.contains(activity);
    }

    /**
     * 回到home页面
     */
    public void goHome(Context context){
        // An ACTION_MAIN intent with CATEGORY_HOME opens the home screen, putting this app in the
        // background without finishing anything.
        Intent intent =new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(intent);
    }

    /**
     * 统一注册所有activity的生命周期回掉，以便于处理一些统一的事务
     * @param application 当前应用的Application
     */
    public void registerActivityCallbacks(Application application){
        // Call once, before activities are created: each call registers another callback, so two
        // calls would push every new activity twice, and activities created earlier are never
        // tracked.
        registerCallbacks(application, new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                //把创建的activity添加到栈中
                AppManager.getInstance().addActivity(activity);
            }

            // Only creation and destruction change the stack; the other callbacks do nothing.
            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                //把将要销毁的activity移除
                activityStack.remove(activity);
            }
        });
    }

    /**
     * 注册 Application#ActivityLifecycleCallbacks; 使用请参考 {@link Application.ActivityLifecycleCallbacks}
     *
     * @param application 当前应用的Application
     * @param callback 监听全部Activity生命周期
     */
    public void registerCallbacks(Application application, Application.ActivityLifecycleCallbacks callback) {
        // Callbacks added here are never unregistered by this class.
        application.registerActivityLifecycleCallbacks(callback);
    }
}
