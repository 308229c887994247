/*
 * Runs the home screen. One button opens the Samu screen and the other starts a stroke
 * notification. The action bar menu offers exit, about and, when a user is saved, the profile
 * item. The saved CPF and password are read once from the local database into u_cpf and u_senha,
 * and both the notify button and the profile item send them to a web service through AsyncCallWS.
 * Its op flag picks the login service (notify) or the notifier data service (profile), and
 * onPostExecute reads the shared resultado to open NotificacaoTela1, Login or Alterar, or to show
 * an error message.
 */
package br.com.galtevia.sosavc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import br.com.galtevia.sosavc.dbregistro.NotificacadorDAO;
import br.com.galtevia.sosavc.getset.NotificadorVO;
import br.com.galtevia.sosavc.notificador.Alterar;
import br.com.galtevia.sosavc.notificador.Login;
import br.com.galtevia.sosavc.webservice.ConsumindoWSLogin;
import br.com.galtevia.sosavc.webservice.ConsumindoWSNotificadorAll;

public class Principal extends ActionBarActivity {

    private Button btOqueFazer;
    private Button btNotificaAVC;

    /**
     * Reply of the last service call; "error" means ConsumiWS threw, and any other value is read
     * according to op.
     */
    private String resultado;
    private Dialog pd;

