package nsf;

import java.util.ArrayList;
import java.util.Comparator;

public class CompareInfo implements Comparator<CompareInfo> {
    public String word;
    public ArrayList<String> files;
    public int lineno;
    public String sortkeyPrefix;
    public boolean gerardFound;
    public boolean jimFound;
    public CompareInfo(String line) { throw new UnsupportedOperationException(); }
    public CompareInfo(String flags, String rest) { throw new UnsupportedOperationException(); }
    public CompareInfo(int sortType) { throw new UnsupportedOperationException(); }
    public void incrementWordCount(int n) { throw new UnsupportedOperationException(); }
    public void addFileName(String name) { throw new UnsupportedOperationException(); }
    public void createSortKey() { throw new UnsupportedOperationException(); }
    public String formatPrefix() { throw new UnsupportedOperationException(); }
    public int compare(CompareInfo a, CompareInfo b) { throw new UnsupportedOperationException(); }
}
