/*
 * Supplies a fixed set of 28 emojis, each built from a "U+" code string and a name, with an empty
 * third constructor argument.
 */
package com.example.kachin_keyboard_flutter.h;

import com.example.kachin_keyboard_flutter.f.Emoji;

import java.util.Arrays;
import java.util.List;

public class DefaultEmojis {

	public static List<Emoji> getDefaultEmojis(){
		// Arrays.asList gives a fixed-size list backed by the array, so add or remove on the
		// result throws UnsupportedOperationException; copy it before growing it. A fresh list and
		// fresh Emoji objects are built on each call. Every code is a single code point, the form
		// EmojiUtils.toCodePoints turns into text.
		return Arrays.asList(
				new Emoji("U+1F61C", "winking face with tongue", ""),
				new Emoji("U+1F604", "grinning face with smiling eyes", ""),
				new Emoji("U+1F634", "sleeping face", ""),
				new Emoji("U+1F440", "eyes", ""),
				new Emoji("U+1F3B6", "musical notes", ""),
				new Emoji("U+1F60E", "smiling face with sunglasses", ""),
				new Emoji("U+1F648", "see-no-evil monkey", ""),
				new Emoji("U+1F481", "person tipping hand", ""),
				new Emoji("U+1F60C", "relieved face", ""),
				new Emoji("U+1F609", "winking face", ""),
				new Emoji("U+270C", "victory hand", ""),
				new Emoji("U+1F44D", "thumbs up", ""),
				new Emoji("U+1F633", "flushed face", ""),
				new Emoji("U+1F601", "beaming face with smiling eyes", ""),
				new Emoji("U+1F60F", "smirking face", ""),
				new Emoji("U+1F495", "two hearts", ""),
				new Emoji("U+1F629", "weary face", ""),
				new Emoji("U+1F62D", "loudly crying face", ""),
				new Emoji("U+1F618", "face blowing a kiss", ""),
				new Emoji("U+1F60A", "smiling face with smiling eyes", ""),
				new Emoji("U+263A", "smiling face", ""),
				new Emoji("U+1F44C", "OK hand", ""),
				new Emoji("U+1F612", "unamused face", ""),
				new Emoji("U+2764", "red heart", ""),
				new Emoji("U+1F602", "face with tears of joy", ""),
				new Emoji("U+1F60D", "smiling face with heart-eyes", ""),
				new Emoji("U+1F607", "smiling face with halo", ""),
				new Emoji("U+1F642", "slightly smiling face", "")
		);
	}

}