    /**
     * Loaded by getUsuario; an empty value sends the notify button straight to Login and selects
     * the plain action bar menu.
     */
    private String u_cpf;
    /**
     * Sent together with the CPF to both web services.
     */
    private String u_senha;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.principal);

        //Função para inserir o icone na bara de ação
        setIco();

        btOqueFazer = (Button) findViewById(R.id.btOqueFazer);
        btNotificaAVC = (Button) findViewById(R.id.btNotificaAVC);


        //BUSCAR O USUARIO E FAZER VERIFICAÇÕES
        getUsuario();
        btOqueFazer();
        btNotificaAVC();

    }

    public void setIco(){
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
    }

    /**
     * Wires the first button to open the Samu screen; unlike the notify button, it does no network
     * check.
     */
    public void btOqueFazer(){

        btOqueFazer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentSamu = new Intent(Principal.this, Samu.class);
                startActivity(intentSamu);
            }
        });

    }

    /**
     * With no connection only a message is shown. With a saved CPF the login service must accept
     * the user before the notification screens open; with an empty one the Login screen opens
     * directly.
     */
    public void btNotificaAVC(){

        btNotificaAVC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(verificaConexao()) {
                    if(!u_cpf.equals("")){
                        //SE EXISTIR UM USUARIO SALVO É PRECISO VERIFICAR SE O MESMO É INATIVADO
                        AsyncCallWS task = new AsyncCallWS(true);
                        //Call execute
                        task.execute();
                    }else{
                        //MUDA A ACTIVITY
                        Intent intentLogin = new Intent(Principal.this, Login.class);
                        startActivity(intentLogin);
                    }
                }else{
                    //SEM INTERNET
                    alertDialog(R.string.txtAlertAialogSemInternet);
                }
            }
        });

    }

    /**
     * Any exception is caught silently and leaves u_cpf and u_senha with their previous values.
     */
    public void getUsuario(){
        try {
            //NOVO GERENCIADOR DE USUARIO
            NotificacadorDAO db = new NotificacadorDAO(this);

            //RETORNA O CPF E SENHA
            NotificadorVO u = db.pesquisaUsuario();

            //RETORNOU ALGO? COLOCA OS DADOS DO USUARIO
            u_cpf = u.getCpf();
            u_senha = u.getSenhaNornal();

        }catch (Exception e){

        }
    }

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected; a null active network gives false.
     */
    public boolean verificaConexao() {
        boolean conectado;
        ConnectivityManager conectivtyManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conectivtyManager.getActiveNetworkInfo() != null && conectivtyManager.getActiveNetworkInfo().isAvailable() && conectivtyManager.getActiveNetworkInfo().isConnected()) {
            conectado = true;
        } else {
            conectado = false;
        }
        return conectado;
    }

    /**
     * Called from doInBackground. op true calls login and op false calls notificadorGet, both with
     * the saved CPF and password; any exception sets resultado to "error".
     */
    public void ConsumiWS(boolean op){
        try{
            NotificadorVO mNotificadorVO = new NotificadorVO();

            //ENVIAR O CPF
            mNotificadorVO.setCpf(u_cpf);

            //ENVIAR A SENHA
            mNotificadorVO.setSenhaNornal(u_senha);

            if(op){
                //CONSOME O WEBSERVICE DE LOGIN
                ConsumindoWSLogin mConsumindoWSLogin = new ConsumindoWSLogin();
                resultado = mConsumindoWSLogin.login(mNotificadorVO);

            }else{
                //CONSOME O WEBSERVICE DE DADOS DO NOTIFICADOR
                ConsumindoWSNotificadorAll mConsumindoWSNotificadorAll = new ConsumindoWSNotificadorAll();
                resultado = mConsumindoWSNotificadorAll.notificadorGet(mNotificadorVO);
            }

        }catch (Exception e){
            resultado = "error";

        }
    }

    /**
     * Exit prompt used by back and by Voltar; Sim finishes the activity and the other button only
     * closes the prompt.
     */
    public void alertDialogCofirm(String texto){
        //INICIANDO A CAIXA DE CONFIRMAÇÃO
        final Dialog dialog = new Dialog(this, R.style.CustomAlertDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        // Setar o layout para a caixa de dialogo
        dialog.setContentView(R.layout.alert_dialog);

        final WebView wvAlertTexto = (WebView) dialog.findViewById(R.id.wvAlertDialogTexto);
        final Button btAlertDialog1 = (Button) dialog.findViewById(R.id.btAlertDialog1);
        final Button btAlertDialog2 = (Button) dialog.findViewById(R.id.btAlertDialog2);

        btAlertDialog1.setText(R.string.txtSim);
        btAlertDialog2.setText(R.string.txtNao);

        wvAlertTexto.loadDataWithBaseURL(null, texto, "text/html", "utf-8", null);

        btAlertDialog1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //ENCERRA O APLICATIVO
                finish();
                // finish() does not destroy the activity at once, so the dialog is dismissed right
                // after it.
                dialog.dismiss();
            }
        });
        btAlertDialog2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //MOSTRA A CAIXA DE DIALOGO
        dialog.show();
    }

    /**
     * texto is a string resource id, resolved with getString and shown as HTML; with the second
     * button hidden, OK only dismisses.
     */
    public void alertDialog(int texto){
        //INICIANDO A CAIXA DE CONFIRMAÇÃO
        final Dialog dialog = new Dialog(this, R.style.CustomAlertDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        // Setar o layout para a caixa de dialogo
        dialog.setContentView(R.layout.alert_dialog);

        final WebView wvAlertTexto = (WebView) dialog.findViewById(R.id.wvAlertDialogTexto);
        final Button btAlertDialog1 = (Button) dialog.findViewById(R.id.btAlertDialog1);
        final Button btAlertDialog2 = (Button) dialog.findViewById(R.id.btAlertDialog2);

        btAlertDialog2.setVisibility(View.GONE);

        wvAlertTexto.loadDataWithBaseURL(null, getString(texto), "text/html", "utf-8", null);

        btAlertDialog1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //MOSTRA A CAIXA DE DIALOGO
        dialog.show();
    }

    /**
     * Keeps the dialog in pd for onPostExecute; it is not cancellable, so it blocks input until
     * the task ends.
     */
    public void progressDialog(String texto){
        //PROGRESS BAR
        pd = new Dialog(this, R.style.CustomAlertDialog);
        pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pd.setCancelable(false);
        pd.setContentView(R.layout.progress_bar);
        final TextView tvProgressTitulo = (TextView) pd.findViewById(R.id.tvProgressTitulo);
        tvProgressTitulo.setText(texto);
        pd.show();
    }

    /**
     * Back does not leave directly; it goes through the exit prompt.
     */
    @Override
    public void onBackPressed() {
        alertDialogCofirm("Deseja realmente sair do aplicativo?");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is chosen from u_cpf: a saved user gets actionbar_perfil, others get actionbar.
        if(!u_cpf.equals("")){
            getMenuInflater().inflate(R.menu.actionbar_perfil, menu);
        }else{
            getMenuInflater().inflate(R.menu.actionbar, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuVoltar:
                //ENCERRA O APLICATIVO
                alertDialogCofirm("Deseja realmente sair do aplicativo?");
                break;

            case R.id.subMenuSobre:
                Intent intentSobre = new Intent(this, Sobre.class);
                startActivity(intentSobre);
                break;

            case R.id.subMenuPerfil:
                // The profile item runs the task with op false, which fetches the notifier's data
                // for editing.
                AsyncCallWS task = new AsyncCallWS(false);
                //Call execute
                task.execute();
                break;
        }
        return true;
    }

    /**
     * op chooses both the service called in ConsumiWS and the branch taken in onPostExecute.
     */
    private class AsyncCallWS extends AsyncTask<String, Void, Void> {

        private boolean op;

        public AsyncCallWS(boolean op){
            this.op = op;
        }

        @Override
        protected Void doInBackground(String... params) {
            ConsumiWS(op);

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Void result) {

            // pd is created in onPreExecute, so it is set whenever this runs after execute.
            if(pd!=null){
                pd.dismiss();

                // "error" is checked before op, so a failure of either service shows the same
                // not-connected message.
                if(resultado.equals("error")){
                    //MENSAGEM DE NÃO CONECTADO AOS SERVIDOR
                    alertDialog(R.string.txtAlertAialogNaoConectado);
                }else {
                    if (op) {
                        // Only "habilitado" opens the first notification screen; any other login
                        // reply sends the user to Login.
                        if(resultado.equals("habilitado")){
                            Intent intentNotificacaoTela1 = new Intent(Principal.this, NotificacaoTela1.class);
                            startActivity(intentNotificacaoTela1);
                        }else{
                            //MUDA A ACTIVITY
                            Intent intentLogin = new Intent(Principal.this, Login.class);
                            startActivity(intentLogin);
                        }

                    } else {
                        //ALTERAR
                        if (resultado.equals("0")) {
                            alertDialog(R.string.txtAlertAialogErrorAlterar);
                        } else {
                            // The reply is read as a brace-wrapped, comma-separated list: every
                            // brace is removed and the fields are split by position, so
                            // "{n,e,t,1}" gives [n, e, t, 1]. A comma inside a value would shift
                            // the fields after it.
                            resultado = resultado.replace("{", "");
                            resultado = resultado.replace("}", "");

                            //PEGA O RESULTADO E COLOCA CADA VALOR EM UMA POSIÇÃO DO VETOR
                            //[0]nome,[1]email,[2]telefone,[3]alterar[true-false]
                            String[] notificadorInfo = resultado.split(",");

                            // Field 3 is the edit permission: only "1" opens Alterar, and anything
                            // else shows the same message as a "0" reply.
                            if (notificadorInfo[3].equals("1")) {
                                //MUDA A ACTIVITY
                                Intent intentRegistroAlterar = new Intent(Principal.this, Alterar.class);
                                //ENVIA AS INFORMAÇÕES PARA A ACTIVITY
                                intentRegistroAlterar.putExtra("nome", notificadorInfo[0]);
                                intentRegistroAlterar.putExtra("email", notificadorInfo[1]);
                                intentRegistroAlterar.putExtra("telefone", notificadorInfo[2]);
                                // The CPF passed on comes from the local user, not from the reply.
                                intentRegistroAlterar.putExtra("cpf", u_cpf);
                                startActivity(intentRegistroAlterar);
                            } else {
                                alertDialog(R.string.txtAlertAialogErrorAlterar);
                            }
                        }
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Shown for both the login and the profile calls and dismissed in onPostExecute.
            progressDialog("Realizando a conexão com o sistema...");
        }

    }
}
