/*
 * Describes one message that can be sent: an integer type from 0 to 10, a sender name and an
 * optional text, plus lookups from the type to its string and drawable resource ids. Each lookup
 * compares the type against the constants in turn and returns -1 when nothing matches, which
 * includes any number outside 0 to 10. The type, sender and text can all be changed after
 * construction, and every lookup follows the current type.
 */
package com.ElvoVia.Paid.GUIComponent;

import com.ElvoVia.Paid.R;

public class NotificationObject {
	/**
	 * One of the NOTIFICATION_ constants; nothing checks the range, and an out-of-range value
	 * gives -1 from every lookup and counts as editable.
	 */
	private int notificationType;
	private String sender;
	/**
	 * Starts as an empty string, which the two-argument constructor keeps; the three-argument
	 * constructor replaces it with whatever it is given, null included.
	 */
	private String messageVariable = "";

	/**
	 * The constants must stay distinct, since each lookup returns on the first constant equal to
	 * the stored type.
	 */
	public static final int NOTIFICATION_DINNER_TIME = 0;
	public static final int NOTIFICATION_MOM_TALK = 1;
	public static final int NOTIFICATION_BORING = 2;
	public static final int NOTIFICATION_GAME = 3;
	public static final int NOTIFICATION_LOUD = 4;
	public static final int NOTIFICATION_QUESTION = 5;
	public static final int NOTIFICATION_TEA = 6;
	public static final int NOTIFICATION_FOOD = 7;
	public static final int NOTIFICATION_SLEEP_TIME = 8;
	public static final int NOTIFICATION_SAD = 9;
	public static final int NOTIFICATION_CUSTOM = 10;


	public NotificationObject(int type, String sender){
		this.sender = sender;
		this.notificationType = type;
	}
	public NotificationObject(int type, String sender, String messageObject){
		this.messageVariable = messageObject;
		this.sender = sender;
		this.notificationType = type;
	}

	/**
	 * Every constant from 0 to 10 has a title here, so -1 only comes back for an out-of-range
	 * type.
	 */
	public int getTitleResourceId(){
		if(this.notificationType == NOTIFICATION_CUSTOM)
			return R.string.notification_text_custom;
		if(this.notificationType == NOTIFICATION_BORING)
			return R.string.notification_text_boring_title;
		if(this.notificationType == NOTIFICATION_DINNER_TIME)
			return R.string.notification_text_dinner_title;
		if(this.notificationType == NOTIFICATION_FOOD)
			return R.string.notification_text_food_title;
		if(this.notificationType == NOTIFICATION_GAME)
			return R.string.notification_text_game_title;
		if(this.notificationType == NOTIFICATION_LOUD)
			return R.string.notification_text_laud_title;
		if(this.notificationType == NOTIFICATION_MOM_TALK)
			return R.string.notification_text_mom_title;
		if(this.notificationType == NOTIFICATION_QUESTION)
			return R.string.notification_text_question_title;
		if(this.notificationType == NOTIFICATION_SAD)
			return R.string.notification_text_sad_title;
		if(this.notificationType == NOTIFICATION_SLEEP_TIME)
			return R.string.notification_text_sleep_time_title;
		if(this.notificationType == NOTIFICATION_TEA)
			return R.string.notification_text_tea_title;

		return -1;
	}

