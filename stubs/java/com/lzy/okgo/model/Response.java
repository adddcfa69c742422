package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's reply (OkGo is not served): the parsed body of one reply.
 */
public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
