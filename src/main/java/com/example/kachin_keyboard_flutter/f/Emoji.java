/*
 * Value holder pairing an emoji's code string, such as "U+1F604", with its readable name.
 */
package com.example.kachin_keyboard_flutter.f;

public class Emoji {

	public String name;
	private String unicode;

	public Emoji(){}

	public Emoji(String unicode, String name, String urlDescription){
		this.unicode = unicode;
		this.name = name;
	}

	public String getName(){
		return name;
	}
	
	public String getUnicode(){
		return unicode;
	}
}
