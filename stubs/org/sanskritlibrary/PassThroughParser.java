/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.PassThroughParser
 */
package org.sanskritlibrary;

public class PassThroughParser {
    public PassThroughParser() {}
}
