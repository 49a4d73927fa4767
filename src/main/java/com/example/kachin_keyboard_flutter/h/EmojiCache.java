/*
 * Saves and restores an LfuCache of emojis as JSON using one shared Jackson ObjectMapper. Its
 * module hooks LfuCache so that serializing writes the cache's entries to a side file under
 * SettingsStore.filesDir. Deserializing ignores the parser input and rebuilds the cache from that
 * file through LfuCache.fromEntries with CacheConfig.cacheSize. SettingsStore.loadSettings must
 * have set filesDir before either of these runs.
 */
package com.example.kachin_keyboard_flutter.h;

import com.example.kachin_keyboard_flutter.CacheConfig;
import com.example.kachin_keyboard_flutter.lfu.LfuCache;
import com.example.kachin_keyboard_flutter.f.Emoji;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class EmojiCache {

    private static ObjectMapper mapper = createMapper();

    private static ObjectMapper createMapper() {
        SimpleModule module = new SimpleModule("LFUCache-to-json");

        module.addSerializer(LfuCache.class, new CacheSerializer());
        module.addDeserializer(LfuCache.class, new CacheDeserializer());

        ObjectMapper mapper = new ObjectMapper();
        mapper.registerModule(module);
        // Field visibility ANY lets Jackson read and write fields, private ones included, without
        // getters or setters.
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

        return mapper;
    }

    private static class CacheSerializer<M extends LfuCache<String, Emoji>> extends JsonSerializer<M> {

        @Override
        public void serialize(M cache, JsonGenerator jsonGenerator, SerializerProvider serializers) {
            // The generator passed in is not written to; write() re-enters the same mapper to
            // store the entries list.
            File cacheFile = new File(SettingsStore.filesDir, CacheConfig.cacheFileName);
            EmojiCache.write(cache.entries(), cacheFile);
        }

    }

    private static class CacheDeserializer<M> extends JsonDeserializer<M> {

        @Override
        public M deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            // The TypeReference keeps the generic element type past erasure, so entries come back
            // as Entry objects rather than maps.
            List<LfuCache.Entry<String, Emoji>> entries = EmojiCache.read(new TypeReference<List<LfuCache.Entry<String, Emoji>>>() {},
                    new File(SettingsStore.filesDir, CacheConfig.cacheFileName));
            // entries is null when read fails, and then so is the cache.
            return entries == null ? null : (M) LfuCache.fromEntries(entries, CacheConfig.cacheSize);
        }

    }

    public static <T> void write(T object, File file) {
        try {
            mapper.writeValue(file, object);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null if readValue throws JsonProcessingException.
     */
    public static <T> T read(TypeReference<T> typeRef, File file) throws IOException {
        // JsonProcessingException is a subclass of IOException, so only parse and mapping errors
        // become null; file errors such as a missing file reach the caller.
        try {
            return mapper.readValue(file, typeRef);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
