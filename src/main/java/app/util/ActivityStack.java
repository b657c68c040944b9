/*
 * Keeps a process-wide list of activities so all can be finished together. Entries are added
 * without duplicates, removed singly, and finishAll finishes each in insertion order before
 * emptying the list.
 */
package app.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class ActivityStack {
	public static List<Activity> activities = new LinkedList<Activity>();

	/**
	 * 功能描述：添加Activiyt
	 * @param activity the activity
	 */
	public static void addActivity(Activity activity) {
		// Listing each activity once means one removal fully clears it.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * 功能描述：退出App
	 */
	public static void finishAll() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}

	/**
	 * 功能描述：移除Activity
	 * @param activity the activity
	 */
	public static void removeActivity(Activity activity) {
		if (activities.contains(activity)) {
			activities.remove(activity);
		}
	}
}
