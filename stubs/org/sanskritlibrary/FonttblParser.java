/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.FonttblParser
 */
package org.sanskritlibrary;

public class FonttblParser {
    public FonttblParser() {}
}
