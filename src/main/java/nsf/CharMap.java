package nsf;

import java.util.Comparator;

public class CharMap implements Comparator<CharMap> {
    public char ch;
    public boolean exists;
    public CharMap() {}
    public CharMap(char ch, boolean exists) { this.ch = ch; this.exists = exists; }
    public int compare(CharMap a, CharMap b) { throw new UnsupportedOperationException(); }
}
