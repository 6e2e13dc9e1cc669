/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.StylesheetParser
 */
package org.sanskritlibrary;

public class StylesheetParser {
    public StylesheetParser() {}
}
