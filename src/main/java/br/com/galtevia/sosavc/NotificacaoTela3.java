/*
 * Receives the patient data gathered by NotificacaoTela2, collects hospitalization and stroke-type
 * data, and forwards everything to NotificacaoTela4 as intent extras. The rgPacienteFoiInerna
 * value read in onCreate is kept in a field. It decides both which hospitalization views are shown
 * and which fields validacaoIrProximaTela requires. iniciaObjetos must run before the extras are
 * read and the views are hidden. The received values are held unchanged in fields and copied onto
 * the outgoing intent along with this screen's inputs.
 */
package br.com.galtevia.sosavc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.com.galtevia.sosavc.outros.CroutonMensagem;
import br.com.galtevia.sosavc.outros.Mascara;
import br.com.galtevia.sosavc.outros.ValidaCampos;

public class NotificacaoTela3 extends ActionBarActivity {

    private EditText edHospitalInternado, edDataInternacao, edHoraInternacao;
    private CheckBox cbAvcConfirPorTomografia, cbAvcConfirPorRessonancia, cbAvcConfirPorAvaliacaoClinica;
    private RadioGroup rgTipoAvc;
    private TextWatcher maskDataInternacao, maskHoraInternacao;

    private TextView tvHospitalInternado, tvDataHoraInternacao;

    private Button btNotificar;

