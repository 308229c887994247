/*
 * Collects a CPF and password, checks them on the device, then checks them against the SOAP login
 * service on a background thread. If the account is enabled, it saves the credentials through the
 * local DAO and opens the notification screen. onCreate must set up the views before the click
 * listeners are attached. A press of the enter button runs validacaoLogin and then AsyncCallWS.
 * onPreExecute disables the button and shows pd, doInBackground calls ConsumiWS to fill the shared
 * field resultado, and onPostExecute turns resultado into a dialog or into navigation. The second
 * button opens registration, and the action bar menu opens the about screen or closes this
 * activity.
 */
package br.com.galtevia.sosavc.notificador;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.galtevia.sosavc.NotificacaoTela1;
import br.com.galtevia.sosavc.R;
import br.com.galtevia.sosavc.Sobre;
import br.com.galtevia.sosavc.dbregistro.NotificacadorDAO;
import br.com.galtevia.sosavc.getset.NotificadorVO;
import br.com.galtevia.sosavc.outros.CroutonMensagem;
import br.com.galtevia.sosavc.outros.Mascara;
import br.com.galtevia.sosavc.outros.ValidaCampos;
import br.com.galtevia.sosavc.webservice.ConsumindoWSLogin;

public class Login extends ActionBarActivity
{

