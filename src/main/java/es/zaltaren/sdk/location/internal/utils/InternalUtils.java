package es.zaltaren.sdk.location.internal.utils;

/**
 * Utils used internally.
 */
public final class InternalUtils {

}
