// Stand-in for the vivo push SDK (com.vivo.push.restructure.a.a.b_2, as a_2's calls use it): runs a message node on the
// background executor.
package com.vivo.push.restructure.a.a;

final class b_2 implements Runnable {

    private final a_2<?> node;

    b_2(a_2<?> node) {
        this.node = node;
    }

    @Override
    public void run() {
        node.d();
    }
}
