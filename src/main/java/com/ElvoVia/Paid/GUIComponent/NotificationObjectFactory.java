/*
 * Builds the grid's list of message choices: a new list of eleven NotificationObjects, one per
 * type constant, each given the sender name read from settings at the moment of the call. Each
 * call creates new objects, so changing an item in one list leaves other lists alone. The add
 * order below is the list order, and so the position each choice gets in the adapter.
 */
package com.ElvoVia.Paid.GUIComponent;

import android.content.Context;

import com.ElvoVia.Paid.Utils.SettingUtils;

import java.util.ArrayList;

public class NotificationObjectFactory {

	public static ArrayList<NotificationObject> getNotificationObjects(Context context){
		String senderName = SettingUtils.getNotificationSenderName(context);
		ArrayList<NotificationObject> ret = new ArrayList<NotificationObject>();
		
		ret.add(new NotificationObject(NotificationObject.NOTIFICATION_MOM_TALK, senderName));
		ret.add(new NotificationObject(NotificationObject.NOTIFICATION_DINNER_TIME, senderName));
		ret.add(new NotificationObject(NotificationObject.NOTIFICATION_SLEEP_TIME, senderName));
		ret.add(new NotificationObject(NotificationObject.NOTIFICATION_QUESTION, senderName));
		ret.add(new NotificationObject(NotificationObject.NOTIFICATION_LOUD, senderName));
		ret.add(new NotificationObject(NotificationObject.NOTIFICATION_GAME, senderName));
		ret.add(new NotificationObject(NotificationObject.NOTIFICATION_TEA, senderName));
		ret.add(new NotificationObject(NotificationObject.NOTIFICATION_FOOD, senderName));
		ret.add(new NotificationObject(NotificationObject.NOTIFICATION_BORING, senderName));
		ret.add(new NotificationObject(NotificationObject.NOTIFICATION_SAD, senderName));
		ret.add(new NotificationObject(NotificationObject.NOTIFICATION_CUSTOM, senderName));
		
		return ret;
	}
}
