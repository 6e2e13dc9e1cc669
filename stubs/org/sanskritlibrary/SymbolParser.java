/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.SymbolParser
 */
package org.sanskritlibrary;

public class SymbolParser {
    public SymbolParser() {}
}
