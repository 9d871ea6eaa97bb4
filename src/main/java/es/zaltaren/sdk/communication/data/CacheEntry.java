/*
 * Pairs a cached value with an expiry flag that defaults to false.
 */
package es.zaltaren.sdk.communication.data;

public final class CacheEntry<T> {
  boolean expired = false;
  T value;

  public CacheEntry(T t) {
    this.value = t;
  }

  public CacheEntry(T t, boolean z) {
    this.value = t;
    this.expired = z;
  }
}
