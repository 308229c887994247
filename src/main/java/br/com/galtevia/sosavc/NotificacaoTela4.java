/*
 * Shows the last step of the stroke notification flow: the activity reads the patient data that
 * earlier screens put in its launch extras, asks the user to confirm in an HTML prompt, and on
 * confirmation sends everything to the notification web service on a background task. The field
 * resultado carries the service reply from ConsumiWS, which runs in doInBackground, to
 * onPostExecute, which picks the follow-up dialog. A reply of "existe" opens a yes/no prompt. Its
 * yes answer resends the same data with the pass flag set to true. A "true" reply leads back to
 * Principal.
 */
package br.com.galtevia.sosavc;

import android.app.Dialog;
import android.content.Intent;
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
import br.com.galtevia.sosavc.getset.NotificacaoVO;
import br.com.galtevia.sosavc.getset.NotificadorVO;
import br.com.galtevia.sosavc.webservice.ConsumindoWSNotificacaoCreate;

public class NotificacaoTela4 extends ActionBarActivity {
    /**
     * CPF of the locally saved notifier, loaded by getUsuario and sent with setNotificadorCpf; it
     * stays null if the database lookup throws.
     */
    private String u_cpf;
    private String hospitalInternado;
    private String municipioPacinte;
    private String nomePacinte;
    private String cpf;
    private String dataNascimento;
    private String nomeMae;
    private String dataPrimeiroSintoma;
    private String horaPrimeiroSintoma;
    private int sintomaAcordar;
    private int pacienteFoiInerna;
    private String dataInternacao;
    private String horaInternacao;
    private int tipoAvc;
    private boolean avcConfirPorTomografia;
    private boolean avcConfirPorRessonancia;
    private boolean avcConfirPorAvaliacaoClinica;
    /**
     * Time text used only in the prompt; the request sends horaPrimeiroSintoma unchanged, so an
     * empty hour is shown as "00:00" but sent as an empty string.
     */
    private String hora;

    private WebView wvConfirmaNotificacao;
    private Button btConfirmoNotificacao;