    /**
     * Copies of the incoming extras, kept so the click handler can send them on; they are not
     * shown or edited here.
     */
    private String municipioPacinte, nomePacinte, cpf, dataNascimento, nomeMae, dataPrimeiroSintoma, horaPrimeiroSintoma;
    /**
     * Read with getInt; sintomaAcordar is only passed on, while pacienteFoiInerna also controls
     * the hospitalization part of this form.
     */
    private int sintomaAcordar, pacienteFoiInerna;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificacao_tela_3);
        setIco();
        // Runs before the visibility changes below, which use the TextViews and EditTexts it looks
        // up.
        iniciaObjetos();
        // getExtras() returns null when the intent carries no extras, and the getString calls
        // would then throw. This screen expects the extras put by NotificacaoTela2.
        Bundle extras = getIntent().getExtras();
        municipioPacinte = extras.getString("spMunicipioPacinte");
        nomePacinte = extras.getString("edNomePacinte");
        cpf = extras.getString("edCpf");
        dataNascimento = extras.getString("edDataNascimento");
        nomeMae = extras.getString("edNomeMae");
        dataPrimeiroSintoma = extras.getString("edDataPrimeiroSintoma");
        horaPrimeiroSintoma = extras.getString("edHoraPrimeiroSintoma");
        sintomaAcordar = extras.getInt("rgSintomaAcordar");
        pacienteFoiInerna = extras.getInt("rgPacienteFoiInerna");

        // Values 0 and -1 hide the hospital name, date and time views, and any other value leaves
        // them visible. Validation reads the same field, but only the value 1 makes those inputs
        // required.
        if (pacienteFoiInerna == 0 || pacienteFoiInerna == -1) {
            tvHospitalInternado.setVisibility(View.GONE);
            edHospitalInternado.setVisibility(View.GONE);
            tvDataHoraInternacao.setVisibility(View.GONE);
            edDataInternacao.setVisibility(View.GONE);
            edHoraInternacao.setVisibility(View.GONE);
        }

        btNotificar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a failed validation its warning is already shown and no intent is built.
                if (validacaoIrProximaTela()) {
                    Intent intentNotificacaoTela4 = new Intent(NotificacaoTela3.this, NotificacaoTela4.class);
                    intentNotificacaoTela4.putExtra("spMunicipioPacinte", municipioPacinte);
                    intentNotificacaoTela4.putExtra("edNomePacinte", nomePacinte);
                    intentNotificacaoTela4.putExtra("edCpf", cpf);
                    intentNotificacaoTela4.putExtra("edDataNascimento", dataNascimento);
                    intentNotificacaoTela4.putExtra("edNomeMae", nomeMae);
                    intentNotificacaoTela4.putExtra("edDataPrimeiroSintoma", dataPrimeiroSintoma);
                    intentNotificacaoTela4.putExtra("edHoraPrimeiroSintoma", horaPrimeiroSintoma);
                    intentNotificacaoTela4.putExtra("rgSintomaAcordar", sintomaAcordar);
                    intentNotificacaoTela4.putExtra("rgPacienteFoiInerna", pacienteFoiInerna);
                    // The hospital fields are sent even when hidden, carrying whatever text they
                    // hold.
                    intentNotificacaoTela4.putExtra("edHospitalInternado", edHospitalInternado.getText().toString());
                    intentNotificacaoTela4.putExtra("edDataInternacao", edDataInternacao.getText().toString());
                    intentNotificacaoTela4.putExtra("edHoraInternacao", edHoraInternacao.getText().toString());
                    // Sent as the raw child index of the checked button, unlike the two groups
                    // from the previous screen, which went through retornaRadioButtonValue.
                    // Validation ensures it is not -1 here.
                    intentNotificacaoTela4.putExtra("rgTipoAvc", rgTipoAvc.indexOfChild(findViewById(rgTipoAvc.getCheckedRadioButtonId())));
                    // The checkboxes are optional and sent as booleans; validation requires none
                    // of them.
                    intentNotificacaoTela4.putExtra("cbAvcConfirPorTomografia", cbAvcConfirPorTomografia.isChecked());
                    intentNotificacaoTela4.putExtra("cbAvcConfirPorRessonancia", cbAvcConfirPorRessonancia.isChecked());
                    intentNotificacaoTela4.putExtra("cbAvcConfirPorAvaliacaoClinica", cbAvcConfirPorAvaliacaoClinica.isChecked());
                    startActivity(intentNotificacaoTela4);
                }
            }
        });
    }

    public void setIco() {
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
    }

    /**
     * Looks up every view used by onCreate and validation, and attaches the date and hour masks to
     * the admission fields.
     */
    public void iniciaObjetos() {
        tvHospitalInternado = (TextView) findViewById(R.id.tvHospitalInternado);
        tvDataHoraInternacao = (TextView) findViewById(R.id.tvDataHoraInternacao);

        btNotificar = (Button) findViewById(R.id.btNotificar);

        edHospitalInternado = (EditText) findViewById(R.id.edHospitalInternado);
        edDataInternacao = (EditText) findViewById(R.id.edDataInternacao);
        edHoraInternacao = (EditText) findViewById(R.id.edHoraInternacao);

        rgTipoAvc = (RadioGroup) findViewById(R.id.rgTipoAvc);

        cbAvcConfirPorTomografia = (CheckBox) findViewById(R.id.cbAvcConfirPorTomografia);
        cbAvcConfirPorRessonancia = (CheckBox) findViewById(R.id.cbAvcConfirPorRessonancia);
        cbAvcConfirPorAvaliacaoClinica = (CheckBox) findViewById(R.id.cbAvcConfirPorAvaliacaoClinica);

        maskDataInternacao = Mascara.insert("##/##/####", edDataInternacao);
        edDataInternacao.addTextChangedListener(maskDataInternacao);

        maskHoraInternacao = Mascara.insert("##:##", edHoraInternacao);
        edHoraInternacao.addTextChangedListener(maskHoraInternacao);
    }

    /**
     * Takes one of two paths keyed on pacienteFoiInerna. When it is 1, the hospital name, date,
     * time and a stroke type are all required, and the admission date must pass validaData.
     * Otherwise only a stroke type is required. For example, with pacienteFoiInerna 0 and a type
     * checked, it returns true even with empty hospital fields.
     */
    public boolean validacaoIrProximaTela() {
        boolean retorno = false;
        int tipoAvc = rgTipoAvc.indexOfChild(findViewById(rgTipoAvc.getCheckedRadioButtonId()));

        if (pacienteFoiInerna == 1) {
            // The admission time is only checked for being non-empty, never for format.
            if (edHospitalInternado.getText().toString().trim().equals("") || edDataInternacao.getText().toString().trim().equals("")
                    || edHoraInternacao.getText().toString().trim().equals("") || tipoAvc == -1) {

                CroutonMensagem.show(this, "Todos os campos são obrigatórios!", CroutonMensagem.AVISO);

            } else if (!ValidaCampos.validaData(edDataInternacao.getText().toString())) {
                CroutonMensagem.show(this, "Data da intermação inválida!", CroutonMensagem.AVISO);
            } else {
                retorno = true;
            }
        } else {
            // With no hospitalization, the stroke type is the only required input on this screen.
            if (tipoAvc == -1) {
                CroutonMensagem.show(this, "Todos os campos são obrigatórios!", CroutonMensagem.AVISO);
            } else {
                retorno = true;
            }
        }
        return retorno;
    }

    ////Action Bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuVoltar:
                // finish() returns to the screen below in the stack rather than going to
                // Principal.
                finish();
                break;
            case R.id.subMenuSobre:
                Intent intentSobre = new Intent(NotificacaoTela3.this, Sobre.class);
                startActivity(intentSobre);
                break;
        }
        // Returns true for every item, handled or not.
        return true;
    }
}
