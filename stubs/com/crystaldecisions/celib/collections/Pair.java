/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.celib.collections.Pair (no registry serves the platform).
 */
package com.crystaldecisions.celib.collections;

public class Pair<A, B> {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
