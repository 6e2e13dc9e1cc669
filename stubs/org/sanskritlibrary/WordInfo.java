/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.WordInfo
 */
package org.sanskritlibrary;

public class WordInfo {
    public String filename;
    public int maxfrequency;
    public int numTexts;
    public boolean sandhiRemoved;
    public int totalfrequency;
    public int workingfrequency;
    public WordInfo() {}
}
