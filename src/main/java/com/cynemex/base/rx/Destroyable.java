/*
 * Contract for objects that release their resources when `destroy` is called.
 */
package com.cynemex.base.rx;

public interface Destroyable {
    void destroy();
}
