/*
 * Collects patient identification and first-symptom data for a notification, checks it, and passes
 * it to NotificacaoTela3 as intent extras. onCreate runs setIco, then iniciaObjetos, then
 * spMunicipioPacinte, in that order, because the spinner setup uses the views that iniciaObjetos
 * looks up. The spinner listener keeps the chosen municipality in the municipio field. The button
 * handler sends it with the typed values only after validacaoIrProximaTela accepts the form. The
 * CPF, date and hour fields each get a Mascara watcher when they are set up.
 */
package br.com.galtevia.sosavc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import br.com.galtevia.sosavc.outros.CroutonMensagem;
import br.com.galtevia.sosavc.outros.Mascara;
import br.com.galtevia.sosavc.outros.ValidaCampos;

public class NotificacaoTela2 extends ActionBarActivity {

    private Button btProxima;
    private Spinner spMunicipioPacinte;
    private EditText edNomePacinte, edCpf, edDataNascimento, edNomeMae, edDataPrimeiroSintoma, edHoraPrimeiroSintoma;
    private RadioGroup rgSintomaAcordar, rgPacienteFoiInerna;

    private TextWatcher maskCpf, maskDataNascimento, maskDataPrimeiroSintoma, maskHoraPrimeiroSintoma;

    /**
     * Set only by the spinner listener for positions above 0, so it is null until the user picks
     * one. It keeps the last value if the user goes back to position 0, a state that validation
     * rejects.
     */
    private String municipio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificacao_tela_2);
        setIco();
        iniciaObjetos();
        spMunicipioPacinte();

        btProxima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless validation passes; a failed check has already shown its
                // own warning.
                if (validacaoIrProximaTela()) {
                    // indexOfChild gives the checked button's position among all children of the
                    // group, or -1 when nothing is checked; validation has already ruled out -1
                    // here. Each index is passed through ValidaCampos.retornaRadioButtonValue
                    // before being sent.
                    int sintoma = rgSintomaAcordar.indexOfChild(findViewById(rgSintomaAcordar.getCheckedRadioButtonId()));
                    int pacienteInerna = rgPacienteFoiInerna.indexOfChild(findViewById(rgPacienteFoiInerna.getCheckedRadioButtonId()));
                    Intent intentNotificacaoTela3 = new Intent(NotificacaoTela2.this, NotificacaoTela3.class);
                    // Extra keys reuse the view names, and NotificacaoTela3 reads the same keys,
                    // so renaming one here means renaming it there too.
                    intentNotificacaoTela3.putExtra("spMunicipioPacinte", municipio);
                    intentNotificacaoTela3.putExtra("edNomePacinte", edNomePacinte.getText().toString());
                    intentNotificacaoTela3.putExtra("edCpf", edCpf.getText().toString());
                    intentNotificacaoTela3.putExtra("edDataNascimento", edDataNascimento.getText().toString());
                    intentNotificacaoTela3.putExtra("edNomeMae", edNomeMae.getText().toString());
                    intentNotificacaoTela3.putExtra("edDataPrimeiroSintoma", edDataPrimeiroSintoma.getText().toString());
                    intentNotificacaoTela3.putExtra("edHoraPrimeiroSintoma", edHoraPrimeiroSintoma.getText().toString());
                    intentNotificacaoTela3.putExtra("rgSintomaAcordar", ValidaCampos.retornaRadioButtonValue(sintoma));
                    intentNotificacaoTela3.putExtra("rgPacienteFoiInerna", ValidaCampos.retornaRadioButtonValue(pacienteInerna));
                    startActivity(intentNotificacaoTela3);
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
     * Must run before spMunicipioPacinte() and before any click, since both use the fields
     * assigned here.
     */
    public void iniciaObjetos() {
        btProxima = (Button) findViewById(R.id.btProxima);

        spMunicipioPacinte = (Spinner) findViewById(R.id.spMunicipioPacinte);

        edNomePacinte = (EditText) findViewById(R.id.edNomePacinte);

        edCpf = (EditText) findViewById(R.id.edCpf);
        edDataNascimento = (EditText) findViewById(R.id.edDataNascimento);
        edNomeMae = (EditText) findViewById(R.id.edNomeMae);
        edDataPrimeiroSintoma = (EditText) findViewById(R.id.edDataPrimeiroSintoma);
        edHoraPrimeiroSintoma = (EditText) findViewById(R.id.edHoraPrimeiroSintoma);

        rgSintomaAcordar = (RadioGroup) findViewById(R.id.rgSintomaAcordar);
        rgPacienteFoiInerna = (RadioGroup) findViewById(R.id.rgPacienteFoiInerna);

        // Mascara para CPF
        maskCpf = Mascara.insert("###.###.###-##", edCpf);
        edCpf.addTextChangedListener(maskCpf);

        // Both date fields use the same day/month/year pattern and are later checked by
        // ValidaCampos.validaData.
        maskDataNascimento = Mascara.insert("##/##/####", edDataNascimento);
        edDataNascimento.addTextChangedListener(maskDataNascimento);

        maskDataPrimeiroSintoma = Mascara.insert("##/##/####", edDataPrimeiroSintoma);
        edDataPrimeiroSintoma.addTextChangedListener(maskDataPrimeiroSintoma);

        // The hour field gets a mask, but validacaoIrProximaTela only checks that it is not empty.
        maskHoraPrimeiroSintoma = Mascara.insert("##:##", edHoraPrimeiroSintoma);
        edHoraPrimeiroSintoma.addTextChangedListener(maskHoraPrimeiroSintoma);
    }


    public void spMunicipioPacinte() {
        spMunicipioPacinte.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Position 0 is skipped, so it acts as a no-choice entry. A pick at position p
                // stores whatever ValidaCampos.retornaMunicipio(p) returns.
                if (position > 0) {
                    municipio = ValidaCampos.retornaMunicipio(position);
                }
            }

            // Nothing to do: municipio keeps its previous value.
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one Crouton warning. The
     * order is: any empty text field, unchecked radio group or spinner at position 0 first, then
     * the CPF, then the birth date, then the first-symptom date. For example, a filled form with a
     * bad CPF and a bad birth date reports only the CPF.
     */
    public boolean validacaoIrProximaTela() {
        boolean retorno = false;

        int sintoma = rgSintomaAcordar.indexOfChild(findViewById(rgSintomaAcordar.getCheckedRadioButtonId()));
        int pacienteInerna = rgPacienteFoiInerna.indexOfChild(findViewById(rgPacienteFoiInerna.getCheckedRadioButtonId()));

        // trim() makes a field holding only spaces count as empty.
        if (edNomePacinte.getText().toString().trim().equals("") || edCpf.getText().toString().trim().equals("")
                || edDataNascimento.getText().toString().trim().equals("") || edNomeMae.getText().toString().trim().equals("")
                || edDataPrimeiroSintoma.getText().toString().trim().equals("") || edHoraPrimeiroSintoma.getText().toString().trim().equals("") || sintoma == -1 || pacienteInerna == -1
                || spMunicipioPacinte.getSelectedItemPosition() == 0) {
            CroutonMensagem.show(this, "Todos os campos são obrigatórios!", CroutonMensagem.AVISO);

        } else if (!ValidaCampos.validaCPF(edCpf.getText().toString())) {
            CroutonMensagem.show(this, "CPF inválido!", CroutonMensagem.AVISO);
        } else if (!ValidaCampos.validaData(edDataNascimento.getText().toString())) {
            CroutonMensagem.show(this, "Data de nascimento inválida!", CroutonMensagem.AVISO);
        } else if (!ValidaCampos.validaData(edDataPrimeiroSintoma.getText().toString())) {
            CroutonMensagem.show(this, "Data do primeiro sintoma inválida!", CroutonMensagem.AVISO);
        } else {
            retorno = true;
        }
        // True only when every check above passed; the click handler uses it to decide whether to
        // start the next screen.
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
        // menuVoltar only finishes this activity, returning to the screen below it in the stack;
        // NotificacaoTela1 instead goes to Principal.
        switch (item.getItemId()) {
            case R.id.menuVoltar:
                finish();
                break;
            case R.id.subMenuSobre:
                Intent intentSobre = new Intent(NotificacaoTela2.this, Sobre.class);
                startActivity(intentSobre);
                break;
        }
        // Returns true for every item, handled or not.
        return true;
    }
}
