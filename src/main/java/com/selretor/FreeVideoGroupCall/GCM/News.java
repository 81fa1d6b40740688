package com.selretor.FreeVideoGroupCall.GCM;

/**
 * One pushed news item, as stored by DatabaseHandler.
 */
public class News {

	/**
	 * Package-private, so DatabaseHandler reads them directly. Any of them may be null.
	 */
	String title, message, link, emotion;

	public News(String title, String message, String link, String emotion) {
		this.title = title;
		this.message = message;
		this.link = link;
		this.emotion = emotion;
	}
}
