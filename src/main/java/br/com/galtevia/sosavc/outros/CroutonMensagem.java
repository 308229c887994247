/*
 * Shows a short custom banner with the Crouton library at the top of an activity. It inflates
 * crouton_mensagem, sets the text, and picks a background from the message type. It then cancels
 * any banners already showing or queued, and shows the new one with the shared configuration.
 */
package br.com.galtevia.sosavc.outros;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.galtevia.sosavc.R;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;

public class CroutonMensagem
{
    // tipo de mensagem de aviso
    public static final int AVISO      = 0;

    /**
     * Built once when the class loads and reused by every show call: the banner stays for 3000 ms
     * and slides in and out with the direita animations.
     */
    public static final Configuration configuracao = new Configuration.Builder().setDuration(3000)
            .setInAnimation(R.anim.direita_entrada)
            .setOutAnimation(R.anim.direita_saida).build();

    public static void show(Activity contexto, String texto, int croutonTipo)
    {
        LayoutInflater inflater = (LayoutInflater)contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.crouton_mensagem,null);

        TextView tv_crouton_texto = (TextView)customView.findViewById(R.id.tv_crouton_texto);
        tv_crouton_texto.setText(texto);

        LinearLayout llRoot = (LinearLayout)customView.findViewById(R.id.llRoot);

        int bg = 0;
        // Both branches pick the same drawable, so croutonTipo does not change what is shown.
        switch (croutonTipo)
        {
            case AVISO:
                bg   = R.drawable.bg_crouton;
                break;

            default:
                bg   = R.drawable.bg_crouton;
                break;
        }
        llRoot.setBackgroundResource(bg);

        // Clearing before making the new banner leaves only the latest message on screen. For
        // example, three quick taps with an invalid CPF show one banner instead of three queued
        // ones.
        Crouton.cancelAllCroutons();
        Crouton.clearCroutonsForActivity(contexto);
        Crouton c = Crouton.make(contexto, customView);
        c.setConfiguration(configuracao);
        c.show();
    }

}
