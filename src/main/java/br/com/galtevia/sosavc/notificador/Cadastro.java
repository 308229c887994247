/*
 * Activity that registers a new notifier. The user fills the masked registro form, and
 * validaCadastro must approve every field before a yes/no confirmation dialog appears. Choosing
 * yes starts AsyncCallWS, which shows pd, runs ConsumiWS off the UI thread to send a NotificadorVO
 * through the create web service, and stores the reply in resultado. onPostExecute turns that
 * reply into a result dialog, and only success continues to Principal.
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

import br.com.galtevia.sosavc.Principal;
import br.com.galtevia.sosavc.R;
import br.com.galtevia.sosavc.Sobre;
import br.com.galtevia.sosavc.getset.NotificadorVO;
import br.com.galtevia.sosavc.outros.CroutonMensagem;
import br.com.galtevia.sosavc.outros.Mascara;
import br.com.galtevia.sosavc.outros.ValidaCampos;
import br.com.galtevia.sosavc.webservice.ConsumindoWSNotificadorCreate;

public class Cadastro extends ActionBarActivity {

    private EditText edRegistroNome,edRegistroCpf,edRegistroSenha,edRegistroConfirmSenha,edRegistroEmail,edRegistroTelefone;
    private Button btRegistroCadastrar;
    private TextWatcher maskRegistroCpf,maskRegistroTelefone;
    /**
     * resultado is written by ConsumiWS on the worker thread and read by onPostExecute on the UI
     * thread.
     */
    private String resultado;
    private Dialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before iniciaObjetos looks up views, and the button must be found
        // before btRegistroCadastrar attaches its listener.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registro);
        setIco();
        iniciaObjetos();
        btRegistroCadastrar();
    }
    public void setIco(){
        //MOSTRAR LOGO NA ACTIONBAR
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //MOSTRAR LOGO NA ACTIONBAR
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
    }
    public void iniciaObjetos(){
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
    }
    public void btRegistroCadastrar(){
        btRegistroCadastrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try{
                    // If validation passes, a confirmation dialog opens; the web call itself
                    // starts from that dialog. Any exception shows the generic registration error
                    // dialog instead of being ignored.
                    if(validaCadastro() == true){
                        alertDialogCofirm("Deseja realmente fazer o cadastro?");
                    }
                }catch(Exception e){
                    alertDialog(R.string.txtAlertAialogErrorCadastrar,false);
                }
            }
        });
    }

    public boolean validaCadastro() {
        // validar starts false and becomes true only in the innermost branch, so every check must
        // pass. Unlike the alteration screen, an empty password is rejected with its own message.
        boolean validar = false;

        if(!edRegistroNome.getText().toString().equals("")){

            if(!edRegistroCpf.getText().toString().equals("")){

                if(ValidaCampos.validaCPF(edRegistroCpf.getText().toString()) == true){

                    if(!edRegistroSenha.getText().toString().equals("")){

                        // length() > 4 requires at least five characters: "1234" fails and "12345"
                        // passes.
                        if(edRegistroSenha.length() > 4){

                            // On a mismatch both password fields are cleared and focus returns to
                            // the first one, so the user must retype both.
                            if(edRegistroSenha.getText().toString().equals(edRegistroConfirmSenha.getText().toString())){
                                validar = true;
                            }else{
                                CroutonMensagem.show(this ,"Senha está diferente!\nDigite novamente!", CroutonMensagem.AVISO);
                                edRegistroSenha.setText("");
                                edRegistroConfirmSenha.setText("");
                                edRegistroSenha.requestFocus();
                            }

                        }else{
                            CroutonMensagem.show(this,"Campo Senha não pode ter menos de 5 digitos!",CroutonMensagem.AVISO);
                        }
                    }else{
                        CroutonMensagem.show(this,"Campo Senha não pode ser vazio!",CroutonMensagem.AVISO);
                    }
                }else{
                    CroutonMensagem.show(this,"CPF inválido!",CroutonMensagem.AVISO);
                }
            }else{
                CroutonMensagem.show(this,"Campo CPF não pode ser vazio!",CroutonMensagem.AVISO);
            }
        }else{
            CroutonMensagem.show(this,"Campo nome não pode ser vazio!",CroutonMensagem.AVISO);
        }

        return validar;
    }

    //WEBSERVICE INSERE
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

            //ACESSO A CLASSE DO WEBSERVICE
            ConsumindoWSNotificadorCreate mConsumindoWSNotificadorCreate =new ConsumindoWSNotificadorCreate();
            //VARIAVEL QUE RECEBE O RESULTADO
            resultado =mConsumindoWSNotificadorCreate.notificadorCreate(mNotificadorVO);
        } catch (Exception e){ resultado = "error"; }
    }//END ConsumiWS()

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

    /**
     * A Yes/No dialog built on the alert_dialog layout with both buttons visible; the dialog
     * cannot be cancelled. Yes starts AsyncCallWS and then dismisses the dialog, while No only
     * dismisses it. No password is requested here.
     */
    public void alertDialogCofirm(String texto){
        final Dialog dialog = new Dialog(this,R.style.CustomAlertDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //REMOVENDO A BARRA DE TITULO
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);

        final WebView wvAlertTexto = (WebView) dialog.findViewById(R.id.wvAlertDialogTexto);
        final Button btAlertDialog1 = (Button) dialog.findViewById(R.id.btAlertDialog1);
        final Button btAlertDialog2 = (Button) dialog.findViewById(R.id.btAlertDialog2);

        btAlertDialog1.setText(R.string.txtSim);
        btAlertDialog2.setText(R.string.txtNao);

        wvAlertTexto.loadDataWithBaseURL(null, texto, "text/html", "utf-8", null);

        btAlertDialog1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 AsyncCallWS task = new AsyncCallWS();
                 task.execute();
                dialog.dismiss();
            }
        });

        btAlertDialog2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }//END alertDialogCofirm()

    /**
     * A single-button dialog: the second button is hidden, and texto is a string resource id
     * rendered as HTML. op true sends the user to Principal with FLAG_ACTIVITY_CLEAR_TOP, which
     * closes the activities above an existing Principal in the task.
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
                    Intent intent = new Intent(Cadastro.this,Principal.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }//END alertDialog()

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
                // passes op true. An empty string gets its own message, and any other string falls
                // through to the generic registration error.
                if(resultado.equals("error")){
                    alertDialog(R.string.txtAlertAialogNaoConectado,false);
                }else if(resultado.equals("true")){ //SUCESSO CADASTRO
                    alertDialog(R.string.txtAlertAialogSucessoCadastrar,true);
                }else if(resultado.equals("")){//JA EXISTEM CPF CADASTRADO
                    alertDialog(R.string.txtAlertAialogCpfExite,false);
                }else{
                    alertDialog(R.string.txtAlertAialogErrorCadastrar,false);
                }
            }
        }
        @Override
        protected void onPreExecute() {
            progressDialog("Cadastrando...");
        }
        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }
    //END EXECUTA THREAD
}//END CLASS
