// Stand-in for Firebase's component descriptor (obfuscated name n), builder b_2; only the members that
// com.google.firebase.p.h calls. There is no Firebase component container here to read a component, so it keeps
// nothing.
package com.google.firebase.components;

public final class n<T> {

    /** What a factory may look up: an instance of a declared dependency. */
    public interface Container {
        <X> X a(Class<X> type);
    }

    public interface Factory<T> {
        T create(Container container);
    }

    private n() {
    }

    /** A component that contributes the fixed value to the set of type iface. */
    public static <T> n<T> g(T value, Class<T> iface) {
        return n.h(iface).e(c -> value).c();
    }

    /** A builder for a component that contributes to the set of type iface. */
    public static <T> b_2<T> h(Class<T> iface) {
        return new b_2<>();
    }

    public static final class b_2<T> {

        private b_2() {
        }

        public b_2<T> b(u dependency) {
            return this;
        }

        public b_2<T> e(Factory<T> f) {
            return this;
        }

        public n<T> c() {
            return new n<>();
        }
    }
}
