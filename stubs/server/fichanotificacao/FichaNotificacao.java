// Stand-in for the FichaNotificacao SOAP web service that the app calls; the real server can't be
// had here. Plain JDK: an HttpsServer on loopback that keeps notificadores and notificações in
// memory while it runs, behind a proxy port that answers CONNECT. Start: java
// stubs/server/fichanotificacao/FichaNotificacao.java PORT [desabilitar=CPF] [negarAlteracao=CPF]
// ... and run the app with -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=PORT and the printed
// trust store: requests for the app's fixed address are served by path, whatever host they name.
package fichanotificacao;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FichaNotificacao {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    /** The service's namespace: an operation is matched by it and its name. */
    static final String NAMESPACE = "http://servicos.example/";
    /** Key and certificate for servicos.example, made once by the JDK's keytool; the app trusts it as its trust store. */
    public static final File CERTIFICADO = new File(System.getProperty("java.io.tmpdir"), "fichanotificacao.p12");
    public static final String SENHA_CERTIFICADO = "fichanotificacao";

    /** Notificadores by cpf, each field as the app sent it (senha is the SHA-1 hex). */
    public final Map<String, Map<String, String>> notificadores = new ConcurrentHashMap<>();
    public final List<Map<String, String>> notificacoes = Collections.synchronizedList(new ArrayList<>());
    /** The real service's administration: cpfs disabled, and cpfs that may not change the profile. */
    public final Set<String> desabilitados = ConcurrentHashMap.newKeySet();
    public final Set<String> semAlteracao = ConcurrentHashMap.newKeySet();

    private final HttpsServer server;
    private final ServerSocket proxy;

    public FichaNotificacao(int porta) throws Exception {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(contexto()));
        server.createContext("/ServiceAvc/services/FichaNotificacao", this::atende);
        server.start();
        proxy = new ServerSocket(porta, 50, InetAddress.getLoopbackAddress());
        Thread aceita = new Thread(this::aceita);
        aceita.setDaemon(true);
        aceita.start();
    }

    /** The proxy port. */
    public int porta() {
        return proxy.getLocalPort();
    }

    public void para() throws IOException {
        proxy.close();
        server.stop(0);
    }

    private static synchronized SSLContext contexto() throws Exception {
        char[] senha = SENHA_CERTIFICADO.toCharArray();
        if (!CERTIFICADO.exists()) {
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "servico", "-keyalg", "RSA", "-validity", "3650",
                    "-dname", "CN=servicos.example", "-ext", "SAN=dns:servicos.example", "-storetype", "PKCS12",
                    "-keystore", CERTIFICADO.getPath(), "-storepass", SENHA_CERTIFICADO).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool falhou");
            }
        }
        KeyStore chaves = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(CERTIFICADO)) {
            chaves.load(in, senha);
        }
        KeyManagerFactory gerente = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        gerente.init(chaves, senha);
        SSLContext contexto = SSLContext.getInstance("TLS");
        contexto.init(gerente.getKeyManagers(), null, null);
        return contexto;
    }

    private void aceita() {
        try {
            while (true) {
                Socket cliente = proxy.accept();
                new Thread(() -> tunel(cliente)).start();
            }
        } catch (IOException fechado) {
            // para() closed the proxy port.
        }
    }

    /** Answers the app's CONNECT, then passes the bytes both ways between it and the HttpsServer. */
    private void tunel(Socket cliente) {
        try (Socket app = cliente;
                Socket servico = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = app.getInputStream();
            for (int fim = 0, b; fim < 4 && (b = in.read()) >= 0; ) {
                fim = b == '\r' || b == '\n' ? fim + 1 : 0;
            }
            app.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
            Thread volta = new Thread(() -> {
                try {
                    servico.getInputStream().transferTo(app.getOutputStream());
                    app.shutdownOutput();
                } catch (IOException fechado) {
                    // The app closed the connection.
                }
            });
            volta.start();
            in.transferTo(servico.getOutputStream());
        } catch (IOException e) {
            // The connection ended.
        }
    }

    private void atende(HttpExchange troca) throws IOException {
        int status = 200;
        String corpo;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = (Element) factory.newDocumentBuilder().parse(troca.getRequestBody())
                    .getElementsByTagNameNS(ENV, "Body").item(0);
            Element operacao = filhos(body, null);
            Map<String, String> campos = new HashMap<>();
            filhos(operacao, campos);
            String op = NAMESPACE.equals(operacao.getNamespaceURI()) ? operacao.getLocalName()
                    : "{" + operacao.getNamespaceURI() + "}" + operacao.getLocalName();
            corpo = "<" + op + "Response><" + op + "Result>" + escapa(responde(op, campos))
                    + "</" + op + "Result></" + op + "Response>";
        } catch (Exception e) {
            status = 500;
            corpo = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escapa(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] resposta = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
                + "\"><soap:Body>" + corpo + "</soap:Body></soap:Envelope>").getBytes("UTF-8");
        troca.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        troca.sendResponseHeaders(status, resposta.length);
        try (OutputStream out = troca.getResponseBody()) {
            out.write(resposta);
        }
    }

    /** Puts each child element's text in campos by local name; returns the first child element. */
    private static Element filhos(Element pai, Map<String, String> campos) {
        Element primeiro = null;
        for (Node n = pai.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                if (primeiro == null) {
                    primeiro = (Element) n;
                }
                if (campos != null) {
                    campos.put(n.getLocalName(), n.getTextContent());
                }
            }
        }
        return primeiro;
    }

    private String responde(String op, Map<String, String> c) {
        String cpf = c.get("cpf");
        Map<String, String> n = cpf == null ? null : notificadores.get(cpf);
        switch (op) {
            case "notificadorCreate":
                return notificadores.putIfAbsent(cpf, c) == null ? "true" : "";
            case "login":
                if (n == null || !n.get("senha").equals(c.get("senha"))) {
                    return "invalido";
                }
                return desabilitados.contains(cpf) ? "desabilitado" : "habilitado";
            case "notificadorAll":
                if (n == null) {
                    return "0";
                }
                return "{" + n.get("nome") + "," + n.get("email") + "," + n.get("telefone") + ","
                        + (semAlteracao.contains(cpf) ? "0" : "1") + "}";
            case "notificadorUpdate":
                if (n == null || !n.get("senha").equals(c.get("senhaPermissao"))) {
                    return "invalido";
                }
                if (desabilitados.contains(cpf)) {
                    return "desabilitado";
                }
                n.put("nome", c.get("nome"));
                n.put("telefone", c.get("telefone"));
                n.put("email", c.get("email"));
                if (!c.get("senha").isEmpty()) {
                    n.put("senha", c.get("senha"));
                }
                return "true";
            case "notificacaoCreate":
                synchronized (notificacoes) {
                    if (!Boolean.parseBoolean(c.get("notificacaoPassar"))) {
                        for (Map<String, String> existente : notificacoes) {
                            if (existente.get("cpf").equals(cpf)) {
                                return "existe";
                            }
                        }
                    }
                    notificacoes.add(c);
                }
                return "true";
            default:
                throw new IllegalArgumentException("operação desconhecida: " + op);
        }
    }

    private static String escapa(String texto) {
        return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void main(String[] args) throws Exception {
        FichaNotificacao servidor = new FichaNotificacao(Integer.parseInt(args[0]));
        for (int i = 1; i < args.length; i++) {
            String[] opcao = args[i].split("=", 2);
            (opcao[0].equals("desabilitar") ? servidor.desabilitados : servidor.semAlteracao).add(opcao[1]);
        }
        System.out.println("FichaNotificacao stand-in on 127.0.0.1:" + servidor.porta() + ", trust store "
                + CERTIFICADO + " (password " + SENHA_CERTIFICADO + ")");
    }
}
