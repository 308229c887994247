// Stand-in for ksoap2-android's SoapPrimitive (ksoap2 is not served by the registries reached here).
package org.ksoap2.serialization;

/** A simple value returned by the service. */
public class SoapPrimitive {
    private final String value;

    /**
     * Holds only the value, unlike ksoap2's SoapPrimitive, whose constructor also takes a
     * namespace and a name.
     */
    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
