/*
 * Walks the three notification form screens as a user would: confirming the txtLei text, filling
 * masked fields, and adding the hospital fields only when the second Sim/Não group is at Sim. It
 * checks each validation message, that nothing starts while a field is wrong, and that a confirmed
 * notification reaches the server with every field in its sent form. It also covers the duplicate
 * warning, whose confirmation sends the same notification again with notificacaoPassar true.
 */
package br.com.galtevia.sosavc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificacaoTest extends AppBase {

    /**
     * Clicking a child of the RadioGroup checks it; position 0 is the first button, Sim in the
     * Sim/Não groups.
     */
    static void marca(android.app.Activity a, int grupo, int posicao) {
        ((RadioGroup) a.findViewById(grupo)).getChildAt(posicao).performClick();
    }

    static NotificacaoTela2 tela2() {
        NotificacaoTela1 t1 = Robolectric.buildActivity(NotificacaoTela1.class).setup().get();
        // The txtLei text must be shown before the confirm button opens the next screen.
        assertEquals(texto(R.string.txtLei), html(t1.getWindow().getDecorView(), R.id.wv_Lei));
        clica(t1, R.id.btConfirmoLei);
        return proxima(t1, NotificacaoTela2.class);
    }

    /** Fills NotificacaoTela2 as a user would, the dates and hour typed as digits; internado is the Sim/Não position. */
    static void preenche(NotificacaoTela2 t2, String cpf, String nascimento, String sintoma, int internado) {
        ((Spinner) t2.findViewById(R.id.spMunicipioPacinte)).setSelection(2);
        // Idling lets the Spinner deliver its selection; position 2 maps to Dourados through
        // retornaMunicipio.
        shadowOf(Looper.getMainLooper()).idle();
        digita(t2, R.id.edNomePacinte, "José");
        digita(t2, R.id.edCpf, cpf);
        // Dates and hour are typed as bare digits; the masks turn 01021950 into 01/02/1950 and
        // 0830 into 08:30.
        digita(t2, R.id.edDataNascimento, nascimento);
        digita(t2, R.id.edNomeMae, "Maria");
        digita(t2, R.id.edDataPrimeiroSintoma, sintoma);
        digita(t2, R.id.edHoraPrimeiroSintoma, "0830");
        marca(t2, R.id.rgSintomaAcordar, 0);
        marca(t2, R.id.rgPacienteFoiInerna, internado);
        clica(t2, R.id.btProxima);
    }

    static NotificacaoTela3 tela3(int internado) {
        NotificacaoTela2 t2 = tela2();
        // 111.444.777-35 passes validaCPF; the dates become 01/02/1950 and 15/12/2026.
        preenche(t2, "111.444.777-35", "01021950", "15122026", internado);
        return proxima(t2, NotificacaoTela3.class);
    }

    @Test
    public void tela2ExigeCamposCpfEDatasValidos() {
        NotificacaoTela2 t2 = tela2();
        clica(t2, R.id.btProxima);
        assertEquals("Todos os campos são obrigatórios!", crouton(t2));

        // Each case breaks one field: a wrong second check digit, 31 February, and month 13.
        String[][] casos = {
                {"111.444.777-36", "01021950", "15122026", "CPF inválido!"},
                {"111.444.777-35", "31021950", "15122026", "Data de nascimento inválida!"},
                {"111.444.777-35", "01021950", "15132026", "Data do primeiro sintoma inválida!"}};
        for (String[] caso : casos) {
            preenche(t2, caso[0], caso[1], caso[2], 1);
            assertEquals(caso[3], crouton(t2));
            // No next screen may start while a field is rejected.
            assertNull(shadowOf(t2).getNextStartedActivity());
        }
    }

    @Test
    public void tela3MostraEExigeInternacaoSoParaInternado() {
        // Position 1 is Não, so the hospital fields stay hidden and only the AVC type is required;
        // the flag then reaches NotificacaoTela4 as 0.
        NotificacaoTela3 naoInternado = tela3(1);
        assertEquals(View.GONE, naoInternado.findViewById(R.id.edHospitalInternado).getVisibility());
        assertEquals(View.GONE, naoInternado.findViewById(R.id.tvDataHoraInternacao).getVisibility());
        clica(naoInternado, R.id.btNotificar);
        assertEquals("Todos os campos são obrigatórios!", crouton(naoInternado));
        marca(naoInternado, R.id.rgTipoAvc, 1);
        clica(naoInternado, R.id.btNotificar);
        assertEquals(0, proxima(naoInternado, NotificacaoTela4.class).getIntent().getIntExtra("rgPacienteFoiInerna", -1));

        NotificacaoTela3 internado = tela3(0);
        assertEquals(View.VISIBLE, internado.findViewById(R.id.edHospitalInternado).getVisibility());
        marca(internado, R.id.rgTipoAvc, 0);
        clica(internado, R.id.btNotificar);
        assertEquals("Todos os campos são obrigatórios!", crouton(internado));
        digita(internado, R.id.edHospitalInternado, "Hospital Regional");
        // Day 32 passes the mask but not validaData.
        digita(internado, R.id.edDataInternacao, "32122026");
        digita(internado, R.id.edHoraInternacao, "1000");
        clica(internado, R.id.btNotificar);
        assertEquals("Data da intermação inválida!", crouton(internado));
        assertNull(shadowOf(internado).getNextStartedActivity());
    }

    @Test
    public void notificacaoChegaAoServicoComCadaCampo() throws Exception {
        usuarioSalvo();
        NotificacaoTela3 t3 = tela3(0);
        digita(t3, R.id.edHospitalInternado, "Hospital Regional");
        digita(t3, R.id.edDataInternacao, "15122026");
        digita(t3, R.id.edHoraInternacao, "1000");
        marca(t3, R.id.rgTipoAvc, 0);
        ((CheckBox) t3.findViewById(R.id.cbAvcConfirPorTomografia)).setChecked(true);
        clica(t3, R.id.btNotificar);
        NotificacaoTela4 t4 = proxima(t3, NotificacaoTela4.class);
        String confirma = html(t4.getWindow().getDecorView(), R.id.wvConfirmaNotificacao);
        // The confirmation page shows the date and hour in the form the masks produced.
        assertTrue(confirma.contains("<b>José</b> ocorrido no dia <b>15/12/2026</b> as <b>08:30</b>"));

        clica(t4, R.id.btConfirmoNotificacao);
        espera();
        assertEquals("Notificação realizada com sucesso!", alerta());
        dialogo().findViewById(R.id.btAlertDialog1).performClick();
        voltouAPrincipal(t4);

        Map<String, String> n = servidor.notificacoes.get(0);
        // The CPF is sent as bare digits while notificadorCpf keeps the mask; radios checked at
        // position 0 are sent as 1, and the AVC type as the checked position.
        String[][] esperado = {{"nomePaciente", "José"}, {"cpf", "11144477735"}, {"dataNascimentoPaciente", "01/02/1950"},
                {"nomeMaePaciente", "Maria"}, {"municipioPaciente", "Dourados"}, {"dataPrimeiroSintoma", "15/12/2026"},
                {"horaPrimeitoSintoma", "08:30"}, {"sintomaAcordar", "1"}, {"pacienteFoiInerna", "1"},
                {"hospitalInternado", "Hospital Regional"}, {"dataInternacao", "15/12/2026"}, {"horaInternacao", "10:00"},
                {"tipoAvc", "0"}, {"avcConfirTomografia", "true"}, {"avcConfirRessonancia", "false"},
                {"avcConfirAvaliacaoMed", "false"}, {"notificadorCpf", CPF}, {"notificacaoPassar", "false"}};
        for (String[] campo : esperado) {
            assertEquals(campo[0], campo[1], n.get(campo[0]));
        }

        // Sending the same Intent again gets a duplicate warning and stores nothing new.
        NotificacaoTela4 deNovo = Robolectric.buildActivity(NotificacaoTela4.class, t4.getIntent()).setup().get();
        clica(deNovo, R.id.btConfirmoNotificacao);
        espera();
        assertTrue(alerta().startsWith("Já existe uma notificação de um AVC para <b>José</b>"));
        assertEquals(1, servidor.notificacoes.size());
        dialogo().findViewById(R.id.btAlertDialog1).performClick();
        // Confirming the warning starts another call, so espera is needed again; the second stored
        // entry carries notificacaoPassar true.
        espera();
        assertEquals("Notificação realizada com sucesso!", alerta());
        assertEquals("true", servidor.notificacoes.get(1).get("notificacaoPassar"));
    }
}
