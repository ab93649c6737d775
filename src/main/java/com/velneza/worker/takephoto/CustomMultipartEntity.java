/*
 * Wraps the stream given to writeTo in a FilterOutputStream that counts the bytes passed through
 * it. It reports the running total to listener after each write, so a caller can show progress
 * while the multipart body is sent.
 */
package com.velneza.worker.takephoto;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 写出时把已写的字节数告诉 ProgressListener
 */
public class CustomMultipartEntity extends MultipartEntity {
	private final ProgressListener listener;

	public CustomMultipartEntity(ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		super.writeTo(new FilterOutputStream(outstream) {
			// Starts at 0 on every writeTo call, so writing the entity again counts from zero.
			private long transferred = 0;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				// Writes the chunk straight to the wrapped stream instead of FilterOutputStream's
				// byte-by-byte default, so a chunk costs one write and one callback.
				out.write(b, off, len);
				transferred += len;
				// The count is cumulative: writes of 4096 and then 100 bytes report 4096 and then
				// 4196.
				listener.transferred(transferred);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				transferred++;
				listener.transferred(transferred);
			}
		});
	}

	public static interface ProgressListener {
		void transferred(long num);
	}
}
