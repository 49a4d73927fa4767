package com.example.kachin_keyboard_flutter.h;

import com.example.kachin_keyboard_flutter.CacheConfig;
import com.example.kachin_keyboard_flutter.lfu.LfuCache;
import com.example.kachin_keyboard_flutter.f.Emoji;

import g.a.a.a.f_2;
import g.a.a.a.q0;
import g.a.a.b.b0.b;
import g.a.a.b.h_2;
import g.a.a.b.l;
import g.a.a.c.c0;
import g.a.a.c.k;
import g.a.a.c.m0.d_2;
import g.a.a.c.o;
import g.a.a.c.t;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class EmojiCache {

    /**
     * Built once, when the class loads.
     */
    private static t mapper = createMapper();

    private static t createMapper() {
        d_2 module = new d_2("LFUCache-to-json");
        LfuCache<String, Emoji> emptyCache = new LfuCache<>(CacheConfig.version);

        module.h(LfuCache.class, new CacheSerializer());
        module.g(LfuCache.class, new CacheDeserializer());

        t mapper = new t();
        mapper.x(module);
        mapper.A(q0.FIELD, f_2.c.ANY);

        return mapper;
    }

    /**
     * Ignores the generator it is given and writes the entries straight to the cache file instead.
     */
    private static class CacheSerializer<M extends LfuCache<String, Emoji>> extends o<M> {

        @Override
        public void f(M cache, h_2 jsonGenerator, c0 serializers) {
            // SettingsStore.filesDir must already be set by loadSettings, or the file is resolved
            // elsewhere.
            File cacheFile = new File(SettingsStore.filesDir, CacheConfig.cacheFileName);
            EmojiCache.write(cache.entries(), cacheFile);
        }

    }

    /**
     * Ignores the parser input and always reads the entries back from the cache file.
     */
    private static class CacheDeserializer<M> extends k<M> {

        @Override
        public M d(g.a.a.b.k jp, g.a.a.c.g_2 ctxt) {
            List<LfuCache.Entry<String, Emoji>> entries = EmojiCache.read(new b<List<LfuCache.Entry<String, Emoji>>>() {},
                    new File(SettingsStore.filesDir, CacheConfig.cacheFileName));
            // entries is null when read fails, and it is passed on as is.
            return (M) LfuCache.fromEntries(entries, CacheConfig.version);
        }

    }

    public static <T> void write(T object, File file) {
        try {
            mapper.B(file, object);
        } catch (l e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null if v throws l.
     */
    public static <T> T read(b<T> typeRef, File file) {
        try {
            return mapper.v(file, typeRef);
        } catch (l e) {
            e.printStackTrace();
            return null;
        }
    }
}
