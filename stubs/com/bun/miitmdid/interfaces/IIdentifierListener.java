/*
 * Stand-in for the device-identifier SDK's result listener.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
