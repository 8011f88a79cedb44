/*
 * Stand-in for the browser that hosts the CMS applet and for the command switch's web server that
 * serves it: serves the files of stubs/switch/ on localhost and runs the applet in a window.
 * Applet parameters are Java system properties; the code and document base is the server.
 */
import cisco.dsbu.cms.main.CMS;

import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.sun.net.httpserver.HttpServer;

public class AppletHost {

	public static void main(String args[]) throws Exception {
		Path root = Path.of("stubs", "switch").toAbsolutePath();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			String type = URLConnection.guessContentTypeFromName(file.toString());
			exchange.getResponseHeaders().set("Content-Type", type == null ? "text/plain" : type);
			if(file.startsWith(root) && Files.isRegularFile(file)) {
				byte body[] = Files.readAllBytes(file);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		URL codeBase = new URL("http://localhost:" + server.getAddress().getPort() + "/");
		SwingUtilities.invokeAndWait(() -> {
			CMS cms = new CMS();
			// Every call but getParameter returns codeBase, so isActive or getAppletContext would
			// throw ClassCastException here, whereas a browser's stub answers them.
			cms.setStub((AppletStub)Proxy.newProxyInstance(null, new Class<?>[] {AppletStub.class}, (proxy, method, params) ->
				method.getName().equals("getParameter") ? System.getProperty((String)params[0]) : codeBase));
			JFrame frame = new JFrame("CMS - " + codeBase);
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.add(cms);
			frame.setSize(1850, 750);
			cms.init();
			cms.start();
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosed(WindowEvent e) {
					cms.stop();
					System.exit(0);
				}
			});
			frame.setVisible(true);
		});
	}
}
