// Stand-in for the outside SDK's value pair (com.dranetor.celib.collections.Pair).
package com.dranetor.celib.collections;

public class Pair<A, B>
{
    public final A first;
    public final B second;

    public Pair(A first, B second)
    {
        this.first = first;
        this.second = second;
    }
}
