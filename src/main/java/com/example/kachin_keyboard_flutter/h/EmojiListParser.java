/*
 * Streams a JSON object into EmojiGroups in file order; its keys are category names and its values
 * are arrays of emoji objects. Only the unicode and name fields are kept, and other fields are
 * skipped. parse closes the reader and with it the given stream, so an instance parses once.
 */
package com.example.kachin_keyboard_flutter.h;

import android.util.JsonReader;

import com.example.kachin_keyboard_flutter.f.Emoji;
import com.example.kachin_keyboard_flutter.f.EmojiGroup;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class EmojiListParser {

	private final InputStream stream;
	private JsonReader reader;

	public EmojiListParser(InputStream stream){
		this.stream = stream;
	}

	public List<EmojiGroup> parse() throws IOException {
		// Decodes as UTF-8 whatever the platform default is.
		reader = new JsonReader(new InputStreamReader(stream, "UTF-8"));

		List<EmojiGroup> emojiGroups = new ArrayList<>();
		try {
			reader.beginObject();
			while (reader.hasNext()) {
				String categoryName = reader.nextName();
				List<Emoji> emojiObjects = readEmojis();
				EmojiGroup group = new EmojiGroup(categoryName, emojiObjects);
				emojiGroups.add(group);
			}
			reader.endObject();
		} finally {
			// A close failure is dropped so it cannot hide an exception thrown while parsing.
			try {
				reader.close();
			} catch(IOException ignored) {}
		}
		return emojiGroups;
	}

	/**
	 * Expects the reader just before an array and leaves it just after the array's end.
	 */
	private List<Emoji> readEmojis() throws IOException{
		List<Emoji> emojis = new ArrayList<>();
		reader.beginArray();
		String unicode = "";
		String name = "";
		while(reader.hasNext()){
			reader.beginObject();
			while(reader.hasNext()){
				switch (reader.nextName()){
					case "unicode":
						unicode = reader.nextString();
						break;
					case "unicode_alt":
						reader.skipValue();
                        break;
					case "name":
						name = reader.nextString();
						break;
					default:
						reader.skipValue();
				}
			}
			reader.endObject();
			// The constructor stores the name beside the unicode.
			emojis.add(new Emoji(unicode, name,""));
		}
		reader.endArray();
		return emojis;
	}
}
