/*
 * Holds two public, mutable strings compared by value.
 */
package es.zaltaren.sdk.communication.parsers;

public final class StringPair {

    public String first;
    public String second;
    /**
     * Only ever null, because the constructor is its sole assignment. As a result, equals and
     * hashCode in effect compare first and second only.
     */
    private String third;

    public StringPair(String first, String second) {
        this.first = first;
        this.third = null;
        this.second = second;
    }

    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        if (another == null || getClass() != another.getClass()) return false;
        StringPair entry = (StringPair) another;
        if (first != null ? !first.equals(entry.first) : entry.first != null) return false;
        if (third != null ? !third.equals(entry.third) : entry.third != null) return false;
        return second != null ? second.equals(entry.second) : entry.second == null;
    }

    @Override
    public int hashCode() {
        // Changing first or second after using a pair as a hash key changes this value and loses
        // the entry.
        int result = first != null ? first.hashCode() : 0;
        result = 31 * result + (third != null ? third.hashCode() : 0);
        result = 31 * result + (second != null ? second.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Every pair prints as an empty string, so pairs can't be told apart in logs.
        return "";
    }
}
