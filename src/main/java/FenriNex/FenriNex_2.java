package FenriNex;

import com.genexus.GXObjectCollectionBase;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FenriNex_2 {

	private static final String PATH_SEP = System.getProperty("file.separator");
	private static final int BUFFER = 2048;

	public static void Compress(GXObjectCollectionBase filesToCompress,String zipFileName, int compressionLevel) {
		List<String> filesToCompressInternal = new ArrayList<String>();
		Vector<String> structFiles = filesToCompress.getStruct();
		for (int i=0; i<structFiles.size(); i++){
			filesToCompressInternal.add(structFiles.get(i));
		}	
		try {
			CompressInternal(filesToCompressInternal, zipFileName, compressionLevel);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void CompressInternal(List<String> filesToCompress, String zipFileName, int compressionLevel) throws IOException {
		FileOutputStream dest = new FileOutputStream(zipFileName);
		ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
		out.setLevel(compressionLevel);
		try{
			byte data[] = new byte[BUFFER];
			for (String file : filesToCompress) {
				FileInputStream fileInput = new FileInputStream(file);
				BufferedInputStream origin = new BufferedInputStream(fileInput, BUFFER);
				try {
					System.out.println(file.substring(Math.max(0, file.lastIndexOf(PATH_SEP)), file.length()));
					// Entries are stored flat under the text after the last separator (the whole name
					// if there is none), so two inputs sharing a file name make putNextEntry throw.
					out.putNextEntry(new ZipEntry(file.substring(file.lastIndexOf(PATH_SEP)+1, file.length())));
					int count;
					while((count = origin.read(data, 0, BUFFER)) != -1) {
						out.write(data, 0, count);
					}
				} finally {
					origin.close();
					fileInput.close();
				}
			}
		} finally {
			out.close();
			dest.close();
		}
	}
	
	/**
	 * Returns an empty string for an archive with no entries; IOExceptions are printed, not
	 * rethrown.
	 */
	public static String Uncompress(String fileName, String writeDir) {
		String path="";
		try {
			path = UncompressInternal(fileName, writeDir);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return path;
	}

	private static String UncompressInternal(String fileName, String writeDir) throws IOException {
		FileInputStream fileIn = new FileInputStream(fileName);
		ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fileIn));
		ZipEntry entry;
		String path="";
		try{
			while((entry = zis.getNextEntry()) != null) {
				String outName = writeDir + PATH_SEP + entry.getName();
				// Skip entries whose names would resolve outside the target directory
				if (!new File(outName).getCanonicalPath().startsWith(new File(writeDir).getCanonicalPath() + PATH_SEP)) {
					// The separator appended to the prefix stops a sibling such as /tmp/outX from
					// passing as inside /tmp/out.
					continue;
				}
				// The returned path is the name of the last entry extracted.
				path = entry.getName();
				if (entry.isDirectory()) {
					new File(outName).mkdirs();
					continue;
				}
				new File(outName).getParentFile().mkdirs();
				byte data[] = new byte[BUFFER];
				FileOutputStream fileOut = new FileOutputStream(outName);
				BufferedOutputStream dest = new BufferedOutputStream(fileOut, BUFFER);
				try {
					int count;
					// read returns -1 at the end of the current entry, not the end of the archive.
					while ((count = zis.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
				} finally {
					dest.close();
				}
			}
		} finally {
			fileIn.close();
			zis.close();
		}
		return path;
	}
}
