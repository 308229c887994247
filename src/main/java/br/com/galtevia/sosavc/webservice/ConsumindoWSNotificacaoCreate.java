/*
 * Sends one stroke notification record to the SOAP operation "notificacaoCreate" and returns the
 * server's reply text, or "error" if the call fails. The request carries three groups of
 * properties. The first is the patient's identity, the second is the symptom, hospital and
 * stroke-type data with its three confirmation flags, and the third is the notifying user's CPF
 * plus notificacaoPassar. The envelope setup, dotNet mode and 10000 ms timeout are the same as in
 * the other service calls.
 */
package br.com.galtevia.sosavc.webservice;

import br.com.galtevia.sosavc.getset.NotificacaoVO;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ConsumindoWSNotificacaoCreate
{
    private static final String METHOD_NAME = "notificacaoCreate";
    private static final String SOAP_ACTION = "http://servicos.example/ServiceAvc/services/FichaNotificacao/" + METHOD_NAME;
    private static final String NAMESPACE = "http://servicos.example/";
    private static String URL = "https://servicos.example/ServiceAvc/services/FichaNotificacao";

    public String notificarAVC(NotificacaoVO mNotificacaoVO)
    {
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // The property names are the keys the server reads, and each is kept exactly as written.
        // Changing a name such as horaPrimeitoSintoma changes what the server receives.
        request.addProperty("nomePaciente", mNotificacaoVO.getNomePacinte());
        request.addProperty("cpf", mNotificacaoVO.getCpf());
        request.addProperty("dataNascimentoPaciente", mNotificacaoVO.getDataNascimento());
        request.addProperty("nomeMaePaciente", mNotificacaoVO.getNomeMae());

        // The onset and admission data. Each getter maps to one key, though some keys differ from
        // their getter names.
        request.addProperty("municipioPaciente", mNotificacaoVO.getMunicipioPacinte());
        request.addProperty("dataPrimeiroSintoma", mNotificacaoVO.getDataPrimeiroSintoma());
        request.addProperty("horaPrimeitoSintoma", mNotificacaoVO.getHoraPrimeiroSintoma());
        request.addProperty("sintomaAcordar", mNotificacaoVO.getSintomaAcordar());
        request.addProperty("pacienteFoiInerna", mNotificacaoVO.getPacienteFoiInerna());
        request.addProperty("hospitalInternado", mNotificacaoVO.getHospitalInternado());
        request.addProperty("dataInternacao", mNotificacaoVO.getDataInternacao());
        request.addProperty("horaInternacao", mNotificacaoVO.getHoraInternacao());
        request.addProperty("tipoAvc", mNotificacaoVO.getTipoAvc());
        // The three confirmation flags go under shorter keys; avcConfirAvaliacaoMed carries
        // getAvcConfirPorAvaliacaoClinica.
        request.addProperty("avcConfirTomografia", mNotificacaoVO.getAvcConfirPorTomografia());
        request.addProperty("avcConfirRessonancia", mNotificacaoVO.getAvcConfirPorRessonancia());
        request.addProperty("avcConfirAvaliacaoMed", mNotificacaoVO.getAvcConfirPorAvaliacaoClinica());

        // These identify the notifying user rather than the patient.
        request.addProperty("notificadorCpf", mNotificacaoVO.getNotificadorCpf());
        request.addProperty("notificacaoPassar", mNotificacaoVO.getNotificacaoPassar());

        //cria o envelope do SOAP
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //habilita .NET
        envelope.dotNet = true;
        // serializa a requisição
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,10000);
        // Returned unchanged if the call, the response read or the cast throws, so callers cannot
        // tell a timeout from an unexpected reply.
        String resultado = "error";

        try
        {
            //Chama o WebService
            androidHttpTransport.call( SOAP_ACTION,envelope);
            //pegar o resultado
            SoapPrimitive soapPrimitive = (SoapPrimitive)envelope.getResponse();
            // The server's text is returned as is; this class does not interpret it.
            resultado = soapPrimitive.toString();
        }
        catch (Exception exception )
        {}

        return resultado;
    }


}
