/*
 * Callback that receives each located point, or a notice of a locating error.
 */
package com.renbetia.organization.loction;

public interface LocationHandler {

    public void afterLocated(LocationPoint locationPoint);

    /**
     * 当出现定位异常时的处理
     */
    public void locatingError();
}
