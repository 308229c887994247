// Stand-in for ksoap2-android's SoapObject (ksoap2 is not served by the registries reached here).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** A SOAP operation call: its element's namespace and name, and its properties in order. */
public class SoapObject {
    final String namespace;
    final String name;
    final List<String> names = new ArrayList<String>();
    final List<Object> values = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }
}
