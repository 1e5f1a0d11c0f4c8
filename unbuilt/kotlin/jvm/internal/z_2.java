/*
 * Holds helpers that return their argument typed as d3 interfaces, wrap a Class, or name a
 * function object's type from its first generic interface.
 */
package kotlin.jvm.internal;

public class z_2 {
    public d3.f_2 a(j_2 reference) {
        return reference;
    }

    public d3.c_2 b(Class cls) {
        return new e_2(cls);
    }

    public d3.e_2 c(Class cls, String str) {
        return new o_2(cls, str);
    }

    public d3.h_2 d(p_2 reference) {
        return reference;
    }

    public d3.i e(r_2 reference) {
        return reference;
    }

    public String f(i function) {
        String kotlin = function.getClass().getGenericInterfaces()[0].toString();
        // Cuts the 21-character "kotlin.jvm.functions." prefix, so
        // "kotlin.jvm.functions.Function1<A, B>" becomes "Function1<A, B>"; a class with no
        // generic interfaces throws.
        return kotlin.startsWith("kotlin.jvm.functions.") ? kotlin.substring(21) : kotlin;
    }

    public String g(n_2 function) {
        return f(function);
    }
}
