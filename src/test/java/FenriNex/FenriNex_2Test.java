/*
 * Checks FenriNex_2 end to end inside a JUnit temporary folder that each test gets fresh. Tests
 * write input files or build zips directly, call Compress or Uncompress, then read back what
 * landed on disk. As checked here, Uncompress returns the name of the last file it extracted, or
 * "" when there is none or the archive is missing. Compress failures surface as
 * UncheckedIOException.
 */
package FenriNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.genexus.GXObjectCollectionBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FenriNex_2Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each file gets its own new subfolder, so inputs from "a" and "b" show whether folder parts
	 * survive into the archive.
	 */
	private File write(String folder, String name, String text) throws IOException {
		File file = new File(tmp.newFolder(folder), name);
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	private String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void roundTripStoresFilesFlat() throws IOException {
		GXObjectCollectionBase files = new GXObjectCollectionBase();
		files.add(write("a", "one.txt", "first").getPath());
		files.add(write("b", "two.txt", "second").getPath());
		String zip = new File(tmp.getRoot(), "both.zip").getPath();
		FenriNex_2.Compress(files, zip, 5);
		File out = tmp.newFolder("out");
		// Both entries land directly in out, without their a or b folders, and the later one's
		// name is returned.
		assertEquals("two.txt", FenriNex_2.Uncompress(zip, out.getPath()));
		assertEquals("first", read(new File(out, "one.txt")));
		assertEquals("second", read(new File(out, "two.txt")));
	}

	@Test
	public void emptyOrMissingArchiveReturnsEmptyName() throws IOException {
		File empty = tmp.newFile("empty.zip");
		// An archive with no entries is only its end-of-central-directory record.
		Files.write(empty.toPath(), new byte[] {0x50, 0x4b, 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
		String out = tmp.newFolder("out").getPath();
		assertEquals("", FenriNex_2.Uncompress(empty.getPath(), out));
		// A missing archive gives the same "" as an empty one, with no exception.
		assertEquals("", FenriNex_2.Uncompress(new File(tmp.getRoot(), "missing.zip").getPath(), out));
	}

	@Test
	public void levelZeroGivesLargerArchiveThanLevelNine() throws IOException {
		StringBuilder text = new StringBuilder();
		for (int i=0; i<2000; i++) {
			text.append("line ").append(i).append('\n');
		}
		GXObjectCollectionBase files = new GXObjectCollectionBase();
		files.add(write("a", "big.txt", text.toString()).getPath());
		File stored = new File(tmp.getRoot(), "0.zip");
		File deflated = new File(tmp.getRoot(), "9.zip");
		FenriNex_2.Compress(files, stored.getPath(), 0);
		FenriNex_2.Compress(files, deflated.getPath(), 9);
		assertTrue(stored.length() > deflated.length());
	}

	@Test(expected = UncheckedIOException.class)
	public void compressFailureIsThrown() {
		GXObjectCollectionBase files = new GXObjectCollectionBase();
		files.add(new File(tmp.getRoot(), "missing.txt").getPath());
		FenriNex_2.Compress(files, new File(tmp.getRoot(), "m.zip").getPath(), 5);
	}

	@Test
	public void nestedEntriesGetFoldersAndOutsideOnesAreSkipped() throws IOException {
		File zip = tmp.newFile("evil.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// Mixes a folder entry, a file needing parent folders, and two names climbing out with
		// ../; outX begins with the folder name out, so a plain string prefix check would let it
		// through.
		for (String name : new String[] {"sub/", "sub/deep/in.txt", "ok.txt", "../evil.txt", "../outX/evil.txt"}) {
			out.putNextEntry(new ZipEntry(name));
			// Each entry holds its own name, so reading a file shows which entry filled it.
			out.write(name.getBytes("UTF-8"));
		}
		out.close();
		File dir = tmp.newFolder("out");
		// ok.txt is returned because the later ../ entries are skipped, not extracted.
		assertEquals("ok.txt", FenriNex_2.Uncompress(zip.getPath(), dir.getPath()));
		assertEquals("ok.txt", read(new File(dir, "ok.txt")));
		assertEquals("sub/deep/in.txt", read(new File(dir, "sub/deep/in.txt")));
		assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
		assertFalse(new File(tmp.getRoot(), "outX").exists());
	}
}
