/*
 * Bounded cache kept as a doubly linked list of CacheNode, from head (most recently put or found)
 * to tail (least recent). put inserts at the head after evicting from the tail until there is
 * room, and get moves a found node to the head. Both methods synchronize on the cache; size tracks
 * the node count, and when head or tail turns out missing, the code logs a warning and rebuilds
 * them.
 */
package cn.jiguang.share.android.net;

import cn.jiguang.share.android.utils.Logger;

public class LruCache<K, V> {

	private static final String MSG_HEAD_MISSING = decrypt("");
	private static final String MSG_TAIL_MISSING = decrypt("");
	private static final String TAG = decrypt("");

	private CacheNode<K, V> head;
	private CacheNode<K, V> tail;
	private int maxSize;
	private int size;

	public LruCache(int maxSize) {
		this.maxSize = maxSize;
	}

	public synchronized boolean put(K key, V value) {
		// A maxSize of zero or less means nothing is ever stored.
		if (key == null || maxSize <= 0) {
			return false;
		}
		CacheNode<K, V> node = null;
		// Evicts until size is below maxSize. Example: maxSize 2 holding 2 nodes drops the tail
		// once, leaving 1, and the new node brings it back to 2.
		while (size >= maxSize) {
			// the evicted tail node is reused for the new entry
			node = tail;
			if (node == null) {
				// tail was lost: recount the list from head and restore it
				Logger.w(TAG, MSG_TAIL_MISSING);
				// Walks from head to recount the nodes and find the last one, then retries
				// eviction.
				CacheNode<K, V> r = head;
				if (r == null) {
					size = 0;
					tail = null;
					continue;
				}
				size = 1;
				while (r.next != null) {
					r = r.next;
					size++;
				}
				tail = r;
				continue;
			}
			tail = tail.prev;
			if (tail == null) {
				head = null;
			} else {
				tail.next = null;
			}
			--size;
		}
		// A fresh node is needed only when nothing was evicted.
		if (node == null) {
			node = new CacheNode<K, V>();
		}
		node.timestamp = System.currentTimeMillis();
		node.key = key;
		node.value = value;
		node.prev = null;
		// put does not look for an existing key, so putting a key twice keeps two nodes; get
		// returns the first match from the head.
		node.next = head;
		if (size == 0) {
			tail = node;
		} else {
			if (head != null) {
				head.prev = node;
			} else {
				// The count said nodes exist but head is null, so the list is restarted with the
				// new node alone.
				Logger.w(TAG, MSG_HEAD_MISSING);
				tail = node;
				size = 0;
			}
		}
		head = node;
		++size;
		return true;
	}

	public synchronized V get(K key) {
		// An empty list resets size and tail so they agree with head.
		if (head == null) {
			size = 0;
			tail = null;
		} else if (head.key.equals(key)) {
			CacheNode<K, V> node = head;
			return node.value;
		} else {
			CacheNode<K, V> r = head;
			while (r.next != null) {
				r = r.next;
				if (r.key.equals(key)) {
					// Unlinks the found node, moving tail back if it was last, then relinks it as
					// the new head.
					if (r.next == null) {
						r.prev.next = null;
						tail = r.prev;
					} else {
						r.prev.next = r.next;
						r.next.prev = r.prev;
					}
					r.next = head;
					r.prev = null;
					head.prev = r;
					head = r;
					return r.value;
				}
			}
		}
		return null;
	}

	// Decodes an obfuscated string literal.
	private static String decrypt(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 14;
					break;
				case 1:
					key = 94;
					break;
				case 2:
					key = 44;
					break;
				case 3:
					key = 46;
					break;
				default:
					key = 76;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
