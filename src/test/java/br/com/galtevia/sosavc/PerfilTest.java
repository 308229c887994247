/*
 * Tests registering a notificador through Cadastro and changing the profile through Alterar.
 * Cadastro checks each field on the device and asks for confirmation before sending. Alterar opens
 * from Principal's Perfil menu, filled from the saved notificador, and asks for the current
 * password in a dialog, which the service must accept before the changes are stored.
 */
package br.com.galtevia.sosavc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import br.com.galtevia.sosavc.getset.NotificadorVO;
import br.com.galtevia.sosavc.notificador.Alterar;
import br.com.galtevia.sosavc.notificador.Cadastro;
import br.com.galtevia.sosavc.notificador.Login;

public class PerfilTest extends AppBase {

    static void preenche(Cadastro c, String nome, String cpf, String senha, String confirma) {
        digita(c, R.id.edRegistroNome, nome);
        digita(c, R.id.edRegistroCpf, cpf);
        digita(c, R.id.edRegistroSenha, senha);
        digita(c, R.id.edRegistroConfirmSenha, confirma);
        clica(c, R.id.btRegistroCadastrar);
    }

    static String campo(android.app.Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cadastroValidaCamposEMostraCadaMensagem() {
        Cadastro c = Robolectric.buildActivity(Cadastro.class).setup().get();
        // Each case fixes the fields before it, so the messages come in the order Cadastro checks
        // them: name, CPF, password, length, match.
        String[][] casos = {
                {"", CPF, SENHA, SENHA, "Campo nome não pode ser vazio!"},
                {"Ana", "", SENHA, SENHA, "Campo CPF não pode ser vazio!"},
                {"Ana", "111.111.111-11", SENHA, SENHA, "CPF inválido!"},
                {"Ana", CPF, "", "", "Campo Senha não pode ser vazio!"},
                {"Ana", CPF, "abcd", "abcd", "Campo Senha não pode ter menos de 5 digitos!"},
                {"Ana", CPF, SENHA, "outra", "Senha está diferente!\nDigite novamente!"}};
        for (String[] caso : casos) {
            preenche(c, caso[0], caso[1], caso[2], caso[3]);
            assertEquals(caso[4], crouton(c));
            // No confirmation dialog appears while any field is rejected.
            assertEquals(null, dialogo());
        }
        // After the last case, a password mismatch, both password fields are left empty.
        assertEquals("", campo(c, R.id.edRegistroSenha));
        assertEquals("", campo(c, R.id.edRegistroConfirmSenha));
    }

    Cadastro cadastra() {
        Login l = Robolectric.buildActivity(Login.class).setup().get();
        clica(l, R.id.btNaoPosCadastro);
        Cadastro c = proxima(l, Cadastro.class);
        digita(c, R.id.edRegistroEmail, "ana@example.com");
        // The telephone is typed as digits; the mask makes it (67)9999-8888, the form the server
        // stores.
        digita(c, R.id.edRegistroTelefone, "6799998888");
        preenche(c, "Ana", CPF, SENHA, SENHA);
        // Cadastro asks for confirmation before sending; espera then runs the call.
        assertTrue(alerta().contains("Deseja realmente fazer o cadastro?"));
        dialogo().findViewById(R.id.btAlertDialog1).performClick();
        espera();
        return c;
    }

    @Test
    public void cadastroEnviaAoServicoEVoltaAPrincipal() throws Exception {
        Cadastro c = cadastra();
        assertEquals(texto(R.string.txtAlertAialogSucessoCadastrar), alerta());
        dialogo().findViewById(R.id.btAlertDialog1).performClick();
        voltouAPrincipal(c);

        Map<String, String> salvo = servidor.notificadores.get(CPF);
        assertEquals("Ana", salvo.get("nome"));
        assertEquals("(67)9999-8888", salvo.get("telefone"));
        // The server receives the SHA-1 hash of the password, not the typed text.
        assertEquals(NotificadorVO.makeSHA1Hash(SENHA), salvo.get("senha"));

        // A second registration with the same CPF gets the txtAlertAialogCpfExite alert.
        cadastra();
        assertEquals(texto(R.string.txtAlertAialogCpfExite), alerta());
    }

    Principal pedePerfil() {
        Principal p = InicioTest.abrePeloLauncher();
        // The Perfil item starts a call to the service, so espera runs before checking what
        // opened.
        shadowOf(p).clickMenuItem(R.id.subMenuPerfil);
        espera();
        return p;
    }

    Dialog confirmaSenhaAtual(Alterar a, String senha) {
        clica(a, R.id.btRegistroCadastrar);
        Dialog d = dialogo();
        // The dialog comes filled with the saved CPF; only the current password is typed.
        assertEquals(CPF, ((EditText) d.findViewById(R.id.edConfirmCpf)).getText().toString());
        ((EditText) d.findViewById(R.id.edSenhaPermissao)).setText(senha);
        d.findViewById(R.id.btAlertDialog1).performClick();
        espera();
        return d;
    }

    @Test
    public void alterarPerfilPedeSenhaAtualEGravaNoServico() throws Exception {
        usuarioSalvo();
        Alterar a = proxima(pedePerfil(), Alterar.class);
        assertEquals("Ana", campo(a, R.id.edRegistroNome));
        assertEquals("ana@example.com", campo(a, R.id.edRegistroEmail));
        assertEquals("(67)9999-8888", campo(a, R.id.edRegistroTelefone));
        assertEquals(CPF, campo(a, R.id.edRegistroCpf));
        // The CPF cannot be changed on this screen.
        assertFalse(a.findViewById(R.id.edRegistroCpf).isEnabled());

        // Empty or short passwords are refused with a toast and the dialog stays open; a wrong one
        // closes it and the service answers invalid.
        assertTrue(confirmaSenhaAtual(a, "").isShowing());
        assertEquals("Campo senha não pode ser vazio!", ShadowToast.getTextOfLatestToast());
        assertTrue(confirmaSenhaAtual(a, "abcd").isShowing());
        assertEquals("Campo Senha não pode ter menos de 5 digitos!", ShadowToast.getTextOfLatestToast());

        assertFalse(confirmaSenhaAtual(a, "errada").isShowing());
        assertEquals(texto(R.string.txtAlertAialogInvalido), alerta());

        digita(a, R.id.edRegistroNome, "Ana Maria");
        digita(a, R.id.edRegistroSenha, "novasenha");
        digita(a, R.id.edRegistroConfirmSenha, "novasenha");
        // With the right current password, the new name and the hash of the new password reach the
        // server.
        confirmaSenhaAtual(a, SENHA);
        assertEquals(texto(R.string.txtAlertAialogSucessoAleterar), alerta());
        dialogo().findViewById(R.id.btAlertDialog1).performClick();
        voltouAPrincipal(a);
        assertEquals("Ana Maria", servidor.notificadores.get(CPF).get("nome"));
        assertEquals(NotificadorVO.makeSHA1Hash("novasenha"), servidor.notificadores.get(CPF).get("senha"));
    }

    @Test
    public void perfilSemPermissaoNaoAbreAlterar() throws Exception {
        usuarioSalvo();
        // A CPF the server marks as not allowed to change gets the error alert, and Alterar is not
        // started.
        servidor.semAlteracao.add(CPF);
        Principal p = pedePerfil();
        assertEquals(texto(R.string.txtAlertAialogErrorAlterar), alerta());
        assertEquals(null, shadowOf(p).getNextStartedActivity());
    }
}
