/*
 * Stand-in for outside code that can't be had (org.sanskritlibrary.admin.WordInfo): a plain
 * replacement written for this project. One word of a text and how often it occurs there, as
 * FileManager.createWordList gives them.
 */
package org.sanskritlibrary.admin;

public class WordInfo {
    public String word;
    public int frequency;
}
