package com.solnevio.device;

import android.net.LocalServerSocket;
import android.net.LocalSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in device: LocalServerSocket on a Unix-domain socket file, <device folder>/<abstract name>. The device
 * folder is $YOUXIA_DEVICE, else target/device; the stand-in daemons connect to the same file.
 */
@Implements(LocalServerSocket.class)
public class ShadowLocalServerSocket {
	private static final Set<String> bound = new HashSet<String>();

	private ServerSocketChannel channel;
	private File file;

	public static File deviceFolder() {
		String dir = System.getenv("YOUXIA_DEVICE");
		return new File(dir != null && !dir.isEmpty() ? dir : "target/device").getAbsoluteFile();
	}

	@Implementation
	protected void __constructor__(String name) throws IOException {
		file = new File(deviceFolder(), name);
		synchronized (bound) {
			// as on a device, a name stays taken while a server socket of this process holds it
			if (bound.contains(file.getPath())) {
				throw new IOException("Address already in use: " + name);
			}
			file.getParentFile().mkdirs();
			Files.deleteIfExists(file.toPath());
			channel = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
			channel.bind(UnixDomainSocketAddress.of(file.toPath()));
			bound.add(file.getPath());
		}
	}

	@Implementation
	protected LocalSocket accept() throws IOException {
		SocketChannel accepted = channel.accept();
		LocalSocket socket = new LocalSocket();
		ShadowLocalSocket shadow = Shadow.extract(socket);
		shadow.channel = accepted;
		return socket;
	}

	@Implementation
	protected void close() throws IOException {
		synchronized (bound) {
			if (channel.isOpen()) {
				channel.close();
				Files.deleteIfExists(file.toPath());
				bound.remove(file.getPath());
			}
		}
	}
}
