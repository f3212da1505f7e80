/*
 * Two process-wide mutable statics: a flag starting false and an id starting at -1.
 */
package app.adapter;

public class GlobalState {
    public static boolean enabled = false;
    public static int currentId = -1;
}
