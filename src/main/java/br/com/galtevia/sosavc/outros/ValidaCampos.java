/*
 * Static checks the form screens call before going on, plus the mapping of spinner and radio
 * positions to the values sent to the service.
 */
package br.com.galtevia.sosavc.outros;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Checks of the form fields and the values the screens pass on.
 */
public class ValidaCampos
{
    // Mesma ordem do string-array municipios, sem a posicao 0 ("Selecione o município")
    private static final String[] MUNICIPIOS = {"Campo Grande", "Dourados", "Três Lagoas", "Corumbá",
            "Ponta Porã", "Naviraí", "Nova Andradina", "Aquidauana", "Sidrolândia", "Paranaíba"};

    // CPF no formato ###.###.###-##: 11 digitos, nao todos iguais, com os dois digitos verificadores
    public static boolean validaCPF(String cpf)
    {
        String d = cpf.replace(".", "").replace("-", "");
        if (!d.matches("\\d{11}") || d.matches("(\\d)\\1{10}"))
            return false;

        // Each check digit comes from the weighted sum of the digits before it, weights falling to
        // 2: for 529.982.247-25 the first sum is 295, 295 % 11 = 9, 11 - 9 = 2; the second is 347,
        // remainder 6, digit 5.
        for (int n = 9; n <= 10; n++)
        {
            int soma = 0;
            for (int i = 0; i < n; i++)
                soma += (d.charAt(i) - '0') * (n + 1 - i);
            int digito = 11 - soma % 11;
            if (digito >= 10)
                digito = 0;
            if (digito != d.charAt(n) - '0')
                return false;
        }
        return true;
    }

    // Data no formato dd/MM/yyyy que existe no calendario
    public static boolean validaData(String data)
    {
        if (!data.matches("\\d{2}/\\d{2}/\\d{4}"))
            return false;
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        // Non-lenient parsing throws ParseException for days or months that do not exist, such as
        // 31/02.
        formato.setLenient(false);
        try
        {
            formato.parse(data);
            return true;
        }
        catch (ParseException e)
        {
            return false;
        }
    }

    public static String retornaMunicipio(int position)
    {
        // Position 2 gives "Dourados"; position 0, the placeholder, or anything above 10 throws
        // ArrayIndexOutOfBoundsException.
        return MUNICIPIOS[position - 1];
    }

    // Indice do RadioButton marcado (Sim primeiro): Sim = 1, Não = 0
    public static int retornaRadioButtonValue(int index)
    {
        return index == 0 ? 1 : 0;
    }
}
