package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for the seven dictionary sites (stubs/, not the real sites): an HTTP proxy on
 * 127.0.0.1 that the JVM's proxy settings point the app's requests at. Each request is answered
 * from the file sites/host/path?query, the query less its "_" cache-buster (a folder's file is
 * index.html); with no such file it answers 404. https arrives as CONNECT and is answered over TLS
 * with the key pair that the build makes (javax.net.ssl.trustStore).
 */
public final class SiteServer {
	private static SiteServer running;

	/** Every request answered so far, as host + path and query, in the order they arrived. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** The header lines of each request, by host + path and query. */
	public final Map<String, String> headers = new ConcurrentHashMap<String, String>();

	private final File sites;
	private final ServerSocket server;
	private final SSLSocketFactory tls;

	/**
	 * Starts the stand-in once per class loader, serving the folder named by the setting
	 * standin.sites, and points http and https at it.
	 */
	public static synchronized SiteServer start() throws Exception {
		if (running == null) {
			running = new SiteServer(new File(System.getProperty("standin.sites", "stubs/sites")));
			String port = String.valueOf(running.server.getLocalPort());
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", port);
			System.setProperty("https.proxyHost", "127.0.0.1");
			System.setProperty("https.proxyPort", port);
		}
		running.requests.clear();
		running.headers.clear();
		return running;
	}

	private SiteServer(File sites) throws Exception {
		this.sites = sites;
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		tls = context.getSocketFactory();
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(this::accept, "site stand-in");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	private void accept() {
		while (true) {
			try {
				Socket socket = server.accept();
				new Thread(() -> serve(socket)).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			String head = readHead(s.getInputStream());
			String[] request = head.substring(0, head.indexOf("\r\n")).split(" ");
			if (request[0].equals("CONNECT")) {
				String host = request[1].substring(0, request[1].indexOf(':'));
				s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				SSLSocket secure = (SSLSocket) tls.createSocket(s, host, s.getPort(), true);
				secure.setUseClientMode(false);
				head = readHead(secure.getInputStream());
				answer(host, head.split(" ")[1], head, secure.getOutputStream());
				secure.close();
			} else {
				URI uri = new URI(request[1]);
				answer(uri.getHost(), request[1].substring(request[1].indexOf(uri.getHost()) + uri.getHost().length()),
						head, s.getOutputStream());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Reads the request line and the header lines. */
	private static String readHead(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0) {
			head.write(c);
			if (head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
				break;
			}
		}
		return head.toString(StandardCharsets.ISO_8859_1);
	}

	private void answer(String host, String target, String head, OutputStream out) throws IOException {
		headers.put(host + target, head);
		requests.add(host + target);
		// The method is never checked and no request body is read, so a POST is answered from the
		// same file as a GET, unlike a real site.
		int q = target.indexOf('?');
		StringBuilder name = new StringBuilder(q < 0 ? target : target.substring(0, q));
		String separator = "?";
		for (String parameter : q < 0 ? new String[0] : target.substring(q + 1).split("&", -1)) {
			// Parameters named _ are left out of the file name, so every cache-buster value maps
			// to the same file.
			if (!parameter.startsWith("_=")) {
				name.append(separator).append(parameter);
				separator = "&";
			}
		}
		File file = new File(new File(sites, host), name.toString());
		if (file.isDirectory()) {
			file = new File(file, "index.html");
		}
		byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
		String status = file.isFile() ? "200 OK" : "404 Not Found";
		// Every answer, 404 and files of any kind included, is labelled text/html and closes the
		// connection after one request, unlike a real site, which types each resource and may keep
		// connections open.
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/html\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}
}
