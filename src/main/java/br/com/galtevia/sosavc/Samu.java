/*
 * Screen with four lettered items and a call button that dials the number held in telefone; each
 * item can be opened from either a button or a layout. onCreate inflates the layout, sets the
 * action bar icon and looks up every view into fields. Only after that does it attach the
 * listeners, because each listener method reads a field that stays null until iniciaObjetos runs.
 * Each item opens a modal through dialogSAMU or dialogSAMUUgente, and both fill the shared
 * samu_dialog layout with a letter, a title, HTML text and an image. Answering yes in dialogSAMU
 * turns the call button red and chains into the urgent dialog, whose own button places the call.
 */
package br.com.galtevia.sosavc;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Samu extends ActionBarActivity {

    /**
     * Its text comes from a string resource read as HTML in iniciaObjetos, so markup in that
     * resource shows as formatting rather than as tags.
     */
    private TextView notificacao_telaTvNotificacao;
    /**
     * Appended to "tel:" by both the screen's call button and the urgent dialog's button, so
     * changing it changes both calls together.
     */
    private String telefone = "192";
    /**
     * Each letter button opens the same dialog as its matching layout. btLigarSAMU places the call
     * and gets a red background once yes is answered in dialogSAMU.
     */
    private Button btSorriso,
                   btAbraco,
                   btMensagem,
                   btUrgente,
                   btLigarSAMU;
    /**
     * Clickable layouts that duplicate the letter buttons and pass them the same dialog arguments.
     */
    private LinearLayout llSorriso,
                         llAbraco,
                         llMensagem,
                         llUrgente;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout com botões
        setContentView(R.layout.samu);

        //setando ico na barra do app
        setIco();

        //Instancia objetos
        iniciaObjetos();

        //trata clicks e eventos do aplicativo
        btSorriso();
        btAbraco();
        btMensagem();
        btUrgente();
        btLigarSAMU();

        // The layout listeners are attached after the button ones, and their order among
        // themselves does not matter, but all of them must run after iniciaObjetos or they throw
        // NullPointerException on a null field.
        llSorriso();
        llAbraco();
        llMensagem();
        llUrgente();
    }

    public void setIco(){
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
    }

    public void iniciaObjetos(){
        // Each cast assumes the id belongs to that widget type in the samu layout; a mismatch
        // throws ClassCastException here, during onCreate.
        btSorriso = (Button) findViewById(R.id.btSorriso);
        btAbraco = (Button) findViewById(R.id.btAbraco);
        btMensagem = (Button) findViewById(R.id.btMensagem);
        btUrgente = (Button) findViewById(R.id.btUrgente);
        btLigarSAMU = (Button) findViewById(R.id.btLigarSAMU);
        //ll
        llSorriso = (LinearLayout) findViewById(R.id.llSorriso);
        llAbraco = (LinearLayout) findViewById(R.id.llAbraco);
        llMensagem = (LinearLayout) findViewById(R.id.llMensagem);
        llUrgente = (LinearLayout) findViewById(R.id.llUrgente);

        /*
        Adiciona texto no tv
         */
        notificacao_telaTvNotificacao = (TextView) findViewById(R.id.notificacao_telaTvNotificacao);
        // Html.fromHtml turns the resource's markup into styled text before it is set on the
        // TextView.
        notificacao_telaTvNotificacao.setText(Html.fromHtml(getString(R.string.txtSamuIndetifiqueSinais)));
    }

    /**
     * Passes the same four resource ids as btSorriso, so tapping the layout or the button shows an
     * identical dialog.
     */
    public void llSorriso(){
        llSorriso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSAMU(R.string.txtSamuS, R.string.txtSamuOrriso, R.string.txtSAMUProcedimentoS, R.drawable.ic_sorriso);
            }
        });
    }

    public void llAbraco(){
        llAbraco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSAMU(R.string.txtSamuA, R.string.txtSamuBraco, R.string.txtSAMUProcedimentoA, R.drawable.ic_abraco);
            }
        });
    }

    public void llMensagem(){
        llMensagem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSAMU(R.string.txtSamuM, R.string.txtSamuEnsagem, R.string.txtSAMUProcedimentoM, R.drawable.ic_mensagem);
            }
        });
    }

    /**
     * The urgent item skips the yes/no step and opens the call dialog directly with the U2
     * procedure text. The chain that starts from dialogSAMU uses the U1 text instead.
     */
    public void llUrgente(){
        llUrgente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSAMUUgente(R.string.txtSamuU, R.string.txtSamuRgente, R.string.txtSAMUProcedimentoU2, R.drawable.ic_urgente);
            }
        });
    }

    /**
     * ACTION_CALL dials without a confirmation screen and needs the CALL_PHONE permission; without
     * it, startActivity throws a SecurityException.
     */
    public void btLigarSAMU(){
        btLigarSAMU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + telefone));
                startActivity(callIntent);
            }
        });
    }

    public void btSorriso(){
        btSorriso.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogSAMU(R.string.txtSamuS, R.string.txtSamuOrriso, R.string.txtSAMUProcedimentoS, R.drawable.ic_sorriso);
            }
        });
    }

    public void btAbraco(){
        btAbraco.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogSAMU(R.string.txtSamuA, R.string.txtSamuBraco, R.string.txtSAMUProcedimentoA, R.drawable.ic_abraco);
            }
        });
    }

    public void btMensagem(){
        btMensagem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSAMU(R.string.txtSamuM, R.string.txtSamuEnsagem, R.string.txtSAMUProcedimentoM, R.drawable.ic_mensagem);
            }
        });
    }

    /**
     * Like llUrgente, this goes straight to the call dialog with the U2 text.
     */
    public void btUrgente(){
        btUrgente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSAMUUgente(R.string.txtSamuU, R.string.txtSamuRgente, R.string.txtSAMUProcedimentoU2, R.drawable.ic_urgente);
            }
        });
    }

    /**
     * Cria modal com instrucao do aplicatico
     */
    public void dialogSAMU(int tituloLetra, final int tituloTexto, int texto, int img){
        //Cria objetos do dialog
        final Dialog dialog = new Dialog(this,R.style.CustomAlertDialog);
        // The title bar is removed so the layout's letter button acts as the header. With
        // setCancelable(false), neither back nor an outside touch closes the dialog, so only Sim
        // or Nao dismisses it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.samu_dialog);

        WebView wvTextoSAMU = (WebView) dialog.findViewById(R.id.wvTextoSAMU);
        ImageView ivSAMU = (ImageView) dialog.findViewById(R.id.ivSAMU);
        Button btSamuLetra = (Button) dialog.findViewById(R.id.btSamuLetra);
        TextView tvSamuTexto = (TextView) dialog.findViewById(R.id.tvSamuTexto);
        Button btSAMUNao = (Button) dialog.findViewById(R.id.btSAMUNao);
        Button btSAMUSim = (Button) dialog.findViewById(R.id.btSAMUSim);

        // setText(int) takes resource ids, so tituloLetra and tituloTexto must be string ids and
        // not arbitrary numbers.
        btSamuLetra.setText(tituloLetra);
        tvSamuTexto.setText(tituloTexto);
        // The resource text is rendered as UTF-8 HTML, so its tags display as formatting in the
        // WebView.
        wvTextoSAMU.loadDataWithBaseURL(null, this.getString(texto), "text/html", "utf-8", null);
        ivSAMU.setImageResource(img);

        /*
        Eventos
         */
        btSAMUSim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // muda a cor do botao da esquerda
                btLigarSAMU.setBackgroundResource(R.drawable.bg_botao_vermelho);

                //fecha o atual
                dialog.dismiss();

                // chama o proximo modal
                dialogSAMUUgente(R.string.txtSamuU, R.string.txtSamuRgente, R.string.txtSAMUProcedimentoU1, R.drawable.ic_urgente);
            }
        });

        btSAMUNao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Dialog de urgencia
     *
     * Altera o dialog para ligar o requisicao SAMU.
     */
    public void dialogSAMUUgente(int tituloLetra, int tituloTexto, int texto, int img){
        //Cria objetos do dialog
        final Dialog dialog = new Dialog(this,R.style.CustomAlertDialog);
        // setCancelable is not called here, unlike in dialogSAMU, so this dialog keeps the default
        // and back or an outside touch can close it without placing a call.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.samu_dialog);

        WebView wvTextoSAMU = (WebView) dialog.findViewById(R.id.wvTextoSAMU);
        ImageView ivSAMU = (ImageView) dialog.findViewById(R.id.ivSAMU);
        Button btSamuLetra = (Button) dialog.findViewById(R.id.btSamuLetra);
        TextView tvSamuTexto = (TextView) dialog.findViewById(R.id.tvSamuTexto);
        Button btSAMUNao = (Button) dialog.findViewById(R.id.btSAMUNao);
        Button btSAMUSim = (Button) dialog.findViewById(R.id.btSAMUSim);
        Button btLigarSAMUUrgente = (Button) dialog.findViewById(R.id.btLigarSAMUUrgente);

        //esconde Sim/Nao e mostra o botao de ligar
        btSAMUNao.setVisibility(View.GONE);
        // With Sim and Nao hidden and the call button shown, the shared layout offers a single
        // action here.
        btSAMUSim.setVisibility(View.GONE);
        btLigarSAMUUrgente.setVisibility(View.VISIBLE);

        //Insere texto
        btSamuLetra.setText(tituloLetra);
        tvSamuTexto.setText(tituloTexto);
        wvTextoSAMU.loadDataWithBaseURL(null, this.getString(texto), "text/html", "utf-8", null);
        //insere imagem
        ivSAMU.setImageResource(img);

        //adiciona funcao click
        btLigarSAMUUrgente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Ligar
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + telefone));
                // If startActivity throws, the dismiss below is never reached and the dialog stays
                // open.
                startActivity(callIntent);

                // fecha dialog
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actionbar, menu);
        // Returning true makes the inflated menu appear in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids not listed, so no selection falls through to
        // the default handling.
        switch (item.getItemId()) {
            case R.id.menuVoltar:
                // menuVoltar closes this screen, returning to whatever screen started it.
                finish();
                break;
            case R.id.subMenuSobre:
                //abre nova intent
                Intent intentSobre = new Intent(this, Sobre.class);
                startActivity(intentSobre);
                break;
        }
        return true;
    }
}
