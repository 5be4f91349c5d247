package com.zenvevel.android.view;

import android.app.Activity;

import com.zenvevel.android.request.BlossomService;

import java.util.HashMap;

/**
 * Activity 收集器. <br>
 * Activity 的唯一标识是 key<br>
 */
public final class ActivityCollector {

  private ActivityCollector() {
    activities = new HashMap<String, Activity>();
  }

  /**
   * Lazily created. Synchronized so that two threads cannot each create an instance.
   */
  public synchronized static ActivityCollector getInstance() {
    if (null == instance) {
      instance = new ActivityCollector();
    }
    return instance;
  }

  /**
   * 判断活动类是否有对应的监听.
   * @param clazz   活动类
   */
  public static boolean isClassAllowed(Class<?> clazz) {
    // A null class is rejected without asking BlossomService.
    return (null != clazz)
        && BlossomService.hasListenerOf(clazz);
  }

  /**
   * 安全地 finish activity.
   * @param activity   活动对象
   */
  private static void finishIfAlive(Activity activity) {
    if (null != activity && !activity.isFinishing()) {
      activity.finish();
    }
  }

  /**
   * 暂存与 key 相关联的 Activity.
   * @param key   键
   * @param activity   值
   * @return 与 key 有关联的 旧 Activity.
   */
  public final Activity register(String key, Activity activity) {
    // Registering a second activity under the same key replaces the first and returns it without
    // finishing it.
    return activities.put(key, activity);
  }
  
  /**
   * 指定当前活动.
   * @param activity 当前活动
   */
  public final void setCurrent(Activity activity) {
    current = activity;
  }

  /**
   * 安全地结束 Activity.
   * @param key 结束键.
   */
  public final void finishActivity(String key) {
    // The entry leaves the map before finishing. An unknown key does nothing.
    Activity ac = activities.remove(key);
    finishIfAlive(ac);
  }

  /**
   * 安全地结束所有登记的活动.
   */
  public final void finishAll() {
    // Finishes every activity not already finishing, then empties the map.
    for (String key : activities.keySet()) {
      finishIfAlive(activities.get(key));
    }
    activities.clear();
  }

  /**
   * 安全地结束当前 Activity.
   */
  public final void finishCurrent() {
    // current is cleared only when this call finishes it. An activity already finishing stays set.
    if (null != current && !current.isFinishing()) {
      current.finish();
      current = null;
    }
  }

 
  /**
   * 已登记的活动.
   */
  private HashMap<String, Activity> activities;
  
  /**
   * 当前活动.
   */
  private Activity current;
  
  
  private static ActivityCollector instance = null;

}
