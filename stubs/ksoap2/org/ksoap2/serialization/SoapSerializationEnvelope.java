// Stand-in for ksoap2-android's SoapSerializationEnvelope (ksoap2 is not served by the registries
// reached here).
package org.ksoap2.serialization;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Writes a SoapObject as the Body of a SOAP 1.1 request and reads a simple value back. */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** With dotNet the properties are written in the operation's namespace. */
    public boolean dotNet;
    private SoapObject request;
    private SoapPrimitive response;

    /**
     * The version is ignored and write always produces SOAP 1.1, unlike ksoap2, which keeps it and
     * picks the envelope namespace from it.
     */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        request = (SoapObject) soapObject;
    }

    public Object getResponse() {
        return response;
    }

    @Override
    public String write() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<v:Envelope xmlns:v=\"" + ENV + "\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"><v:Body>");
        String op = dotNet ? request.name + " xmlns=\"" + escape(request.namespace) + "\""
                : "n0:" + request.name + " xmlns:n0=\"" + escape(request.namespace) + "\"";
        xml.append('<').append(op).append('>');
        for (int i = 0; i < request.names.size(); i++) {
            String name = request.names.get(i);
            Object value = request.values.get(i);
            if (value == null) {
                xml.append('<').append(name).append(" i:nil=\"true\"/>");
            } else {
                xml.append('<').append(name).append('>').append(escape(value.toString()))
                        .append("</").append(name).append('>');
            }
        }
        xml.append("</").append(dotNet ? request.name : "n0:" + request.name).append(">");
        return xml.append("</v:Body></v:Envelope>").toString();
    }

    @Override
    public void parse(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element body = (Element) factory.newDocumentBuilder().parse(in)
                .getElementsByTagNameNS(ENV, "Body").item(0);
        Element reply = firstElement(body);
        if ("Fault".equals(reply.getLocalName())) {
            // A fault is thrown here as a plain Exception during the call, unlike ksoap2, which
            // keeps it as a SoapFault that getResponse throws.
            throw new Exception("SOAP Fault: " + reply.getTextContent().trim());
        }
        Element result = firstElement(reply);
        // Only the first child's text is kept as a SoapPrimitive, so a complex result never comes
        // back as a SoapObject as it can in ksoap2.
        response = new SoapPrimitive(result == null ? "" : result.getTextContent());
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
