/*
 * Two mutable static fields shared across the app: an int starting at 3 and a list of activities.
 */
package com.ZENVETOR.kuailao.photo;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {

	public static int num = 3;
	
	public static List<Activity> activityList = new ArrayList<Activity>();
}
