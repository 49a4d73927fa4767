/*
 * Turns "U+" codes into text, checks that the device font can draw an emoji, and loads emoji
 * groups from a raw resource.
 */
package com.example.kachin_keyboard_flutter.h;

import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;

import com.example.kachin_keyboard_flutter.f.EmojiGroup;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class EmojiUtils {

	/**
	 * Removes every "U+", splits on spaces and parses each part as hex, so "U+1F44D" gives one
	 * code point stored as two UTF-16 chars; a part that is not hex throws NumberFormatException.
	 */
	public static String toCodePoints(String code){
		String[] arr = code.replace("U+", "").split(" ");
		int[] ints = new int[arr.length];
		for(int i =0; i < arr.length; i++) {
			ints[i] = Integer.valueOf(arr[i], 16);
		}
		return new String(ints, 0, ints.length);
	}

	public static boolean hasGlyph(String emoji){
		Paint paint = new Paint();
		float NO_GLYPH_WIDTH = paint.measureText("\uFFFE");
		float DUCK_WIDTH = paint.measureText("\uD83D\uDC27");

		// From API 23, Paint.hasGlyph answers directly, and the two widths measured above go
		// unused.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			return paint.hasGlyph(emoji);
		}

		// Older platforms: judge by the rendered width compared to a missing glyph and a known emoji
		float width = paint.measureText(emoji);
		return width > NO_GLYPH_WIDTH && width < 1.25 * DUCK_WIDTH;
	}

	/**
	 * getIdentifier returns 0 for a missing resource, so openRawResource throws; that and any
	 * parse error are printed, and the empty list made up front is returned.
	 */
	public static List<EmojiGroup> loadEmojiList(Resources resources, String packageName) {
		InputStream stream = null;
		List<EmojiGroup> emojiGroups = new ArrayList<>();
		try{
			stream = resources.openRawResource(
					resources.getIdentifier("raw/emoji_unicodes_android", "raw", packageName));
			emojiGroups = new EmojiListParser(stream).parse();
		}
		catch (UnsupportedEncodingException e){
			e.printStackTrace();
		}
		catch (Exception e){
			e.printStackTrace();
		}
		finally {
			try {
				if(stream != null)
					stream.close();
			}catch(NullPointerException | IOException e){
				e.printStackTrace();
			}
		}
		return emojiGroups;
	}

}
