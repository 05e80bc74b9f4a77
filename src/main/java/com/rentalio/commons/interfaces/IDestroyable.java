package com.rentalio.commons.interfaces;

/**
 * A view or player that frees what it holds when its screen goes away.
 */
public interface IDestroyable {
    void destroy();
}
