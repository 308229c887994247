// Stand-in for ksoap2-android's SoapEnvelope (ksoap2 is not served by the registries reached here).
package org.ksoap2;

import java.io.InputStream;

/** A SOAP envelope: what HttpTransportSE writes to the service and reads back from it. */
public abstract class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The request as a whole SOAP 1.1 document. */
    public abstract String write();

    /** Reads the reply; throws on a SOAP Fault. */
    public abstract void parse(InputStream in) throws Exception;
}
