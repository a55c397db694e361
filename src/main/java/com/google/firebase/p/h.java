/*
 * Two static factories that build n<?> values around g: one from a fixed name and version, and one
 * whose second string comes from a Context passed through a caller-supplied mapper.
 */
package com.google.firebase.p;

import android.content.Context;

import com.google.firebase.components.n;
import com.google.firebase.components.u;

public class h {

    /**
     * Turns a T into a string; b uses it with a Context.
     */
    public interface a<T> {
        String a(T ctx);
    }

    public static n<?> a(String name, String version) {
        return n.g(g.a(name, version), g.class);
    }

    public static n<?> b(String libraryName, a<Context> contextMapper) {

        n.b_2 builder = n.h(g.class);
        builder.b(u.i(Context.class));
        builder.e(c -> {
            Context ctx = c.a(Context.class);
            return g.a(libraryName, contextMapper.a(ctx));
        });
        return builder.c();
    }
}
