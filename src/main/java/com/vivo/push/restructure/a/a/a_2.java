/*
 * A node in a singly linked chain that runs one check on a data value of type T. a() runs the
 * node, on the executor from g_2.a() when f is set and inline otherwise. d() times the subclass's
 * a(T). On a nonzero code it reports to listener e and stops; on zero it passes control to the
 * next node, and the last node reports success. c() serialises every node from this one onward
 * into a JSON array.
 */
package com.vivo.push.restructure.a.a;

import com.vivo.push.util.u;

import org.json.JSONArray;
import org.json.JSONObject;

abstract class a_2<T> {
    /**
     * Elapsed milliseconds of the last d() run, or -1 before any run; a(long) can overwrite it.
     */
    private long c = -1;
    private int d_3 = -1;
    private a_2 g;
    private boolean f = false;
    private String b;

    protected T a;
    private i e;

    public a_2(String name, T data, i listener) {
        this.b = name;
        this.a = data;
        this.e = listener;
    }

    public final void a() {
        if (f) {
            com.vivo.push.util.g_2.a().execute(new b_2(this));
        } else {
            d();
        }
    }

    final void d() {
        long start = System.currentTimeMillis();

        d_3 = a(a);

        c = System.currentTimeMillis() - start;
        if (d_3 != 0) {
            if (e != null) {
                e.a(this, a, d_3);
            }
            return;
        }
        if (g != null) {
            g.a();
        } else {
            if (e != null) {
                e.a(a);
            }
        }
    }

    public final void a(a_2 next) {
        if (this != next) {
            // Refusing a self-link keeps c() and d() from looping on this node forever.
            this.g = next;
        }
    }

    public final JSONArray c() {
        JSONArray jsonArray = new JSONArray();
        a_2 messageNode = this;
        try {
            while (messageNode != null) {
                jsonArray.put(messageNode.b());
                messageNode = messageNode.g;
            }
        } catch (Exception ex) {
            u.a("AbstractMessageNodeMoni", ex);
        }
        return jsonArray;
    }

    public final void a(long cost) {
        this.c = cost;
    }

    public synchronized String b() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", b);
            jsonObject.put("code", d_3);
            jsonObject.put("cost", c);
        } catch (Exception ex) {
            u.a("AbstractMessageNodeMoni", ex);
        }
        return jsonObject.toString();
    }


    protected abstract int a(T t);
}
