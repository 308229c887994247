/*
 * Shows the HTML text of the txtLei string resource in a WebView and opens NotificacaoTela2 when
 * the confirm button is pressed. The system back key and the menuVoltar item both go to Principal
 * with FLAG_ACTIVITY_CLEAR_TOP instead of returning to the previous screen, and the action bar
 * menu can also open Sobre.
 */
package br.com.galtevia.sosavc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class NotificacaoTela1 extends ActionBarActivity {

    private WebView wv_Lei;
    private Button btConfirmoLei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificacao_tela_1);
        setIco();

        wv_Lei = (WebView) findViewById(R.id.wv_Lei);
        btConfirmoLei = (Button) findViewById(R.id.btConfirmoLei);
        // A null base URL and history URL are passed, so the resource string is rendered only as
        // inline HTML decoded as UTF-8.
        wv_Lei.loadDataWithBaseURL(null, getString(R.string.txtLei), "text/html", "utf-8", null);

        btConfirmoLei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentNotificacaoTela2 = new Intent(NotificacaoTela1.this, NotificacaoTela2.class);
                startActivity(intentNotificacaoTela2);
            }
        });
    }

    /**
     * Shows the launcher icon as the action bar logo; onCreate calls it right after
     * setContentView, and getSupportActionBar() must return an action bar from the activity theme.
     */
    public void setIco() {
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
    }

    // Botão voltar forçado
    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so this activity is not finished by the back key
        // itself; CLEAR_TOP removes the activities above Principal when Principal is already in
        // the task.
        Intent intent = new Intent(this, Principal.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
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
                Intent intent = new Intent(this, Principal.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.subMenuSobre:
                Intent intentSobre = new Intent(NotificacaoTela1.this, Sobre.class);
                startActivity(intentSobre);
                break;
        }
        // Returns true for every item, including ids matched by neither case.
        return true;
    }
}
