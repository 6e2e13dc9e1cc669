/*
 * Stand-in for outside code that can't be had (org.sanskritlibrary.WordInfo): a plain
 * replacement written for this project. It holds one word's counts over a set of texts, as
 * TEICatalog.createWordList and Main's word lists fill them in.
 */
package org.sanskritlibrary;

public class WordInfo {
    /** The text in which the word occurs most often. */
    public String filename;
    public int maxfrequency;
    public int numTexts;
    public boolean sandhiRemoved;
    public int totalfrequency;
    /** The count in the text being read. */
    public int workingfrequency;
    public WordInfo() {}
}
