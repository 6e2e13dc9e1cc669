/*
 * Stand-in for the outside library class of this name, which can't be had: org.sanskritlibrary.Rules
 */
package org.sanskritlibrary;

public class Rules {
    public Rules() {}
    public void add(String word, Object parser) { throw new UnsupportedOperationException(); }
}
