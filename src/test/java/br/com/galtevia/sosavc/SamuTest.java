/*
 * Robolectric tests of the Samu screen, each reached from the launcher through the btOqueFazer
 * button. One test walks the S, M, A and U sign buttons and checks the dialog each opens,
 * including the jump from A to U after Sim. The other checks that both call buttons start a direct
 * call to 192. confereDialogo and confereLigacao hold the checks both tests share, on top of
 * helpers inherited from AppBase.
 */
package br.com.galtevia.sosavc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;

public class SamuTest extends AppBase {

    /**
     * Goes the way a user does: launcher activity first, then btOqueFazer, and returns the Samu
     * activity that proxima yields.
     */
    static Samu abreSamu() {
        Principal p = InicioTest.abrePeloLauncher();
        clica(p, R.id.btOqueFazer);
        return proxima(p, Samu.class);
    }

    /**
     * Letter and the rest of the word are checked apart ("S" plus "orriso"). The procedure text is
     * compared with the WebView's html, and the image with its source resource.
     */
    static void confereDialogo(Dialog d, String letra, String resto, int procedimento, int imagem, boolean simNao) {
        assertEquals(letra, ((Button) d.findViewById(R.id.btSamuLetra)).getText().toString());
        assertEquals(resto, ((TextView) d.findViewById(R.id.tvSamuTexto)).getText().toString());
        assertEquals(texto(procedimento), html(d.getWindow().getDecorView(), R.id.wvTextoSAMU));
        assertEquals(imagem, shadowOf(((ImageView) d.findViewById(R.id.ivSAMU)).getDrawable()).getCreatedFromResId());
        // The urgent call button always shows opposite to the Sim/Não pair, so a dialog either
        // asks a question or offers the call, never both.
        int visivel = simNao ? View.VISIBLE : View.GONE;
        assertEquals(visivel, d.findViewById(R.id.btSAMUSim).getVisibility());
        assertEquals(visivel, d.findViewById(R.id.btSAMUNao).getVisibility());
        assertEquals(simNao ? View.GONE : View.VISIBLE, d.findViewById(R.id.btLigarSAMUUrgente).getVisibility());
    }

    static void confereLigacao(Samu s) {
        // Each call takes the next recorded intent, so checking twice in one test expects two
        // separate calls.
        Intent ligar = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, ligar.getAction());
        assertEquals("tel:192", ligar.getDataString());
    }

    @Test
    public void sinaisAbremDialogoComLetraTextoEImagem() {
        Samu s = abreSamu();
        assertTrue(((TextView) s.findViewById(R.id.notificacao_telaTvNotificacao)).getText().toString().contains("AVC"));

        clica(s, R.id.btSorriso);
        confereDialogo(dialogo(), "S", "orriso", R.string.txtSAMUProcedimentoS, R.drawable.ic_sorriso, true);
        dialogo().findViewById(R.id.btSAMUNao).performClick();
        assertFalse(dialogo().isShowing());

        clica(s, R.id.llMensagem);
        confereDialogo(dialogo(), "M", "ensagem", R.string.txtSAMUProcedimentoM, R.drawable.ic_mensagem, true);

        clica(s, R.id.llAbraco);
        // Kept in a variable because after Sim, dialogo() is expected to give the following U
        // dialog, while this one must be closed.
        Dialog abraco = dialogo();
        confereDialogo(abraco, "A", "braço", R.string.txtSAMUProcedimentoA, R.drawable.ic_abraco, true);
        abraco.findViewById(R.id.btSAMUSim).performClick();
        assertFalse(abraco.isShowing());
        // Sim on A turns the screen's main call button red and goes straight to the U step with
        // text U1.
        assertEquals(R.drawable.bg_botao_vermelho, shadowOf(s.findViewById(R.id.btLigarSAMU).getBackground()).getCreatedFromResId());
        confereDialogo(dialogo(), "U", "rgente", R.string.txtSAMUProcedimentoU1, R.drawable.ic_urgente, false);

        // Opening U directly shows the other text, U2, unlike the U reached through A.
        clica(s, R.id.btUrgente);
        confereDialogo(dialogo(), "U", "rgente", R.string.txtSAMUProcedimentoU2, R.drawable.ic_urgente, false);
    }

    @Test
    public void ligarChamaSamu192() throws Exception {
        Samu s = abreSamu();
        // ACTION_CALL dials without asking, so the app must request CALL_PHONE for the call to
        // start.
        assertTrue(Arrays.asList(s.getPackageManager().getPackageInfo(s.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.CALL_PHONE));
        clica(s, R.id.btLigarSAMU);
        confereLigacao(s);

        // The U dialog's own call button must dial 192 and also close the dialog.
        clica(s, R.id.llUrgente);
        Dialog urgente = dialogo();
        urgente.findViewById(R.id.btLigarSAMUUrgente).performClick();
        confereLigacao(s);
        assertFalse(urgente.isShowing());
    }
}
