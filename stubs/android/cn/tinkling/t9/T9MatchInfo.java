// Stand-in for the T9 search library's T9MatchInfo (cn.tinkling.t9:t9search): where the typed digits matched, as a chain of ranges.
package cn.tinkling.t9;

public class T9MatchInfo {

    private final int start;
    private final int length;
    private T9MatchInfo next;

    T9MatchInfo(int start, int length) {
        this.start = start;
        this.length = length;
    }

    static final T9MatchInfo NOT_FOUND = new T9MatchInfo(-1, 0);

    public boolean found() {
        return start >= 0;
    }

    /** First matched character in the searched text. */
    public int start() {
        return start;
    }

    /** Number of characters matched from start(). */
    public int length() {
        return length;
    }

    /** The next matched range, or null. */
    public T9MatchInfo next() {
        return next;
    }

    void setNext(T9MatchInfo next) {
        this.next = next;
    }
}
