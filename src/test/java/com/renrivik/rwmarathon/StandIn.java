/*
 * Launches a server in a separate java process from the running JDK on port 80 and returns it once
 * the port accepts connections.
 */
package com.renrivik.rwmarathon;

import java.io.File;
import java.net.Socket;

/** Starts and stops stubs/server/StandInServer.java on port 80 with stubs/server/data. */
class StandIn {
	static Process start() throws Exception {
		Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"stubs/server/StandInServer.java", "80", "stubs/server/data").inheritIO().start();
		// Polls up to 300 times at 100 ms intervals, about thirty seconds in all.
		for (int i = 0; i < 300; i++) {
			try {
				new Socket("127.0.0.1", 80).close();
				return server;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		// Ends the process before failing, so it does not outlive the test.
		server.destroy();
		throw new IllegalStateException("stand-in server did not start");
	}
}
