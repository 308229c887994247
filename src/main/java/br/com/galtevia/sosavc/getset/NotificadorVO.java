/*
 * Carries one notificador between the screens, the device store and the web service calls. The two
 * password setters hash on the way in and their getters return the 40-character hex digest, so a
 * value read back and passed to setSenha or setSenhaPermissao again is hashed a second time.
 * makeSHA1Hash can also be called on its own, as the tests do to compute the digest they expect.
 */
package br.com.galtevia.sosavc.getset;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Holds the notificador (the user who notifies). senha and senhaPermissao keep the SHA-1 of the
 * text given, so the stored password and the one sent at login are the same value; an empty text
 * stays empty. Every other field is stored exactly as given.
 */
public class NotificadorVO {
    // Nome do notificador
    private String nome;

    // E-mail
    private String email;

    // Telefone
    private String telefone;

    // CPF do notificador
    private String cpf;

    // Hash da senha
    private String senha;

    // Senha enviada como recebida
    private String senhaNornal;

    // Hash da senha atual, que permite a alteracao
    private String senhaPermissao;

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getNome() {
        return nome;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getCpf() {
        return cpf;
    }

    public void setSenha(String senha) throws NoSuchAlgorithmException {
        // An empty text is kept as is rather than turned into the digest of nothing; a null text
        // throws NullPointerException from equals.
        this.senha = senha.equals("") ? senha : makeSHA1Hash(senha);
    }

    public String getSenha() {
        return senha;
    }

    public void setSenhaNornal(String senhaNornal) {
        this.senhaNornal = senhaNornal;
    }

    public String getSenhaNornal() {
        return senhaNornal;
    }

    public void setSenhaPermissao(String senhaPermissao) throws NoSuchAlgorithmException {
        this.senhaPermissao = senhaPermissao.equals("") ? senhaPermissao : makeSHA1Hash(senhaPermissao);
    }

    public String getSenhaPermissao() {
        return senhaPermissao;
    }

    //gera o hash SHA1 em hexadecimal
    public static String makeSHA1Hash(String input) throws NoSuchAlgorithmException
    {
        MessageDigest md = MessageDigest.getInstance("SHA1");
        md.reset();
        byte[] buffer = input.getBytes();
        md.update(buffer);
        byte[] digest = md.digest();

        String hexStr = "";
        for (int i = 0; i < digest.length; i++) {
            // Adding 0x100 forces three hex digits, so substring(1) keeps two with any leading
            // zero: byte 0x0a gives 266, "10a", "0a"; byte -1 masks to 255, gives 511, "1ff",
            // "ff".
            hexStr +=  Integer.toString( ( digest[i] & 0xff ) + 0x100, 16).substring( 1 );
        }
        return hexStr;
    }
}
