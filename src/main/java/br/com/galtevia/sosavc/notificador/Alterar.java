/*
 * Activity for editing an existing notifier's profile, reusing the registration form layout. It
 * fills the fields from Intent extras and locks the CPF field. A click on the form button runs
 * validaAltera; if that passes, a dialog asks for the current password. Confirming there stores
 * that password in senhaPermissao and starts AsyncCallWS. The task shows pd, runs ConsumiWS off
 * the UI thread to send a NotificadorVO through the update web service, and maps the returned
 * string in resultado to a result dialog. Only the success result navigates on to Principal.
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
import android.widget.Toast;

import br.com.galtevia.sosavc.Principal;
import br.com.galtevia.sosavc.R;
import br.com.galtevia.sosavc.Sobre;
import br.com.galtevia.sosavc.getset.NotificadorVO;
import br.com.galtevia.sosavc.outros.CroutonMensagem;
import br.com.galtevia.sosavc.outros.Mascara;
import br.com.galtevia.sosavc.outros.ValidaCampos;
import br.com.galtevia.sosavc.webservice.ConsumindoWSNotificadorUpdate;

public class Alterar extends ActionBarActivity {

    private TextView tvCadastroPerfil;
    private EditText edRegistroNome,edRegistroCpf,edRegistroSenha,edRegistroConfirmSenha,edRegistroEmail,edRegistroTelefone;
    private Button btRegistroCadastrar;
    private TextWatcher maskRegistroCpf,maskRegistroTelefone;
    /**
     * resultado is written by ConsumiWS on the worker thread and read by onPostExecute on the UI
     * thread. senhaPermissao is set by the confirmation dialog before the task starts and is sent
     * alongside the new password.
     */
    private String resultado,senhaPermissao;
    /**
     * Holds the progress dialog created in onPreExecute, so that onPostExecute can dismiss it
     * later.
     */
    private Dialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before iniciaObjetos looks up views, and the
        // fields must be found before setNotificador fills them and btRegistroAlterar attaches the
        // listener.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registro);
        setIco();
        iniciaObjetos();
        setNotificador();
        btRegistroAlterar();
    }
    public void setIco(){
        //MOSTRAR LOGO NA ACTIONBAR
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //ATIVAR LOGO NA ACTIONBAR
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
    }
    public void iniciaObjetos(){
        tvCadastroPerfil = (TextView)findViewById(R.id.tvCadastroPerfil);
        edRegistroNome = (EditText)findViewById(R.id.edRegistroNome);
        edRegistroCpf = (EditText)findViewById(R.id.edRegistroCpf);
        edRegistroSenha = (EditText)findViewById(R.id.edRegistroSenha);
        edRegistroConfirmSenha = (EditText)findViewById(R.id.edRegistroConfirmSenha);
        edRegistroEmail = (EditText)findViewById(R.id.edRegistroEmail);
        edRegistroTelefone = (EditText)findViewById(R.id.edRegistroTelefone);
        btRegistroCadastrar = (Button)findViewById(R.id.btRegistroCadastrar);
        //MASCARA DO CAMPO CPF
        maskRegistroCpf = Mascara.insert("###.###.###-##",edRegistroCpf);
        edRegistroCpf.addTextChangedListener(maskRegistroCpf);
        //MASCARA DO CAMPO TELEFONE
        maskRegistroTelefone = Mascara.insert("(##)####-####",edRegistroTelefone);
        edRegistroTelefone.addTextChangedListener(maskRegistroTelefone);

        // The registro layout is shared with Cadastro, so the title and button text are replaced
        // here with the alteration labels.
        tvCadastroPerfil.setText(R.string.txtAlteracaoPerfil);
        btRegistroCadastrar.setText(R.string.txtRegistroAlterar);

        //REMOVENDO TECLADO DO CAMPO CPF E JAMAIS PERMITIR QUE SEJA ALTERADO
        edRegistroCpf.setEnabled(false);
        edRegistroCpf.setKeyListener(null);

    }
    public void btRegistroAlterar(){
        btRegistroCadastrar.setOnClickListener (new View.OnClickListener() {
            public void onClick(View v) {
                // Any exception thrown during validation or dialog setup is swallowed, so the
                // click then does nothing visible.
                try{
                    // The web call is not started here. It starts only after the password is
                    // confirmed in the dialog this opens.
                    if(validaAltera() == true){
                        alertInputDialogCofirm("Deseja realmente fazer a alteração?<br>Confirme a senha atual!");
                    }
                }catch(Exception e){
                }
            }
        });
    }
    public void setNotificador(){
        try{
        //DADOS RECEBIDOS PELO INTENT
        Bundle extras = getIntent().getExtras();
        edRegistroNome.setText(extras.getString("nome"));
        edRegistroEmail.setText(extras.getString("email"));
        edRegistroTelefone.setText(extras.getString("telefone"));
        edRegistroCpf.setText(extras.getString("cpf"));

        }catch(Exception e){

        }
    }

    /**
     * The checks run in the order name, CPF present, CPF valid, then password, and the first
     * failure shows one message. validar starts true and the empty-password branch has no else, so
     * an empty new password skips the length and match checks and passes.
     */
    public boolean validaAltera() {
        boolean validar = true;

        if(!edRegistroNome.getText().toString().equals("")){

            if(!edRegistroCpf.getText().toString().equals("")){

                if(ValidaCampos.validaCPF(edRegistroCpf.getText().toString()) == true){

                    if(!edRegistroSenha.getText().toString().equals("")){

                        // length() > 4 requires at least five characters: "1234" fails and "12345"
                        // passes.
                        if(edRegistroSenha.length() > 4){

                            // On a mismatch both password fields are cleared and focus returns to
                            // the first one, so the user must retype both.
                            if(!edRegistroSenha.getText().toString().equals(edRegistroConfirmSenha.getText().toString())){
                                CroutonMensagem.show(this ,"Senha está diferente!\nDigite novamente!", CroutonMensagem.AVISO);
                                edRegistroSenha.setText("");
                                edRegistroConfirmSenha.setText("");
                                edRegistroSenha.requestFocus();
                                validar = false;
                            }

                        }else{
                            CroutonMensagem.show(this,"Campo Senha não pode ter menos de 5 digitos!",CroutonMensagem.AVISO);
                            validar = false;
                        }
                    }
                }else{
                    CroutonMensagem.show(this,"CPF inválido!",CroutonMensagem.AVISO);
                    validar = false;
                }
            }else{
                CroutonMensagem.show(this,"Campo CPF não pode ser vazio!",CroutonMensagem.AVISO);
                validar = false;
            }
        }else{
            CroutonMensagem.show(this,"Campo nome não pode ser vazio!",CroutonMensagem.AVISO);
            validar = false;
        }

        return validar;
    }

    //WEBSERVICE ALTERA
    public void ConsumiWS(){
        // Runs on the AsyncTask worker thread. Any exception while building or sending the request
        // sets resultado to "error", which onPostExecute shows as the not-connected message.
        try {
            //MODELO DE OBJETO A SER ENVIADO
            NotificadorVO mNotificadorVO=new NotificadorVO();
            mNotificadorVO.setNome(edRegistroNome.getText().toString());
            mNotificadorVO.setCpf(edRegistroCpf.getText().toString());
            mNotificadorVO.setSenha(edRegistroSenha.getText().toString());
            mNotificadorVO.setEmail(edRegistroEmail.getText().toString());
            mNotificadorVO.setTelefone(edRegistroTelefone.getText().toString());
            // senhaPermissao comes from the confirmation dialog and is sent separately from the
            // new password in senha.
            mNotificadorVO.setSenhaPermissao(senhaPermissao);

            //ACESSO A CLASSE DO WEBSERVICE
            ConsumindoWSNotificadorUpdate mConsumindoWSNotificadorUpdate =new ConsumindoWSNotificadorUpdate();
            //VARIAVEL QUE RECEBE O RESULTADO
            resultado =mConsumindoWSNotificadorUpdate.notificadorUpdate(mNotificadorVO);
        } catch (Exception e){ resultado = "error"; }
    }//END ConsumiWS()

    /**
     * A single-button dialog that cannot be cancelled. texto is a string resource id rendered as
     * HTML in a WebView, and op true sends the user to Principal when OK is pressed.
     */
    public void alertDialog(int texto,final boolean op){

        final Dialog dialog = new Dialog(this,R.style.CustomAlertDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //REMOVENDO A BARRA DE TITULO
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);

        final WebView wvAlertTexto = (WebView) dialog.findViewById(R.id.wvAlertDialogTexto);
        final Button btAlertDialog1 = (Button) dialog.findViewById(R.id.btAlertDialog1);
        final Button btAlertDialog2 = (Button) dialog.findViewById(R.id.btAlertDialog2);

        btAlertDialog2.setVisibility(View.GONE);

        wvAlertTexto.loadDataWithBaseURL(null, getString(texto), "text/html", "utf-8", null);

        btAlertDialog1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(op == true){
                   Intent intent = new Intent(Alterar.this,Principal.class);
                   // FLAG_ACTIVITY_CLEAR_TOP: if Principal is already in the task, the activities
                   // above it, this one included, are closed instead of a new screen being stacked
                   // on top.
                   intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                   startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }//END alertDialog()

    /**
     * texto is loaded as HTML, which is why callers use <br> for line breaks. The CPF is copied in
     * read-only so the user can see which account is being confirmed.
     */
    public void alertInputDialogCofirm(String texto){
        final Dialog dialog = new Dialog(this,R.style.CustomAlertDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //REMOVENDO A BARRA DE TITULO
        dialog.setContentView(R.layout.alert_input_dialog);
        dialog.setCancelable(false);

        final WebView wvAlertTexto = (WebView) dialog.findViewById(R.id.wvAlertDialogTexto);
        //EDITEXT
        final EditText edConfirmCpf = (EditText) dialog.findViewById(R.id.edConfirmCpf);
        final EditText edSenhaPermissao = (EditText) dialog.findViewById(R.id.edSenhaPermissao);
        //BUTTON
        final Button btAlertDialog1 = (Button) dialog.findViewById(R.id.btAlertDialog1);
        final Button btAlertDialog2 = (Button) dialog.findViewById(R.id.btAlertDialog2);

        edConfirmCpf.setText(edRegistroCpf.getText().toString());
        edConfirmCpf.setEnabled(false);
        edConfirmCpf.setKeyListener(null);

        btAlertDialog1.setText(R.string.txtSim);
        btAlertDialog2.setText(R.string.txtNao);

        wvAlertTexto.loadDataWithBaseURL(null, texto, "text/html", "utf-8", null);

        btAlertDialog1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Applies the same rule as the form: the password must be non-empty and at least
                // five characters. A valid password is stored in senhaPermissao before execute so
                // that ConsumiWS can read it. Invalid input shows a Toast and leaves the dialog
                // open.
                if(!edSenhaPermissao.getText().toString().equals("")){

                    if(edSenhaPermissao.length() > 4){
                        senhaPermissao = edSenhaPermissao.getText().toString();
                        AsyncCallWS task = new AsyncCallWS();
                        task.execute();
                        dialog.dismiss();
                    }else{
                        Toast.makeText(Alterar.this,"Campo Senha não pode ter menos de 5 digitos!",Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(Alterar.this, "Campo senha não pode ser vazio!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        btAlertDialog2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }//END alertInputDialogCofirm()

    /**
     * The dialog is kept in pd so onPostExecute can dismiss it. Making it non-cancelable keeps the
     * user on the wait screen while the request runs.
     */
    public void progressDialog(String texto){

        //DIALOG CUSTONIZADO
        pd = new Dialog(this,R.style.CustomAlertDialog);
        pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pd.setCancelable(false);
        pd.setContentView(R.layout.progress_bar);

        TextView tvProgressTitulo=(TextView)pd.findViewById(R.id.tvProgressTitulo);
        tvProgressTitulo.setText(texto);

        pd.show();
    }

    //MENU ACTIONBAR ABA MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar, menu);
        return true;
    }

    //MENU ITENS
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {

            case R.id.subMenuSobre:
                Intent intentSobre = new Intent(this,Sobre.class);
                startActivity(intentSobre);
                break;
            case R.id.menuVoltar:
                finish();
                break;
        }

        // Returns true for every item, including ids the switch does not handle.
        return true;
    }
    //EXECUTA THREAD
    private class AsyncCallWS extends AsyncTask<String, Void, Void> {
        /**
         * The AsyncTask lifecycle sets the order: onPreExecute shows pd on the UI thread, this
         * method calls ConsumiWS off the UI thread, and onPostExecute reads resultado back on the
         * UI thread.
         */
        @Override
        protected Void doInBackground(String... params) {
            ConsumiWS();
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {

            if (pd != null) {

                pd.dismiss();
                btRegistroCadastrar.setEnabled(true);

                // "error" comes from an exception in ConsumiWS, and "true" is the only result that
                // passes op true. "desabilitado" and "invalido" each have their own message, and
                // any other string falls through to the generic update error.
                if(resultado.equals("error")){
                    alertDialog(R.string.txtAlertAialogNaoConectado,false);
                }else if(resultado.equals("true")){ //SUCESSO ALTERACAO
                    alertDialog(R.string.txtAlertAialogSucessoAleterar,true);
                }else if(resultado.equals("desabilitado")){
                    alertDialog(R.string.txtAlertAialogDesabilitado,false);
                }else if(resultado.equals("invalido")){
                    alertDialog(R.string.txtAlertAialogInvalido,false);
                }else{
                    alertDialog(R.string.txtAlertAialogErrorAlterar,false);
                }
            }
        }
        @Override
        protected void onPreExecute() {
            progressDialog("Alterando...");
        }
        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }
    //END EXECUTA THREAD
}//END CLASS
