/*
 * LocalSocket on the channel that ShadowLocalServerSocket.accept stores here.
 */
package com.solnevio.device;

import android.net.LocalSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * Stand-in device: a LocalSocket accepted by ShadowLocalServerSocket, on its Unix-domain socket channel.
 * Closing either stream closes the socket, as on a device.
 */
@Implements(LocalSocket.class)
public class ShadowLocalSocket {
	SocketChannel channel;

	/**
	 * sockType is ignored here, unlike Android, which keeps it as the socket's type; only accept
	 * sets a channel, so other sockets have none.
	 */
	@Implementation
	protected void __constructor__(int sockType) {
	}

	@Implementation
	protected InputStream getInputStream() throws IOException {
		if (channel == null || !channel.isOpen()) {
			throw new IOException("socket not connected");
		}
		return new InputStream() {
			@Override
			public int read() throws IOException {
				byte[] one = new byte[1];
				return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				return len == 0 ? 0 : channel.read(ByteBuffer.wrap(b, off, len));
			}

			@Override
			public void close() throws IOException {
				channel.close();
			}
		};
	}

	@Implementation
	protected OutputStream getOutputStream() throws IOException {
		if (channel == null || !channel.isOpen()) {
			throw new IOException("socket not connected");
		}
		return new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				write(new byte[] {(byte) b}, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				ByteBuffer buf = ByteBuffer.wrap(b, off, len);
				while (buf.hasRemaining()) {
					channel.write(buf);
				}
			}

			@Override
			public void close() throws IOException {
				channel.close();
			}
		};
	}

	@Implementation
	protected boolean isConnected() {
		return channel != null && channel.isConnected();
	}

	@Implementation
	protected void close() throws IOException {
		if (channel != null) {
			channel.close();
		}
	}
}
