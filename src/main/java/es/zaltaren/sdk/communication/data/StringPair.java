/*
 * Two fixed strings, readable only from classes in the same package.
 */
package es.zaltaren.sdk.communication.data;

public final class StringPair {
    final String first;
    final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
