package com.fenlavex.interfaces;

/**
 * The host answers a yes/no dialog through this.
 */
public interface ConfirmInterface {
    void yes();
    void no();
}