    /**
     * Service reply, written on the worker thread and read in onPostExecute; the handled values
     * are "true", "existe" and "error".
     */
    private String resultado;
    /**
     * Progress dialog created in onPreExecute and dismissed in onPostExecute; each task run
     * replaces it with a new one.
     */
    private Dialog pd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificacao_tela_4);

        //Função para inserir o icone na bara de ação
        setIco();

        //PEGAR O CPF DO USUARIO DA BASE LOCAL
        getUsuario();

        //RECEBER DADOS DAS TELAS ANTERIORES
        Bundle extras = getIntent().getExtras();

        // The keys are the view ids of the earlier screens; the int and boolean getters return 0
        // or false when a key is absent.
        municipioPacinte = extras.getString("spMunicipioPacinte");
        nomePacinte = extras.getString("edNomePacinte");
        cpf = extras.getString("edCpf");
        dataNascimento = extras.getString("edDataNascimento");
        nomeMae = extras.getString("edNomeMae");
        dataPrimeiroSintoma = extras.getString("edDataPrimeiroSintoma");
        horaPrimeiroSintoma = extras.getString("edHoraPrimeiroSintoma");
        sintomaAcordar = extras.getInt("rgSintomaAcordar");
        pacienteFoiInerna = extras.getInt("rgPacienteFoiInerna");
        hospitalInternado = extras.getString("edHospitalInternado");
        dataInternacao = extras.getString("edDataInternacao");
        horaInternacao = extras.getString("edHoraInternacao");
        tipoAvc = extras.getInt("rgTipoAvc");
        avcConfirPorTomografia = extras.getBoolean("cbAvcConfirPorTomografia");
        avcConfirPorRessonancia = extras.getBoolean("cbAvcConfirPorRessonancia");
        avcConfirPorAvaliacaoClinica = extras.getBoolean("cbAvcConfirPorAvaliacaoClinica");

        // An empty first-symptom date is replaced before both the prompt and the request use it,
        // so the service receives "00/00/0000" instead of an empty string.
        if(dataPrimeiroSintoma.equals("")){
            dataPrimeiroSintoma = "00/00/0000";
        }
        // Together with the next check this always sets hora: for example "" gives "00:00" and
        // "14:30" gives "14:30".
        if(horaPrimeiroSintoma.equals("")){
            hora = "00:00";
        }
        if(!horaPrimeiroSintoma.equals("")){
            hora = horaPrimeiroSintoma;
        }

        //INICIANDO COMPNENTES
        wvConfirmaNotificacao = (WebView) findViewById(R.id.wvConfirmaNotificacao);

        // The prompt is raw HTML with the patient name, date and hour in bold; zero margins and
        // justified text let it fill the WebView.
        String texto = "<html><head><style>* {margin:0;padding:0;}</style></head><body><p align=\"justify\">Confirma a notificação do AVC do(a) paciente "
                +"<b>"+ nomePacinte +"</b>"+
                " ocorrido no dia "+"<b>"+ dataPrimeiroSintoma +"</b>"+
                " as "+"<b>"+ hora +"</b>"+
                " horas?</p> </body></html>";
        // A null base URL loads the string as a page with no origin, and utf-8 keeps the accented
        // characters intact.
        wvConfirmaNotificacao.loadDataWithBaseURL(null, texto, "text/html", "utf-8", null);

        btConfirmoNotificacao = (Button) findViewById(R.id.btConfirmoNotificacao);
        btConfirmoNotificacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first send uses passar false, so the service can reply "existe" for a
                // patient who already has a notification; a new task is built on each click
                // because an AsyncTask runs only once.
                AsyncCallWS task = new AsyncCallWS(false);
                //Call execute
                task.execute();
            }
        });

    }

    /**
     * Shows the launcher icon as the action bar logo through the support action bar.
     */
    public void setIco(){
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
    }

    /**
     * Reads the saved notifier from the local database through NotificacadorDAO; any exception is
     * caught silently and leaves u_cpf unchanged.
     */
    public void getUsuario(){
        try {
            //NOVO GERENCIADOR DE USUARIO
            NotificacadorDAO db = new NotificacadorDAO(this);
            //RETORNA O USUARIO SALVO
            NotificadorVO u = db.pesquisaUsuario();
            //RETORNOU ALGO?
            u_cpf = u.getCpf();
        }catch (Exception e){

        }
    }

    /**
     * Called from doInBackground, off the UI thread. It only writes resultado, which onPostExecute
     * reads. If an exception is thrown, resultado is "error".
     */
    public void ConsumiWS(boolean passar){
        try{
            // Builds the request from every field set in onCreate plus u_cpf, so onCreate must
            // have run before any task starts.
            NotificacaoVO mNotificacaoVO = new NotificacaoVO();

            //DEFINI OS DADOS
            mNotificacaoVO.setMunicipioPacinte(municipioPacinte);
            mNotificacaoVO.setNomePacinte(nomePacinte);
            mNotificacaoVO.setCpf(cpf);
            mNotificacaoVO.setDataNascimento(dataNascimento);
            mNotificacaoVO.setNomeMae(nomeMae);
            mNotificacaoVO.setDataPrimeiroSintoma(dataPrimeiroSintoma);
            mNotificacaoVO.setHoraPrimeiroSintoma(horaPrimeiroSintoma);
            mNotificacaoVO.setSintomaAcordar(sintomaAcordar);
            mNotificacaoVO.setPacienteFoiInerna(pacienteFoiInerna);
            mNotificacaoVO.setHospitalInternado(hospitalInternado);
            mNotificacaoVO.setDataInternacao(dataInternacao);
            mNotificacaoVO.setHoraInternacao(horaInternacao);
            mNotificacaoVO.setTipoAvc(tipoAvc);
            mNotificacaoVO.setAvcConfirPorTomografia(avcConfirPorTomografia);
            mNotificacaoVO.setAvcConfirPorRessonancia(avcConfirPorRessonancia);
            mNotificacaoVO.setAvcConfirPorAvaliacaoClinica(avcConfirPorAvaliacaoClinica);

            // The notifier's CPF comes from the local database, not from the extras.
            mNotificacaoVO.setNotificadorCpf(u_cpf);

            // passar is false on the first send and true only when the user chose to notify again
            // after an "existe" reply.
            mNotificacaoVO.setNotificacaoPassar(passar);

            //CONSOME O WEBSERVICE DE NOTIFICAÇÃO
            ConsumindoWSNotificacaoCreate mConsumindoWS = new ConsumindoWSNotificacaoCreate();
            resultado = mConsumindoWS.notificarAVC(mNotificacaoVO);

        }catch (Exception e){
            resultado = "error";

        }
    }

    /**
     * Yes/No prompt shown for an "existe" reply; it cannot be cancelled with back or an outside
     * touch, so one of its two buttons must close it.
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

        // texto is HTML, so the bold name and CPF and the line breaks render as markup.
        wvAlertTexto.loadDataWithBaseURL(null, texto, "text/html", "utf-8", null);

        // Yes starts a new task with passar true and then closes the prompt; that task shows its
        // own progress dialog and can again end in any of the handled replies.
        btAlertDialog1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //ENVIA A NOTIFICAÇÃO MESMO JÁ EXISTINDO OUTRA
                AsyncCallWS task = new AsyncCallWS(true);
                //Call execute
                task.execute();
                dialog.dismiss();
            }
        });
        // No only closes the prompt, leaving the user on this screen with the confirm button
        // available.
        btAlertDialog2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //MOSTRA A CAIXA DE DIALOGO
        dialog.show();


    }

    /**
     * Single-button message dialog; op decides whether the button also returns to Principal.
     */
    public void alertDialog(String texto, final boolean op){
        //INICIANDO A CAIXA DE CONFIRMAÇÃO
        final Dialog dialog = new Dialog(this, R.style.CustomAlertDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        // Setar o layout para a caixa de dialogo
        dialog.setContentView(R.layout.alert_dialog);

        final WebView wvAlertTexto = (WebView) dialog.findViewById(R.id.wvAlertDialogTexto);
        final Button btAlertDialog1 = (Button) dialog.findViewById(R.id.btAlertDialog1);
        final Button btAlertDialog2 = (Button) dialog.findViewById(R.id.btAlertDialog2);

        // Hides the second button so only the OK button remains.
        btAlertDialog2.setVisibility(View.GONE);

        wvAlertTexto.loadDataWithBaseURL(null, texto, "text/html", "utf-8", null);

        btAlertDialog1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the success message passes op true; after the connection error the user
                // stays here and can confirm again.
                if(op){
                    //MUDA A ACTIVITY
                    Intent intent = new Intent(NotificacaoTela4.this, Principal.class);
                    //REMOVE AS ACTIVITIES ACIMA DA PRINCIPAL NA PILHA
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // With FLAG_ACTIVITY_CLEAR_TOP, when Principal is already in the task's back
                    // stack, the activities above it, this one included, are closed and that
                    // instance is brought back.
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });

        //MOSTRA A CAIXA DE DIALOGO
        dialog.show();
    }

    /**
     * Keeps the dialog in pd so onPostExecute can dismiss it; it is not cancellable, so it blocks
     * input until the task ends.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Voltar finishes this activity and Sobre opens the about screen; every item returns true,
        // including ids not listed here.
        switch (item.getItemId()) {
            case R.id.menuVoltar:
                //VOLTAR
                finish();
                break;

            case R.id.subMenuSobre:
                Intent intentSobre = new Intent(this, Sobre.class);
                startActivity(intentSobre);
                break;
        }
        return true;
    }

    /**
     * Runs ConsumiWS off the UI thread; onPreExecute and onPostExecute run on the UI thread around
     * it, so all dialogs are created and dismissed there. passar is fixed at construction.
     */
    private class AsyncCallWS extends AsyncTask<String, Void, Void> {

        private boolean passar;

        public AsyncCallWS(boolean passar){
            this.passar = passar;
        }

        @Override
        protected Void doInBackground(String... params) {
            ConsumiWS(passar);


            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Void result) {

            // pd is set in onPreExecute, which runs before doInBackground, so it is not null when
            // this runs after a normal execute.
            if (pd != null) {
                pd.dismiss();
                // Re-enables the confirm button whatever the reply is.
                btConfirmoNotificacao.setEnabled(true);
                // A reply other than the three handled strings shows no dialog, though the
                // progress dialog is still dismissed.
                if (resultado.equals("true")) {
                    //NOTIFICAR
                    alertDialog("Notificação realizada com sucesso!", true);
                } else if (resultado.equals("existe")) {
                    //JÁ EXISTE UM AVC REALIZADO PELO PACIENTE <b>[NOME]</b>, DESEJA ENVIAR A NOTIFICAÇÃO MESMO ASSIM?
                    alertDialogCofirm("Já existe uma notificação de um AVC para <b>" + nomePacinte + "</b>, portador do CPF <b>" + cpf + "</b>.<br><br>Deseja notificar mesmo assim?");
                } else if (resultado.equals("error")) {
                    //INFORMANDO QUE NÃO FOI POSSIVEL SE CONECTAR
                    alertDialog("Não foi possível conectar-se ao servidor.<br>Notificação não realizada tente novamente mais tarde!", false);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog("Notificando...");
        }

    }

}