	/**
	 * All eleven types have an icon; the custom type shares the game icon.
	 */
	public int getIconResourceId(){
		
		if(this.notificationType == NOTIFICATION_CUSTOM)
			return R.drawable.icon_notification_play_game;
		if(this.notificationType == NOTIFICATION_BORING)
			return R.drawable.icon_notification_borred;
		if(this.notificationType == NOTIFICATION_DINNER_TIME)
			return R.drawable.icon_notification_dinner_time;
		if(this.notificationType == NOTIFICATION_FOOD)
			return R.drawable.icon_notification_feed_time;
		if(this.notificationType == NOTIFICATION_GAME)
			return R.drawable.icon_notification_play_game;
		if(this.notificationType == NOTIFICATION_LOUD)
			return R.drawable.icon_notification_be_quiet;
		if(this.notificationType == NOTIFICATION_MOM_TALK)
			return R.drawable.icon_notification_mom_calling;
		if(this.notificationType == NOTIFICATION_QUESTION)
			return R.drawable.icon_notification_question;
		if(this.notificationType == NOTIFICATION_SAD)
			return R.drawable.icon_notification_sad;
		if(this.notificationType == NOTIFICATION_SLEEP_TIME)
			return R.drawable.icon_notification_sleep_time;
		if(this.notificationType == NOTIFICATION_TEA)
			return R.drawable.icon_notification_tea_time;
		return -1;
	}
	
	/**
	 * Only the boring, dinner-time and sleep-time types report false; every other value,
	 * out-of-range ones included, reports true.
	 */
	public boolean isEditable(){
		
		if(this.notificationType == NOTIFICATION_BORING)
			return false;
		if(this.notificationType == NOTIFICATION_DINNER_TIME)
			return false;
		if(this.notificationType == NOTIFICATION_SLEEP_TIME)
			return false;
		
		return true;
	}

	/**
	 * Only custom, mom talk, game, loud, question, tea and food have a question string; dinner
	 * time, sleep time, boring and sad return -1, so the result needs a -1 check before it is used
	 * as a resource id.
	 */
	public int getDisplayQuestionResourceId(){
		if(this.notificationType == NOTIFICATION_CUSTOM)
			return R.string.notification_text_custom_desc;
		if(this.notificationType == NOTIFICATION_MOM_TALK)
			return R.string.notification_text_mom_question;
		if(this.notificationType == NOTIFICATION_GAME)
			return R.string.notification_text_game_question;
		if(this.notificationType == NOTIFICATION_LOUD)
			return R.string.notification_text_laud_question;
		if(this.notificationType == NOTIFICATION_QUESTION)
			return R.string.notification_text_question_question;
		if(this.notificationType == NOTIFICATION_TEA)
			return R.string.notification_text_tea_question;
		if(this.notificationType == NOTIFICATION_FOOD)
			return R.string.notification_text_food_question;
		return -1;
	}

	/**
	 * Every type except custom has a body string; custom, like any out-of-range type, returns -1.
	 */
	public int getMessageBodyResourceId(){
		if(this.notificationType == NOTIFICATION_BORING)
			return R.string.notification_text_boring_content;
		if(this.notificationType == NOTIFICATION_DINNER_TIME)
			return R.string.notification_text_dinner_content;
		if(this.notificationType == NOTIFICATION_FOOD)
			return R.string.notification_text_food_content;
		if(this.notificationType == NOTIFICATION_GAME)
			return R.string.notification_text_game_content;
		if(this.notificationType == NOTIFICATION_LOUD)
			return R.string.notification_text_laud_content;
		if(this.notificationType == NOTIFICATION_MOM_TALK)
			return R.string.notification_text_mom_content;
		if(this.notificationType == NOTIFICATION_QUESTION)
			return R.string.notification_text_question_content;
		if(this.notificationType == NOTIFICATION_SAD)
			return R.string.notification_text_sad_content;
		if(this.notificationType == NOTIFICATION_SLEEP_TIME)
			return R.string.notification_text_sleep_time_content;
		if(this.notificationType == NOTIFICATION_TEA)
			return R.string.notification_text_tea_content;
		
		return -1;
	}

	public int getNotificationType(){
		return notificationType;
	}


	public String getMessageVariable(){
		return this.messageVariable;
	}

	public String getSender(){
		return this.sender;
	}

	public void setMessageVariable(String messageVariable){
		this.messageVariable = messageVariable;
	}

	public void setSender(String sender){
		this.sender = sender;
	}

	public void setNotificationType(int type){
		this.notificationType = type;
	}


}
