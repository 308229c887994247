/*
 * Unit checks of ValidaCampos and Mascara on their own, without the server: CPF check digits,
 * calendar dates, and masks applied while typing, deleting and setting text from code.
 */
package br.com.galtevia.sosavc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.galtevia.sosavc.outros.Mascara;
import br.com.galtevia.sosavc.outros.ValidaCampos;

@RunWith(RobolectricTestRunner.class)
public class RegrasTest {

    @Test
    public void validaCpfPelosDigitosVerificadores() {
        assertTrue(ValidaCampos.validaCPF("529.982.247-25"));
        assertTrue(ValidaCampos.validaCPF("111.444.777-35"));
        // The first check digit here comes from the digito >= 10 rule: the sum 210 leaves 1, 11 -
        // 1 = 10, written as 0.
        assertTrue(ValidaCampos.validaCPF("123.456.789-09"));
        assertFalse(ValidaCampos.validaCPF("529.982.247-35"));
        assertFalse(ValidaCampos.validaCPF("529.982.247-24"));
        // Repeated digits pass the checksum (for all ones the sum 54 leaves 10, giving 1), so only
        // the repeat rule rejects them.
        assertFalse(ValidaCampos.validaCPF("111.111.111-11"));
        assertFalse(ValidaCampos.validaCPF("000.000.000-00"));
        assertFalse(ValidaCampos.validaCPF("529.982.247-2"));
    }

    @Test
    public void validaDataSoDeCalendario() {
        assertTrue(ValidaCampos.validaData("29/02/2024"));
        assertTrue(ValidaCampos.validaData("31/12/1999"));
        assertFalse(ValidaCampos.validaData("29/02/2023"));
        assertFalse(ValidaCampos.validaData("31/02/2020"));
        // Day 00 matches the pattern and is refused only by the non-lenient parse; a one-digit day
        // fails the pattern first.
        assertFalse(ValidaCampos.validaData("00/01/2020"));
        assertFalse(ValidaCampos.validaData("10/13/2020"));
        assertFalse(ValidaCampos.validaData("1/1/2020"));
    }

    static EditText campo(String mascara) {
        EditText ed = new EditText(RuntimeEnvironment.getApplication());
        ed.addTextChangedListener(Mascara.insert(mascara, ed));
        return ed;
    }

    @Test
    public void mascaraFormataAoDigitarApagarEPorCodigo() {
        EditText cpf = campo("###.###.###-##");
        for (char c : "529982247".toCharArray()) {
            cpf.append(String.valueOf(c));
        }
        // No separator follows the ninth digit, because the mask loop stops when the digits run
        // out.
        assertEquals("529.982.247", cpf.getText().toString());
        cpf.append("2");
        assertEquals("529.982.247-2", cpf.getText().toString());
        // Digits beyond the mask's eleven # places are dropped.
        cpf.append("5999");
        assertEquals("529.982.247-25", cpf.getText().toString());

        cpf.getText().delete(13, 14);
        // Removing the last digit leaves 529.982.247-, which the watcher rebuilds without the
        // dangling separator.
        cpf.getText().delete(12, 13);
        assertEquals("529.982.247", cpf.getText().toString());

        EditText telefone = campo("(##)####-####");
        telefone.setText("6799998888");
        assertEquals("(67)9999-8888", telefone.getText().toString());
        telefone.setText("(67)9999-8888");
        assertEquals("(67)9999-8888", telefone.getText().toString());
        EditText hora = campo("##:##");
        hora.setText("0");
        assertEquals("0", hora.getText().toString());
    }
}
