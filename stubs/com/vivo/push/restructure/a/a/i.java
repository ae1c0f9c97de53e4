// Stand-in for the vivo push SDK (com.vivo.push.restructure.a.a.i, as a_2's calls use it): told how
// a chain of message nodes ended: a node that stopped it with a non-zero code, or the data after
// the last node passed.
package com.vivo.push.restructure.a.a;

interface i<T> {

    /**
     * node is the message node (a_2) that stopped the chain.
     */
    void a(Object node, T data, int code);

    void a(T data);
}
