/*
 * Holds the data of one notification: the notifier's CPF, the patient's identity, symptom onset,
 * hospitalization and how the AVC was confirmed. Every field is private with a plain setter and
 * getter, and only setCpf changes its input. Dates and hours are kept as strings, so no format is
 * checked here. Integer fields start as null and boolean fields as false until they are set.
 */
package br.com.galtevia.sosavc.getset;

public class NotificacaoVO {
    // CPF do notificador
    private String notificadorCpf;

    // Verifica se foi passa a notificacao
    private boolean notificacaoPassar;

    // CPF do usuario
    private String cpf;

    // Nome do paciente
    private String nomePacinte;

    // municipio do paciente
    private String municipioPacinte;

    // Data de Nascimento
    private String dataNascimento;

    // Nome mae
    private String nomeMae;

    //Data do primeiro sintoma
    private String dataPrimeiroSintoma;

    // Hora do primeiro sintoma
    private String horaPrimeiroSintoma;

    // acordou com sintomas
    private Integer sintomaAcordar;

    // Paciente foi internado
    private Integer pacienteFoiInerna;

    // hospital internado
    private String hospitalInternado;

    //data internacao

    private String dataInternacao;

    //hora internacao
    private String horaInternacao;

    //tipo de acidene
    private Integer tipoAvc;

    //avc confirmado tomografia
    private boolean avcConfirPorTomografia;

    //avc confirmado por ressonancia
    private boolean avcConfirPorRessonancia;

    //avc confirmado por avaliacao clinica
    private boolean avcConfirPorAvaliacaoClinica;

    public void setMunicipioPacinte(String municipioPacinte) {
        this.municipioPacinte = municipioPacinte;
    }

    public String getMunicipioPacinte() {
        return municipioPacinte;
    }

    public void setNomePacinte(String nomePacinte) {
        this.nomePacinte = nomePacinte;
    }

    public String getNomePacinte() {
        return nomePacinte;
    }

    /**
     * Strips dots and dashes, so "123.456.789-09" is stored as "12345678909". Other characters,
     * such as spaces, are kept, and a null argument throws NullPointerException.
     */
    public void setCpf(String cpf) {
        this.cpf = cpf.replace(".","").replace("-","");
    }

    public String getCpf() {
        return cpf;
    }

    public void setDataNascimento(String dataNascimento) {
        this.dataNascimento = dataNascimento;
    }

    public String getDataNascimento() {
        return dataNascimento;
    }

    public void setNomeMae(String nomeMae) {
        this.nomeMae = nomeMae;
    }

    public String getNomeMae() {
        return nomeMae;
    }

    public void setDataPrimeiroSintoma(String dataPrimeiroSintoma) {
        this.dataPrimeiroSintoma = dataPrimeiroSintoma;
    }

    public String getDataPrimeiroSintoma() {
        return dataPrimeiroSintoma;
    }

    public void setHoraPrimeiroSintoma(String horaPrimeiroSintoma) {
        this.horaPrimeiroSintoma = horaPrimeiroSintoma;
    }

    public String getHoraPrimeiroSintoma() {
        return horaPrimeiroSintoma;
    }

    /**
     * Integer rather than int lets an unanswered value stay null, distinct from every coded
     * answer.
     */
    public void setSintomaAcordar(Integer sintomaAcordar) {
        this.sintomaAcordar = sintomaAcordar;
    }

    public Integer getSintomaAcordar() {
        return sintomaAcordar;
    }

    public void setPacienteFoiInerna(Integer pacienteFoiInerna) {
        this.pacienteFoiInerna = pacienteFoiInerna;
    }

    /**
     * May return null; unboxing the result into an int then throws NullPointerException.
     */
    public Integer getPacienteFoiInerna() {
        return pacienteFoiInerna;
    }

    public void setHospitalInternado(String hospitalInternado) {
        this.hospitalInternado = hospitalInternado;
    }

    public String getHospitalInternado() {
        return hospitalInternado;
    }

    public void setDataInternacao(String dataInternacao) {
        this.dataInternacao = dataInternacao;
    }

    public String getDataInternacao() {
        return dataInternacao;
    }

    public void setHoraInternacao(String horaInternacao) {
        this.horaInternacao = horaInternacao;
    }

    public String getHoraInternacao() {
        return horaInternacao;
    }

    /**
     * Like the other Integer fields, tipoAvc has no range check, so any number or null is
     * accepted.
     */
    public void setTipoAvc(Integer tipoAvc) {
        this.tipoAvc = tipoAvc;
    }

    public Integer getTipoAvc() {
        return tipoAvc;
    }

    /**
     * The three confirmation flags are independent, so any combination, including all or none, can
     * be set.
     */
    public void setAvcConfirPorTomografia(boolean avcConfirPorTomografia) {
        this.avcConfirPorTomografia = avcConfirPorTomografia;
    }

    public boolean getAvcConfirPorTomografia() {
        return avcConfirPorTomografia;
    }

    public void setAvcConfirPorRessonancia(boolean avcConfirPorRessonancia) {
        this.avcConfirPorRessonancia = avcConfirPorRessonancia;
    }

    public boolean getAvcConfirPorRessonancia() {
        return avcConfirPorRessonancia;
    }

    public void setAvcConfirPorAvaliacaoClinica(boolean avcConfirPorAvaliacaoClinica) {
        this.avcConfirPorAvaliacaoClinica = avcConfirPorAvaliacaoClinica;
    }

    public boolean getAvcConfirPorAvaliacaoClinica() {
        return avcConfirPorAvaliacaoClinica;
    }

    /**
     * Unlike setCpf, this stores the notifier's CPF exactly as given, with any dots and dashes
     * left in.
     */
    public void setNotificadorCpf(String notificadorCpf) {
        this.notificadorCpf = notificadorCpf;
    }

    public String getNotificadorCpf() {
        return notificadorCpf;
    }

    public void setNotificacaoPassar(boolean notificacaoPassar) {
        this.notificacaoPassar = notificacaoPassar;
    }

    /**
     * Returns false until setNotificacaoPassar(true) is called.
     */
    public boolean getNotificacaoPassar() {
        return notificacaoPassar;
    }

}
