/*
 * Groups int constants in nested holder classes as static final fields named a and b; nothing here
 * computes or changes them.
 */
package com.nhaarman.listviewanimations;

/**
 * Resource ids used by the library.
 */
public final class e {

    public static final class a_2 {

        public static final int a = 2130837738;

    }

    public static final class b_2 {

        public static final int a = 2131427341;

    }

    public static final class c_2 {

        public static final int a = 2131492953;

        public static final int b = 2131492954;

    }

}
