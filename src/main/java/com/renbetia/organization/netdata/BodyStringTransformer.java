/*
 * Turns a response body string into a typed result; JsonLoader delegates to it.
 */
package com.renbetia.organization.netdata;

public interface BodyStringTransformer<T> {
    public T transform(String bodyString);
    public T transform1(String bodyString);

}
