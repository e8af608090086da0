/*
 * Runs the app by hand: starts it through Host, then echoes each line of the file named by the
 * script property with a leading "> " and passes it to command, skipping blank and "#" lines.
 * Without the property, it presses back once and ends.
 */
package com.renbetia.organization;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The start: mvn -q test -Dtest=AppStart [-Dscript=FILE]. Starts the backend replacement and the app, then runs
 * the script's commands (see README), printing each screen; without a script it leaves the first screen with back.
 */
public class AppStart extends Host {
	@Test
	public void run() throws Exception {
		start();
		String script = System.getProperty("script");
		if (script == null) {
			back();
			return;
		}
		for (String line : Files.readAllLines(new File(script).toPath())) {
			if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
				System.out.println("> " + line.trim());
				command(line.trim());
			}
		}
	}

}
