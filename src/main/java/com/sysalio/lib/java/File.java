package com.sysalio.lib.java;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A java.io.File that can extract itself when it is a zip.
 */
public class File extends java.io.File {

	public File(String pathname) {
		super(pathname);
	}

	public File(String parent, String child) {
		super(parent, child);
	}

	/**
	 * Extracts every entry of this zip into the folder that holds it.
	 */
	public void unZip() throws IOException {
		ZipFile zip = new ZipFile(this);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				java.io.File out = new java.io.File(getParentFile(), entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) > 0) {
					os.write(buffer, 0, len);
				}
				os.close();
				in.close();
			}
		} finally {
			zip.close();
		}
	}
}
