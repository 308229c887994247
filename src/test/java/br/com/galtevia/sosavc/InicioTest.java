/*
 * Tests the first screen and the about screen: Principal opened through the launch Intent shows
 * its buttons, offers the Perfil menu item only with a saved notificador and asks before leaving,
 * and Sobre opens from every screen's menu and closes with menuVoltar.
 */
package br.com.galtevia.sosavc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import br.com.galtevia.sosavc.notificador.Alterar;
import br.com.galtevia.sosavc.notificador.Cadastro;
import br.com.galtevia.sosavc.notificador.Login;

public class InicioTest extends AppBase {

    static Principal abrePeloLauncher() {
        // Using the package's launch Intent also checks that the manifest makes Principal the
        // launcher screen.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("br.com.galtevia.sosavc");
        return Robolectric.buildActivity(Principal.class, launcher).setup().get();
    }

    static Menu menu(Principal p) {
        // The PopupMenu is used only to get an empty Menu to inflate into; any view works as its
        // anchor.
        Menu menu = new PopupMenu(p, p.findViewById(R.id.btOqueFazer)).getMenu();
        p.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void principalAbreComBotoesMenuEConfirmaSaida() {
        Principal p = abrePeloLauncher();
        assertEquals("O que fazer?", ((Button) p.findViewById(R.id.btOqueFazer)).getText().toString());
        assertEquals("Notificar AVC", ((Button) p.findViewById(R.id.btNotificaAVC)).getText().toString());
        assertTrue(menu(p).findItem(R.id.subMenuSobre) != null);
        // With no notificador saved, the Perfil item is absent.
        assertTrue(menu(p).findItem(R.id.subMenuPerfil) == null);

        p.onBackPressed();
        assertTrue(alerta().contains("Deseja realmente sair do aplicativo?"));
        // The second button only closes the dialog; the first, reached again through menuVoltar,
        // finishes Principal.
        dialogo().findViewById(R.id.btAlertDialog2).performClick();
        assertFalse(dialogo().isShowing());
        assertFalse(p.isFinishing());

        shadowOf(p).clickMenuItem(R.id.menuVoltar);
        dialogo().findViewById(R.id.btAlertDialog1).performClick();
        assertTrue(p.isFinishing());
    }

    @Test
    public void comUsuarioSalvoMostraMenuPerfil() throws Exception {
        usuarioSalvo();
        assertTrue(menu(abrePeloLauncher()).findItem(R.id.subMenuPerfil) != null);
    }

    @Test
    public void sobreAbreDeCadaTelaEVoltaFecha() {
        Class<?>[] telas = {Principal.class, Samu.class, Login.class, Cadastro.class, Alterar.class,
                NotificacaoTela1.class, NotificacaoTela2.class, NotificacaoTela3.class, NotificacaoTela4.class};
        // All screens get the same Intent, carrying edDataPrimeiroSintoma and
        // edHoraPrimeiroSintoma as empty strings so screens that read them on creation find them.
        Intent dados = new Intent().putExtra("edDataPrimeiroSintoma", "").putExtra("edHoraPrimeiroSintoma", "");
        for (Class<?> tela : telas) {
            Activity a = Robolectric.buildActivity(tela.asSubclass(Activity.class), dados).setup().get();
            shadowOf(a).clickMenuItem(R.id.subMenuSobre);
            Sobre sobre = proxima(a, Sobre.class);
            // The about text must be exactly the txtSobre string resource.
            assertEquals(texto(R.string.txtSobre), ((TextView) sobre.findViewById(R.id.txtSobre)).getText().toString());
            shadowOf(sobre).clickMenuItem(R.id.menuVoltar);
            assertTrue(sobre.isFinishing());
        }
    }
}
