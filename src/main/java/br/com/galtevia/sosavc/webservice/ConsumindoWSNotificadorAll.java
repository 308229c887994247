/*
 * Queries the SOAP operation "notificadorAll" with only a CPF and returns the reply as plain text.
 * If the call or the read of the reply throws, it returns "error". The envelope is SOAP 1.1 with
 * ksoap2 dotNet mode, and the transport times out after 10000 ms.
 */
package br.com.galtevia.sosavc.webservice;

import br.com.galtevia.sosavc.getset.NotificadorVO;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ConsumindoWSNotificadorAll
{
    private static final String METHOD_NAME = "notificadorAll";
    private static final String SOAP_ACTION = "http://servicos.example/ServiceAvc/services/FichaNotificacao/" + METHOD_NAME;
    private static final String NAMESPACE = "http://servicos.example/";
    private static String URL = "https://servicos.example/ServiceAvc/services/FichaNotificacao";

    /**
     * Only getCpf is read from the value object; any other fields set on it are not sent.
     */
    public String notificadorGet(NotificadorVO mNotificadorVO)
    {
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        request.addProperty("cpf", mNotificadorVO.getCpf());

        //cria o envelope do SOAP
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //habilita .NET
        envelope.dotNet = true;
        // serializa a requisição
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,10000);
        // Also returned when the reply is not a SoapPrimitive, because the failed cast is caught
        // as well.
        String resultado = "error";

        try
        {
            //Chama o WebService
            androidHttpTransport.call( SOAP_ACTION,envelope);
            //pegar o resultado
            SoapPrimitive soapPrimitive = (SoapPrimitive)envelope.getResponse();
            resultado = soapPrimitive.toString();
        }
        catch (Exception exception )
        {}

        return resultado;
    }


}
