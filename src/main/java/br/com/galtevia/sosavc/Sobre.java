/*
 * Shows the about layout with the launcher icon in the action bar and the shared actionbar menu,
 * and closes when that menu's menuVoltar item is chosen.
 */
package br.com.galtevia.sosavc;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * About screen, opened by every screen's subMenuSobre. The text comes from the layout.
 */
public class Sobre extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sobre);
        setIco();
    }

    public void setIco() {
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true as handled, but only menuVoltar acts: finish() drops this screen
        // and shows again the one that started it.
        if (item.getItemId() == R.id.menuVoltar) {
            finish();
        }
        return true;
    }
}
