/*
 * Returns a TextWatcher that, after each change, keeps only the digits, lays them over the mask
 * and writes the result back with the cursor at the end. Writing back fires the same watcher
 * again, so a flag makes that nested call return at once.
 */
package br.com.galtevia.sosavc.outros;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats an EditText as it changes: the digits fill the # places of the mask and the mask's other
 * characters are put between them, never past the mask's length.
 */
public class Mascara
{
    public static TextWatcher insert(final String mask, final EditText editText)
    {
        return new TextWatcher()
        {
            private boolean atualizando;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s)
            {
                if (atualizando)
                    return;

                // Separators already in the text are dropped here, so they are laid again from the
                // mask and never counted as digits.
                String digitos = s.toString().replaceAll("[^0-9]", "");
                StringBuilder texto = new StringBuilder();
                int i = 0;
                // Para no ultimo digito, assim apagar tambem remove o separador que o segue
                for (int m = 0; m < mask.length() && i < digitos.length(); m++)
                {
                    if (mask.charAt(m) == '#')
                        texto.append(digitos.charAt(i++));
                    else
                        texto.append(mask.charAt(m));
                }

                // Text already in mask form, such as a pasted "(67)9999-8888", is left untouched,
                // which also ends the cycle.
                if (!texto.toString().equals(s.toString()))
                {
                    atualizando = true;
                    editText.setText(texto.toString());
                    editText.setSelection(texto.length());
                    atualizando = false;
                }
            }
        };
    }
}
