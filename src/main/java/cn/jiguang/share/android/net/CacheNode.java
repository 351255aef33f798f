/*
 * Doubly linked list node that holds one LruCache entry, with its key, value, neighbours and
 * insertion time.
 */
package cn.jiguang.share.android.net;

class CacheNode<K, V> {

	public K key;
	public V value;
	public CacheNode<K, V> prev;
	public CacheNode<K, V> next;
	long timestamp;
}
