/*
 * Checks the size-bounded cache. When it is full, a put evicts the entry used longest ago, and a
 * capacity of one keeps only the newest entry. A null key or a zero capacity makes put return
 * false and store nothing.
 */
package cn.jiguang.share.android.net;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LruCacheTest {

    @Test
    public void theLeastRecentlyUsedEntryIsEvicted() {
        LruCache<String, Integer> cache = new LruCache<String, Integer>(2);
        cache.put("a", 1);
        cache.put("b", 2);
        // Reading a makes b the least recently used, so putting c into the full cache of 2 evicts
        // b.
        assertEquals(Integer.valueOf(1), cache.get("a"));
        cache.put("c", 3);
        assertNull("b was used least recently", cache.get("b"));
        assertEquals(Integer.valueOf(1), cache.get("a"));
        assertEquals(Integer.valueOf(3), cache.get("c"));
        // The reads of a and then c leave a as the oldest, so putting d evicts a.
        cache.put("d", 4);
        assertNull(cache.get("a"));
        assertEquals(Integer.valueOf(4), cache.get("d"));
    }

    @Test
    public void aCacheOfOneKeepsOnlyTheNewestEntry() {
        LruCache<String, Integer> cache = new LruCache<String, Integer>(1);
        // put returns true even when it evicts; each new key pushes out the single entry held
        // before it.
        assertTrue(cache.put("a", 1));
        assertTrue(cache.put("b", 2));
        assertEquals(Integer.valueOf(2), cache.get("b"));
        assertNull(cache.get("a"));
        assertTrue(cache.put("c", 3));
        assertNull(cache.get("b"));
        assertEquals(Integer.valueOf(3), cache.get("c"));
    }

    @Test
    public void nullKeysAndAZeroSizeAreRefused() {
        assertFalse(new LruCache<String, Integer>(2).put(null, 1));
        LruCache<String, Integer> none = new LruCache<String, Integer>(0);
        // With capacity 0 nothing can be stored, so the put reports false and a later get finds
        // nothing.
        assertFalse(none.put("a", 1));
        assertNull(none.get("a"));
    }
}
