package nsf;

public class EncodingMap {
    public EncodingMap(String file) throws Exception { throw new UnsupportedOperationException(); }
    public int[] getMap() { throw new UnsupportedOperationException(); }
}