    private Button btEntrar, btNaoPosCadastro;
    private EditText edCpfU, edSenhaU;
    /**
     * The watcher returned by Mascara.insert for the CPF pattern; iniciaObjetos attaches it to
     * edCpfU.
     */
    private TextWatcher maskCpf;
    /**
     * The progress dialog that progressDialog creates in onPreExecute; onPostExecute acts on the
     * result only when this is non-null.
     */
    private Dialog pd;
    /**
     * Written by ConsumiWS on the background thread and read in onPostExecute on the UI thread,
     * which runs only after doInBackground returns.
     */
    private String resultado;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        setIco();
        // iniciaObjetos must run before the two listener methods, because they call
        // setOnClickListener on fields it assigns; in the other order those fields are still null.
        iniciaObjetos();
        btEntrar();
        btNaoPosCadastro();

    }

    public void setIco(){
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
    }

    public void iniciaObjetos()
    {
        edCpfU = (EditText)findViewById(R.id.edCpfU);
        edSenhaU = (EditText)findViewById(R.id.edSenhaU);
        btEntrar = (Button)findViewById(R.id.btEntrar);
        btNaoPosCadastro = (Button)findViewById(R.id.btNaoPosCadastro);

        // The pattern has 11 digit slots grouped 3.3.3-2.
        maskCpf = Mascara.insert("###.###.###-##", edCpfU);
        edCpfU.addTextChangedListener(maskCpf);
    }

    public void btEntrar()
    {
        btEntrar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // A new AsyncCallWS is built on every accepted click, because an AsyncTask
                // instance can execute only once; onPreExecute disables this button so a second
                // task cannot start while one runs.
                if(validacaoLogin())
                    try
                    {
                        AsyncCallWS task = new AsyncCallWS();
                        task.execute();
                    }catch (Exception e){}

            }
        });
    }

    public void btNaoPosCadastro()
    {
        btNaoPosCadastro.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intentRegistroCadastrar = new Intent(Login.this,Cadastro.class);
                startActivity(intentRegistroCadastrar);

            }
        });
    }

    /**
     * Checks run in a fixed order: CPF not empty, then CPF accepted by ValidaCampos.validaCPF,
     * then password not empty. The first failing check shows its one warning and the method
     * returns false. For example, if both fields are empty, only the empty-CPF warning appears.
     */
    public boolean validacaoLogin()
    {
        boolean validacao = false;

        if(!edCpfU.getText().toString().equals(""))
        {
            if(ValidaCampos.validaCPF(edCpfU.getText().toString()))
            {
                if(!edSenhaU.getText().toString().equals(""))
                    validacao = true;
                else
                    CroutonMensagem.show(this,"Campo Senha não pode ser vazio!",CroutonMensagem.AVISO);
            }
            else
                CroutonMensagem.show(this,"CPF inválido!",CroutonMensagem.AVISO);
        }
        else
            CroutonMensagem.show(this,"Campo CPF não pode ser vazio!",
                    CroutonMensagem.AVISO);

        return validacao;
    }

    /**
     * Stores the typed CPF and password through NotificacadorDAO.alteraUsuario. It returns true
     * only when no exception is thrown; on any exception it returns false, and onPostExecute then
     * leaves the user on this screen.
     */
    public boolean cadastra()
    {
        boolean cadastrado = false;

        try{
            NotificadorVO usuario = new NotificadorVO();
            usuario.setCpf(edCpfU.getText().toString());
            usuario.setSenha(edSenhaU.getText().toString());

            NotificacadorDAO db = new NotificacadorDAO(this);
            db.alteraUsuario(usuario);
            cadastrado = true;

        }catch (Exception e){}

        return cadastrado;
    }

    /**
     * Runs inside doInBackground. The password goes through NotificadorVO.makeSHA1Hash into
     * senhaNornal, which ConsumindoWSLogin sends as senha. Any exception here sets "error", the
     * same value login returns on a transport failure, so both cases lead to the not-connected
     * dialog.
     */
    public void ConsumiWS()
    {
        try{
            NotificadorVO mNotificadorVO = new NotificadorVO();
            mNotificadorVO.setCpf(edCpfU.getText().toString());
            mNotificadorVO.setSenhaNornal(NotificadorVO.makeSHA1Hash(edSenhaU.getText().toString()));
            ConsumindoWSLogin mConsumindoWSLogin = new ConsumindoWSLogin();
            resultado = mConsumindoWSLogin.login(mNotificadorVO);
        } catch (Exception e){ resultado = "error"; }
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.actionbar, menu);
        return true;
    }

    /**
     * Returns true for every item, including ids that neither case matches.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id)
        {
            case R.id.subMenuSobre:
                Intent intentSobre = new Intent(this,Sobre.class);
                startActivity(intentSobre);
                break;
            case R.id.menuVoltar:
                finish();
                break;

        }

        return true;
    }

    /**
     * Takes a string resource id and shows that text as HTML in a WebView, with only the first
     * button visible. Because the dialog is not cancelable, that button is the only way to close
     * it.
     */
    public void alertDialog(int texto)
    {
        final Dialog dialog = new Dialog(this, R.style.CustomAlertDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);

        WebView wvAlertTexto   = (WebView)dialog.findViewById(R.id.wvAlertDialogTexto);
        Button  btAlertDialog1 = (Button)dialog.findViewById(R.id.btAlertDialog1);
        Button  btAlertDialog2 = (Button)dialog.findViewById(R.id.btAlertDialog2);

        btAlertDialog2.setVisibility(View.GONE);

        // The resource text is loaded as text/html in UTF-8, with no base URL.
        wvAlertTexto.loadDataWithBaseURL(null,getString(texto),"text/html","utf-8",null);

        btAlertDialog1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {dialog.dismiss();}
        });
        dialog.show();
    }

    /**
     * The background task that carries out one login attempt; the three callbacks share the outer
     * activity's pd, btEntrar and resultado.
     */
    private class AsyncCallWS extends AsyncTask<String, Void, Void>
    {
        @Override
        protected Void doInBackground(String... params)
        {
            ConsumiWS();
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // The button is re-enabled before the result is examined, so every outcome leaves it
            // usable again except the "habilitado" path, where the activity finishes.
            if(pd != null)
            {
                pd.dismiss();
                btEntrar.setEnabled(true);
                // The server replies are mapped to actions: "error" gives not connected,
                // "invalido" and "desabilitado" each give their own dialog, and "habilitado" saves
                // the credentials and navigates. Any other text only closes the progress dialog.
                if(resultado.equals("error"))
                    alertDialog(R.string.txtAlertAialogNaoConectado);
                else if(resultado.equals("invalido"))
                    alertDialog(R.string.txtAlertAialogInvalido);
                else if(resultado.equals("desabilitado"))
                    alertDialog(R.string.txtAlertAialogDesabilitado);
                else if(resultado.equals("habilitado"))
                    if(cadastra())
                    {
                        Intent intentNotificacaoTela1 = new Intent(Login.this,NotificacaoTela1.class);
                        startActivity(intentNotificacaoTela1);
                        // Finishing removes the login screen, so Back from NotificacaoTela1 does
                        // not return to it.
                        finish();
                    }
            }
        }

        @Override
        protected void onPreExecute()
        {
            btEntrar.setEnabled(false);
            progressDialog("Validando...");
        }

        @Override
        protected void onProgressUpdate(Void... values) {}
    }

    /**
     * Assigns a new dialog to pd on each call. It is not cancelable, so only onPostExecute closes
     * it.
     */
    public void progressDialog(String texto)
    {
        pd = new Dialog(this, R.style.CustomAlertDialog);
        pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pd.setContentView(R.layout.progress_bar);
        pd.setCancelable(false);

        TextView tvProgressTitulo = (TextView)pd.findViewById(R.id.tvProgressTitulo);
        tvProgressTitulo.setText(texto);
        pd.show();
    }

}
