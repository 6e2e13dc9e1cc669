/*
 * Stand-in for the outside library class of this name, which can't be had:
 * org.sanskritlibrary.PassThroughParser. Copies its group (or control word) to the output unchanged:
 * nothing in it is transcoded and a font word routed here changes no font.
 */
package org.sanskritlibrary;

public class PassThroughParser extends RTFRuleParser {
    public PassThroughParser() {}
}
