package br.com.galtevia.sosavc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.Button;
import android.widget.PopupMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class InicioTest extends AppBase {

    static Principal abrePeloLauncher() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("br.com.galtevia.sosavc");
        return Robolectric.buildActivity(Principal.class, launcher).setup().get();
    }

    static Menu menu(Principal p) {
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
        assertTrue(menu(p).findItem(R.id.subMenuPerfil) == null);

        p.onBackPressed();
        assertTrue(alerta().contains("Deseja realmente sair do aplicativo?"));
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
}
