/*
 * Stand-in for com.spectratech.lib.Callback of Spectratech's SP530 library, which cannot be had:
 * only the members the SDK calls.
 */
package com.spectratech.lib;

public abstract class Callback<T> {
    private Object parameter;

    public abstract T call() throws Exception;

    public void setParameter(Object parameter) {
        this.parameter = parameter;
    }

    public Object getParameter() {
        return parameter;
    }
}
