package com.nortetor.x30.pojo.R1;

public class GenericPair<A, B> {

    private final A first;
    private final B second;

    public GenericPair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }
}
