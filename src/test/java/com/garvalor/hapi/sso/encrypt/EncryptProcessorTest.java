/*
 * Writes a key file named sso.key, holding a DESKey line with the Base64 of an 8-byte key, into a
 * temporary folder and points EncryptProcessor at that folder. It then checks that encrypt changes
 * the bytes, that decrypt restores them and that the key file is not left open. Without the file,
 * encrypt must throw.
 */
package com.garvalor.hapi.sso.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EncryptProcessorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void encryptsAndDecryptsWithTheKeyFile() throws Exception {
		// DES keys are 8 bytes long.
		byte[] key = "8bytekey".getBytes(StandardCharsets.US_ASCII);
		File keyFile = new File(folder.getRoot(), "sso.key");
		Files.write(keyFile.toPath(),
				("DESKey=" + Base64.getEncoder().encodeToString(key) + "\n").getBytes(StandardCharsets.US_ASCII));
		EncryptProcessor.setPath(folder.getRoot().getPath());
		byte[] plain = "user=alice".getBytes(StandardCharsets.UTF_8);

		byte[] encrypted = EncryptProcessor.getInstance().encrypt(plain);

		assertFalse(Arrays.equals(plain, encrypted));
		assertArrayEquals(plain, EncryptProcessor.getInstance().decrypt(encrypted));
		// /proc/self/fd lists this process's open descriptors; it exists only on Linux, and
		// elsewhere listFiles returns null.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertNotEquals(keyFile.getCanonicalFile(), fd.getCanonicalFile());
		}
	}

	@Test(expected = Exception.class)
	public void failsWithoutKeyFile() throws Exception {
		// TemporaryFolder is new for each test, so no sso.key exists here.
		EncryptProcessor.setPath(folder.getRoot().getPath());
		EncryptProcessor.getInstance().encrypt("user=alice".getBytes(StandardCharsets.UTF_8));
	}
}
