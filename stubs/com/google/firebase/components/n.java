// Stand-in for Firebase's component descriptor (obfuscated name n): an interface, the dependencies a container must
// supply, and the factory that makes the value from that container. Builder b_2; only the members that
// com.google.firebase.p.h calls.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.List;

public final class n<T> {

    /** What a factory may look up: an instance of a declared dependency. */
    public interface Container {
        <X> X a(Class<X> type);
    }

    public interface Factory<T> {
        T create(Container container);
    }

    private final Class<T> type;
    private final List<u> dependencies;
    private final Factory<T> factory;

    private n(Class<T> type, List<u> dependencies, Factory<T> factory) {
        this.type = type;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    /** A component that contributes the fixed value to the set of type iface. */
    public static <T> n<T> g(T value, Class<T> iface) {
        return n.h(iface).e(c -> value).c();
    }

    /** A builder for a component that contributes to the set of type iface. */
    public static <T> b_2<T> h(Class<T> iface) {
        return new b_2<>(iface);
    }

    public static final class b_2<T> {

        private final Class<T> type;
        private final List<u> dependencies = new ArrayList<>();
        private Factory<T> factory;

        private b_2(Class<T> type) {
            this.type = type;
        }

        public b_2<T> b(u dependency) {
            dependencies.add(dependency);
            return this;
        }

        public b_2<T> e(Factory<T> f) {
            factory = f;
            return this;
        }

        public n<T> c() {
            return new n<>(type, new ArrayList<>(dependencies), factory);
        }
    }
}
