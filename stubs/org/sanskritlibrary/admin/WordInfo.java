/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.admin.WordInfo
 */
package org.sanskritlibrary.admin;

public class WordInfo {
    public String word;
    public int frequency;
}
