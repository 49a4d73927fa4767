/*
 * Pairs a category name with its emoji list; the list is kept and returned as the same object, not
 * copied.
 */
package com.example.kachin_keyboard_flutter.f;

import java.util.List;

public class EmojiGroup {

	String category;
	List<Emoji> emojis;

	public EmojiGroup(String category, List<Emoji> emojis){
		this.category = category;
		this.emojis = emojis;
	}

	public String getCategory(){
		return category;
	}
	
	public List<Emoji> getEmojis(){
		return emojis;
	}

	public void setEmojis(List<Emoji> emojis){
		this.emojis = emojis;
	}

}
