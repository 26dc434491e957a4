// Stand-in device: starts the app on Robolectric and reads commands from stdin, printing the screen after each (stubs/start runs it).
package com.solnevio.device;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	static final String COMMANDS = "screen | tap <id> | tap \"<text>\" | touch <id> | swipe <id> | item <list id> <n> | type <id> <text> | back | home"
			+ " | wait <ms> | shot <file.png> | start <activity class> | open <package> | quit";

	/** The device without root: no su where the app looks for it. */
	@Config(shadows = ShadowNoSu.class, instrumentedPackages = "com.solnevio.gamecheat.utils.RootUtils")
	public static class NoRoot extends Start {
	}

	public static void main(String[] args) {
		Result result = new JUnitCore().run(args.length > 0 && args[0].equals("--no-root") ? NoRoot.class : Start.class);
		for (Failure f : result.getFailures()) System.err.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void session() throws Exception {
		PrintStream out = new PrintStream(System.out, true, "UTF-8");
		// Stand-ins that run beside the app (servers...): classes with a static start(), listed in -Ddevice.standins.
		for (String name : System.getProperty("device.standins", "").split(",")) {
			if (!name.trim().isEmpty()) Class.forName(name.trim()).getMethod("start").invoke(null);
		}
		Device device = new Device();
		device.out = out;
		try {
			device.launch();
		} catch (Throwable e) {
			report(out, e);
		}
		out.print(device.windows().dump());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			out.println("> " + line);
			if (line.equals("quit")) break;
			try {
				run(device, line, out);
			} catch (Throwable e) {
				report(out, e);
			}
			out.print(device.windows().dump());
		}
	}

	static void run(Device device, String line, PrintStream out) throws Exception {
		String[] a = line.split("\\s+", 3);
		String arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
		if (arg.isEmpty() && !a[0].matches("screen|back|home") || a[0].matches("item|type") && a.length < 3) {
			throw new IllegalArgumentException("commands: " + COMMANDS);
		}
		switch (a[0]) {
		case "screen":
			device.sync();
			break;
		case "tap":
			device.tap(arg);
			break;
		case "touch":
			device.touch(arg);
			break;
		case "swipe":
			device.swipe(arg);
			break;
		case "item":
			device.item(a[1], Integer.parseInt(a[2]));
			break;
		case "type":
			device.type(a[1], a.length > 2 ? a[2] : "");
			break;
		case "back":
			device.back();
			break;
		case "home":
			device.home();
			break;
		case "wait":
			device.waitMs(Long.parseLong(arg));
			break;
		case "shot":
			device.sync();
			device.windows().shot(new File(arg));
			out.println("saved " + new File(arg).getAbsolutePath());
			break;
		case "start":
			device.start(arg);
			break;
		case "open":
			device.open(arg);
			break;
		default:
			throw new IllegalArgumentException("commands: " + COMMANDS);
		}
	}

	/** The error and where it came from in the app's code. */
	static void report(PrintStream out, Throwable e) {
		out.println("error: " + e);
		for (Throwable c = e; c != null; c = c.getCause()) {
			if (c != e) out.println("  caused by: " + c);
			int shown = 0;
			for (StackTraceElement s : c.getStackTrace()) {
				if (!s.getClassName().startsWith("com.solnevio.device") && s.getClassName().matches("(com\\.(solnevio|obsalor)|cn\\.|com\\.umeng).*")
						&& shown++ < 4) out.println("    at " + s);
			}
		}
	}
}
