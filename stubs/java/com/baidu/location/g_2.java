// Stand-in for the Baidu location SDK: the location client's options. The stand-in client has one
// behaviour (one location, from a setting), so it takes the callers' options and keeps none.
package com.baidu.location;

public class g_2 {

    /** Location modes. */
    public enum a_2 {
        Hight_Accuracy
    }

    public void a(a_2 mode) {
    }

    public void a(String coordinateType) {
    }

    public void a(int scanSpanMillis) {
    }

    public void a(boolean value) {
    }

    public void b(boolean value) {
    }

    public void c(boolean value) {
    }

    public void e(boolean value) {
    }

    public void g(boolean value) {
    }

    public void i(boolean value) {
    }

    public void j(boolean value) {
    }

    public void k(boolean value) {
    }
}
