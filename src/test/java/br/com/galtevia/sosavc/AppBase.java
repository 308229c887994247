/*
 * Base class for the app tests. Before the first test of each class it starts a FichaNotificacao
 * server and points the HTTPS proxy and trust store at it, and after the class it stops it; before
 * every test it empties the server's records and sends AsyncTask work to a paused executor, so
 * background calls run only when a test calls espera. The helpers build a registered and saved
 * notificador, follow started Intents to the next screen, and read the text shown in dialogs,
 * WebViews and Croutons.
 */
package br.com.galtevia.sosavc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import br.com.galtevia.sosavc.dbregistro.NotificacadorDAO;
import br.com.galtevia.sosavc.getset.NotificadorVO;
import br.com.galtevia.sosavc.webservice.ConsumindoWSNotificadorCreate;
import fichanotificacao.FichaNotificacao;

/** Runs the app under Robolectric against the FichaNotificacao stand-in, reached through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppBase {
    /**
     * Passes validaCPF and keeps the mask form, which is also what the saved notificador and the
     * sent notificadorCpf hold.
     */
    static final String CPF = "529.982.247-25";
    static final String SENHA = "segredo1";
    static FichaNotificacao servidor;
    private PausedExecutorService tarefas;

    @AfterClass
    public static void paraServidor() throws Exception {
        servidor.para();
        // Clearing the field makes the next test class start a server of its own.
        servidor = null;
    }

    @Before
    public void pausaTarefas() throws Exception {
        if (servidor == null) {
            // Started in the test, not before the class, so its TLS comes from the same security
            // provider that Robolectric gives the app.
            servidor = new FichaNotificacao(0);
            // These are the standard JDK properties for HTTPS proxying and trust, so the app's
            // HTTPS requests reach the local server and its certificate is accepted.
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(servidor.porta()));
            System.setProperty("javax.net.ssl.trustStore", FichaNotificacao.CERTIFICADO.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", FichaNotificacao.SENHA_CERTIFICADO);
        }
        // The server lives for the whole class, so its records are emptied here to keep each test
        // independent of the ones before it.
        servidor.notificadores.clear();
        servidor.notificacoes.clear();
        servidor.desabilitados.clear();
        servidor.semAlteracao.clear();
        tarefas = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tarefas);
    }

    /** Lets every AsyncCallWS finish, then runs its onPostExecute. */
    void espera() {
        // Background work runs first, then idling the main looper delivers the onPostExecute calls
        // it posted.
        tarefas.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A notificador registered on the service and stored on the device, as Cadastro and Login leave it. */
    void usuarioSalvo() throws Exception {
        new NotificacadorDAO(RuntimeEnvironment.getApplication()).alteraUsuario(cadastrado());
    }

    NotificadorVO cadastrado() throws Exception {
        NotificadorVO u = new NotificadorVO();
        u.setNome("Ana");
        u.setEmail("ana@example.com");
        u.setTelefone("(67)9999-8888");
        u.setCpf(CPF);
        u.setSenha(SENHA);
        // The call must answer "true", so a test never goes on with a notificador the server did
        // not take.
        assertEquals("true", new ConsumindoWSNotificadorCreate().notificadorCreate(u));
        return u;
    }

    /** The screen that de started last, checked to be tela and opened with its Intent. */
    static <T extends Activity> T proxima(Activity de, Class<T> tela) {
        // getNextStartedActivity takes the Intent off Robolectric's queue, so each call sees the
        // next screen started.
        Intent intent = shadowOf(de).getNextStartedActivity();
        assertEquals(tela.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    /** de started Principal again, clearing the screens above it. */
    static void voltouAPrincipal(Activity de) {
        Intent volta = shadowOf(de).getNextStartedActivity();
        assertEquals(Principal.class.getName(), volta.getComponent().getClassName());
        // Principal has to come back with FLAG_ACTIVITY_CLEAR_TOP set, which drops the screens
        // stacked above it.
        assertTrue((volta.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    static void clica(Activity tela, int id) {
        tela.findViewById(id).performClick();
    }

    static void digita(Activity tela, int id, String texto) {
        ((EditText) tela.findViewById(id)).setText(texto);
    }

    static Dialog dialogo() {
        // Returns null when no dialog has been shown, as PerfilTest expects.
        return ShadowDialog.getLatestDialog();
    }

    /** The HTML that a WebView of the latest dialog, or of a screen, was given. */
    static String html(View raiz, int id) {
        return shadowOf((WebView) raiz.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    static String alerta() {
        return html(dialogo().getWindow().getDecorView(), R.id.wvAlertDialogTexto);
    }

    static String texto(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Text of the Crouton that CroutonMensagem put on the screen. */
    static String crouton(Activity tela) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) tela.getWindow().getDecorView().findViewById(R.id.tv_crouton_texto)).getText().toString();
    }
}
