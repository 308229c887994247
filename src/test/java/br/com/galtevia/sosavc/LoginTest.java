/*
 * Tests how Principal's Notificar AVC button and the Login screen react to the network, the saved
 * notificador and each answer of the service, and that a good login saves the notificador and
 * opens the notification form.
 */
package br.com.galtevia.sosavc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import br.com.galtevia.sosavc.dbregistro.NotificacadorDAO;
import br.com.galtevia.sosavc.getset.NotificadorVO;
import br.com.galtevia.sosavc.notificador.Login;

public class LoginTest extends AppBase {

    /** Runs acao with the proxy pointing at a port where nothing listens. */
    static void servicoFora(Runnable acao) throws Exception {
        String porta = System.getProperty("https.proxyPort");
        // Binding port 0 gets a free port from the system; closing it at once leaves a port where
        // connections are refused.
        try (ServerSocket livre = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(livre.getLocalPort()));
        }
        try {
            acao.run();
        } finally {
            // The proxy port is put back even when the action fails, since later tests in the
            // class share the server.
            System.setProperty("https.proxyPort", porta);
        }
    }

    Principal notificaAVC() {
        Principal p = InicioTest.abrePeloLauncher();
        clica(p, R.id.btNotificaAVC);
        espera();
        return p;
    }

    @Test
    public void notificarVerificaConexaoEUsuarioSalvo() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo rede = cm.getActiveNetworkInfo();
        // With no active network the app warns before calling the service; the saved network info
        // is put back afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        notificaAVC();
        assertEquals(texto(R.string.txtAlertAialogSemInternet), alerta());
        shadowOf(cm).setActiveNetworkInfo(rede);

        // Connected but with nothing saved, the button leads to Login; once a notificador is saved
        // and enabled, the form opens directly.
        proxima(notificaAVC(), Login.class);

        usuarioSalvo();
        proxima(notificaAVC(), NotificacaoTela1.class);

        // With the service unreachable the app shows the not-connected alert.
        servicoFora(() -> notificaAVC());
        assertEquals(texto(R.string.txtAlertAialogNaoConectado), alerta());

        // A disabled CPF leads back to Login even with a saved notificador.
        servidor.desabilitados.add(CPF);
        proxima(notificaAVC(), Login.class);
    }

    Login entra(String cpf, String senha) {
        Login l = Robolectric.buildActivity(Login.class).setup().get();
        digita(l, R.id.edCpfU, cpf);
        digita(l, R.id.edSenhaU, senha);
        clica(l, R.id.btEntrar);
        espera();
        return l;
    }

    @Test
    public void loginRecusaCamposEAvisaRespostasDoServico() throws Exception {
        assertEquals("Campo CPF não pode ser vazio!", crouton(entra("", SENHA)));
        assertEquals("CPF inválido!", crouton(entra("529.982.247-26", SENHA)));
        assertEquals("Campo Senha não pode ser vazio!", crouton(entra(CPF, "")));

        // Empty or invalid fields are caught on the device; a valid CPF not yet registered gets
        // the invalid alert from the service.
        entra(CPF, SENHA);
        assertEquals(texto(R.string.txtAlertAialogInvalido), alerta());

        usuarioSalvo();
        servidor.desabilitados.add(CPF);
        entra(CPF, SENHA);
        assertEquals(texto(R.string.txtAlertAialogDesabilitado), alerta());

        servicoFora(() -> entra(CPF, SENHA));
        assertEquals(texto(R.string.txtAlertAialogNaoConectado), alerta());
    }

    @Test
    public void loginHabilitadoSalvaUsuarioEAbreNotificacao() throws Exception {
        cadastrado();
        Login l = entra(CPF, SENHA);
        proxima(l, NotificacaoTela1.class);
        // A successful login also finishes Login, so back does not return to it.
        assertTrue(l.isFinishing());

        NotificadorVO salvo = new NotificacadorDAO(l).pesquisaUsuario();
        assertEquals(CPF, salvo.getCpf());
        // The device keeps the SHA-1 hash of the password in senhaNornal, not the typed text.
        assertEquals(NotificadorVO.makeSHA1Hash(SENHA), salvo.getSenhaNornal());
        // Principal sends the stored hash and the service knows it: the saved login works again
        proxima(notificaAVC(), NotificacaoTela1.class);
    }
}
